/*
 * Room DAO for the visitas table offering a suspending batch insert that replaces conflicting
 * rows, a full read and a full delete.
 */
package com.obratia.xtudr.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obratia.xtudr.entities.VisitasRoom

@Dao
interface VisitasDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllVisitas(visitas: List<VisitasRoom>)

    @Query("DELETE FROM visitas")
    suspend fun deleteAllVisitas()

    /**
     * Without ORDER BY, the list comes back in no guaranteed order.
     */
    @Query("SELECT * FROM visitas")
    suspend fun getAllVisitas(): List<VisitasRoom>
}
