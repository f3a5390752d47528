package com.obratia.xtudr

import com.obratia.xtudr.entities.ConversationEntity
import com.obratia.xtudr.entities.Favorito
import com.obratia.xtudr.entities.GridUserEntity
import com.obratia.xtudr.entities.InfoAcion
import com.obratia.xtudr.entities.MePonesRoom
import com.obratia.xtudr.entities.User
import com.obratia.xtudr.entities.VisitasRoom
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AppTestRunner::class)
class RoomCacheTest {
    private val db = Xtudr.database

    @Test
    fun profileListsRoundTrip() = runBlocking {
        val grid = GridUserEntity("5", "Ana", "t.jpg", "l.jpg", "Online", "2 km", "2026-12-01 10:00:00", "Switch", null, 30, "70", "180", null, "activo", null, "0", true, false, false)
        db.gridUserDao().insertAll(listOf(grid, grid.copy(user_nickname = "Ana2")))
        assertEquals(listOf(grid.copy(user_nickname = "Ana2")), db.gridUserDao().getAllUsers())

        val fav = Favorito("Bea", "t", "l", "Offline", null, "2026-12-01 10:00:00", null, null, 41, null, null, null, null, "Siempre", "9", "1", false, true, true)
        db.favoritosDao().insertAllFavoritos(listOf(fav))
        assertEquals(listOf(fav), db.favoritosDao().getAllFavoritos())

        val conv = ConversationEntity("c1", "Bea", "t", "l", "2026-12-01 10:00:00", "Online", 2, "9", "hola", false)
        db.conversationDao().insertAll(listOf(conv))
        assertEquals(listOf(conv), db.conversationDao().getAllConversations())

        db.gridUserDao().deleteAll()
        db.favoritosDao().deleteAllFavoritos()
        db.conversationDao().deleteAllConversations()
        assertTrue(db.gridUserDao().getAllUsers().isEmpty() && db.favoritosDao().getAllFavoritos().isEmpty() && db.conversationDao().getAllConversations().isEmpty())
    }

    @Test
    fun activityCachesRoundTrip() = runBlocking {
        val tap = MePonesRoom("Carla", "t", "l", null, "1 km", "2026-12-01 10:00:00", null, null, 25, null, null, null, null, null, "3", "2026-12-02 09:00:00", false)
        db.mePonesDao().insertAllMePones(listOf(tap))
        assertEquals(listOf(tap), db.mePonesDao().getAllMePones())

        val visit = VisitasRoom("Dani", "t", "l", "Online", null, "2026-12-01 10:00:00", "Amo", "normal", 33, "80", "175", "Latino", "pasivo", "Nunca", "4", "2026-12-03 08:00:00", true)
        db.visitasDao().insertAllVisitas(listOf(visit))
        assertEquals(listOf(visit), db.visitasDao().getAllVisitas())

        val info = InfoAcion("7", "12", "30", "Pro", true)
        db.accionesDao().insertAllAcciones(listOf(info))
        assertEquals(listOf(info), db.accionesDao().getAllAcciones())

        db.userDao().insert(User(7, "a"))
        db.userDao().insert(User(7, "b"))
        db.mePonesDao().deleteAllMePones()
        db.visitasDao().deleteAllVisitas()
        db.accionesDao().deleteAllAcciones()
        db.userDao().deleteAll()
        assertTrue(db.mePonesDao().getAllMePones().isEmpty() && db.visitasDao().getAllVisitas().isEmpty() && db.accionesDao().getAllAcciones().isEmpty())
    }
}
