/*
 * Declares the suspend operations on acciones_info: a bulk insert that replaces rows whose key
 * clashes, a delete of every row, and a read of all rows.
 */
package com.obratia.xtudr.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obratia.xtudr.entities.InfoAcion

@Dao
interface AccionesDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllAcciones(acciones: List<InfoAcion>)

    @Query("DELETE FROM acciones_info")
    suspend fun deleteAllAcciones()

    @Query("SELECT * FROM acciones_info")
    suspend fun getAllAcciones(): List<InfoAcion>
}
