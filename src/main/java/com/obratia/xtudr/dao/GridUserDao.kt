/*
 * Declares the three suspend operations on grid_user_table that GridUserDao_Impl implements: a
 * replacing batch insert, a delete of every row and a read of every row.
 */
package com.obratia.xtudr.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obratia.xtudr.entities.GridUserEntity

@Dao
interface GridUserDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(users: List<GridUserEntity>)

    @Query("DELETE FROM grid_user_table")
    suspend fun deleteAll()

    @Query("SELECT * FROM grid_user_table")
    suspend fun getAllUsers(): List<GridUserEntity>
}
