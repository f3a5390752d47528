/*
 * Declares the three suspend operations on the mepones table that MePonesDao_Impl implements: a
 * replacing batch insert, a delete of every row and a read of every row.
 */
package com.obratia.xtudr.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obratia.xtudr.entities.MePonesRoom

@Dao
interface MePonesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllMePones(mePones: List<MePonesRoom>)

    @Query("DELETE FROM mepones")
    suspend fun deleteAllMePones()

    @Query("SELECT * FROM mepones")
    suspend fun getAllMePones(): List<MePonesRoom>
}
