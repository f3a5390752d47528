/*
 * Declares the Room database over seven entity tables, at schema version 22 with no schema export,
 * and exposes one DAO accessor for each, which Room implements.
 */
package com.obratia.xtudr.database

import androidx.room.Database
import androidx.room.RoomDatabase
import com.obratia.xtudr.dao.AccionesDao
import com.obratia.xtudr.dao.ConversationDao
import com.obratia.xtudr.dao.FavoritosDao
import com.obratia.xtudr.dao.GridUserDao
import com.obratia.xtudr.dao.MePonesDao
import com.obratia.xtudr.dao.UserDao
import com.obratia.xtudr.dao.VisitasDao
import com.obratia.xtudr.entities.ConversationEntity
import com.obratia.xtudr.entities.Favorito
import com.obratia.xtudr.entities.GridUserEntity
import com.obratia.xtudr.entities.InfoAcion
import com.obratia.xtudr.entities.MePonesRoom
import com.obratia.xtudr.entities.User
import com.obratia.xtudr.entities.VisitasRoom

/**
 * Room finds its implementation, AppDatabase_Impl, by name at run time.
 */
@Database(
    entities = [User::class, Favorito::class, InfoAcion::class, MePonesRoom::class, VisitasRoom::class, GridUserEntity::class, ConversationEntity::class],
    version = 22,
    exportSchema = false
)
/**
 * Any change to an entity's schema needs the version raised above 22 and a migration or
 * destructive fallback given to the Room builder, or Room fails to open an existing database.
 */
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room implements each accessor to return a DAO that works over this database instance.
     */
    abstract fun userDao(): UserDao
    abstract fun favoritosDao(): FavoritosDao
    abstract fun accionesDao(): AccionesDao
    abstract fun mePonesDao(): MePonesDao
    abstract fun visitasDao(): VisitasDao
    abstract fun gridUserDao(): GridUserDao
    abstract fun conversationDao(): ConversationDao
}
