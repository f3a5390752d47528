/*
 * Declares the suspend operations on the favoritos table: a bulk insert replacing rows whose key
 * clashes, clearing every row, and reading the whole table back.
 */
package com.obratia.xtudr.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.obratia.xtudr.entities.Favorito

@Dao
interface FavoritosDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAllFavoritos(favoritos: List<Favorito>)

    @Query("DELETE FROM favoritos")
    suspend fun deleteAllFavoritos()

    @Query("SELECT * FROM favoritos")
    suspend fun getAllFavoritos(): List<Favorito>
}
