/*
 * Moves Favorito lists between Kotlin code and the favoritos table of the RoomDatabase given to
 * the constructor. A write hands the whole list to the insertion adapter inside one transaction,
 * where bind() copies the getters onto the INSERT's placeholders. A clear borrows a shared DELETE
 * statement, and a read locates each column by name on a cursor and builds one Favorito per row.
 * Eight text fields may be null and travel as SQL NULL in both directions. The database instance
 * owns every statement and transaction used here.
 */
package com.obratia.xtudr.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obratia.xtudr.entities.Favorito;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `favoritos` table. Every operation goes through CoroutinesRoom.execute, and each
 * of the 19 columns maps one-to-one onto a Favorito constructor argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class FavoritosDao_Impl implements FavoritosDao {
  // Source of every statement and transaction here. The adapter and the DELETE statement are both
  // created against it.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<Favorito> __insertionAdapterOfFavorito;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllFavoritos;

  public FavoritosDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Runs its INSERT once per Favorito in the list passed to insert(), reusing one compiled
    // statement for the whole batch.
    this.__insertionAdapterOfFavorito = new EntityInsertionAdapter<Favorito>(__db) {
      @Override
      protected String createQuery() {
        // On a primary key clash, OR REPLACE overwrites the existing row instead of failing. The
        // column order here fixes the bind indices 1-19 in bind() below.
        return "INSERT OR REPLACE INTO `favoritos` (`user_nickname`,`user_image_thumb`,`user_image_large`,`user_status`,`user_distance`,`user_last_seen`,`user_condition`,`user_body`,`user_age`,`user_weight`,`user_height`,`user_ethnicy`,`user_role`,`user_safe`,`profile_id`,`oculta_distancia`,`validado`,`profilepro`,`incidental`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Non-null columns are bound with no null check; nullable text columns bind SQL NULL.
      @Override
      protected void bind(final SupportSQLiteStatement stmt, final Favorito value) {
        // Bind indices follow the column list in createQuery(): 1 is user_nickname and 19 is
        // incidental. An index off by one would put values in a neighbouring column.
        stmt.bindString(1, value.getUser_nickname());
        stmt.bindString(2, value.getUser_image_thumb());
        stmt.bindString(3, value.getUser_image_large());
        stmt.bindString(4, value.getUser_status());
        // For example, a Favorito with user_distance null stores NULL in column 5, whereas "" is
        // stored as an empty string and read back as one.
        if (value.getUser_distance() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getUser_distance());
        }
        stmt.bindString(6, value.getUser_last_seen());
        if (value.getUser_condition() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getUser_condition());
        }
        if (value.getUser_body() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getUser_body());
        }
        // user_age is the one integer field. bindLong widens it here and getInt narrows it on
        // read, so 34 round-trips as 34.
        stmt.bindLong(9, value.getUser_age());
        if (value.getUser_weight() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getUser_weight());
        }
        if (value.getUser_height() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getUser_height());
        }
        if (value.getUser_ethnicy() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getUser_ethnicy());
        }
        if (value.getUser_role() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getUser_role());
        }
        if (value.getUser_safe() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getUser_safe());
        }
        stmt.bindString(15, value.getProfile_id());
        // oculta_distancia is kept as text, not as a 0/1 flag like the three booleans below, so
        // its value is stored exactly as given.
        stmt.bindString(16, value.getOculta_distancia());
        // SQLite has no boolean type, so booleans are stored as 1 or 0.
        final int _tmp;
        _tmp = value.getValidado() ? 1 : 0;
        stmt.bindLong(17, _tmp);
        final int _tmp_1;
        _tmp_1 = value.getProfilepro() ? 1 : 0;
        stmt.bindLong(18, _tmp_1);
        final int _tmp_2;
        _tmp_2 = value.getIncidental() ? 1 : 0;
        stmt.bindLong(19, _tmp_2);
      }
    };
    this.__preparedStmtOfDeleteAllFavoritos = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row in the table.
        final String _query = "DELETE FROM favoritos";
        return _query;
      }
    };
  }

  // Write transaction (`true` flag): if any insert throws, the whole batch rolls back.
  @Override
  public Object insertAllFavoritos(final List<Favorito> favoritos,
      final Continuation<? super Unit> $completion) {
    // Returns whatever CoroutinesRoom.execute returns for the Continuation. The caller resumes
    // once the Callable finishes.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The transaction begins inside the Callable, so it opens, writes every Favorito and ends
        // on the one thread CoroutinesRoom picked for the write.
        __db.beginTransaction();
        try {
          __insertionAdapterOfFavorito.insert(favoritos);
          // Reached only when insert() returned normally. Without it, the endTransaction in
          // finally would undo every row of the batch.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllFavoritos(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrowed outside the transaction and returned in the outermost finally, so the statement
        // goes back even if the transaction cannot begin.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllFavoritos.acquire();
        try {
          __db.beginTransaction();
          try {
            // Deletes every row. The affected-row count is not used, and an empty table simply
            // commits with nothing removed.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllFavoritos.release(_stmt);
        }
      }
    }, $completion);
  }

  // Read-only query (`false` flag); the cancellation signal lets a cancelled coroutine stop it.
  @Override
  public Object getAllFavoritos(final Continuation<? super List<Favorito>> $completion) {
    final String _sql = "SELECT * FROM favoritos";
    // Zero bind arguments, since the SQL has no placeholders. The object goes back to the pool in
    // the finally below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Favorito>>() {
      @Override
      public List<Favorito> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // All 19 column indices are looked up by name once. If the table lacks one of these
          // names, getColumnIndexOrThrow throws before any Favorito is built.
          final int _cursorIndexOfUserNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "user_nickname");
          final int _cursorIndexOfUserImageThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_thumb");
          final int _cursorIndexOfUserImageLarge = CursorUtil.getColumnIndexOrThrow(_cursor, "user_image_large");
          final int _cursorIndexOfUserStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "user_status");
          final int _cursorIndexOfUserDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "user_distance");
          final int _cursorIndexOfUserLastSeen = CursorUtil.getColumnIndexOrThrow(_cursor, "user_last_seen");
          final int _cursorIndexOfUserCondition = CursorUtil.getColumnIndexOrThrow(_cursor, "user_condition");
          final int _cursorIndexOfUserBody = CursorUtil.getColumnIndexOrThrow(_cursor, "user_body");
          final int _cursorIndexOfUserAge = CursorUtil.getColumnIndexOrThrow(_cursor, "user_age");
          final int _cursorIndexOfUserWeight = CursorUtil.getColumnIndexOrThrow(_cursor, "user_weight");
          final int _cursorIndexOfUserHeight = CursorUtil.getColumnIndexOrThrow(_cursor, "user_height");
          final int _cursorIndexOfUserEthnicy = CursorUtil.getColumnIndexOrThrow(_cursor, "user_ethnicy");
          final int _cursorIndexOfUserRole = CursorUtil.getColumnIndexOrThrow(_cursor, "user_role");
          final int _cursorIndexOfUserSafe = CursorUtil.getColumnIndexOrThrow(_cursor, "user_safe");
          final int _cursorIndexOfProfileId = CursorUtil.getColumnIndexOrThrow(_cursor, "profile_id");
          final int _cursorIndexOfOcultaDistancia = CursorUtil.getColumnIndexOrThrow(_cursor, "oculta_distancia");
          final int _cursorIndexOfValidado = CursorUtil.getColumnIndexOrThrow(_cursor, "validado");
          final int _cursorIndexOfProfilepro = CursorUtil.getColumnIndexOrThrow(_cursor, "profilepro");
          final int _cursorIndexOfIncidental = CursorUtil.getColumnIndexOrThrow(_cursor, "incidental");
          // Pre-sized to the cursor's row count. Zero rows give an empty list rather than null.
          final List<Favorito> _result = new ArrayList<Favorito>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final Favorito _item;
            final String _tmpUser_nickname;
            _tmpUser_nickname = _cursor.getString(_cursorIndexOfUserNickname);
            final String _tmpUser_image_thumb;
            _tmpUser_image_thumb = _cursor.getString(_cursorIndexOfUserImageThumb);
            final String _tmpUser_image_large;
            _tmpUser_image_large = _cursor.getString(_cursorIndexOfUserImageLarge);
            final String _tmpUser_status;
            _tmpUser_status = _cursor.getString(_cursorIndexOfUserStatus);
            final String _tmpUser_distance;
            // isNull is checked first for each nullable column, so a stored NULL becomes a Kotlin
            // null. The other text columns are read straight with getString.
            if (_cursor.isNull(_cursorIndexOfUserDistance)) {
              _tmpUser_distance = null;
            } else {
              _tmpUser_distance = _cursor.getString(_cursorIndexOfUserDistance);
            }
            final String _tmpUser_last_seen;
            _tmpUser_last_seen = _cursor.getString(_cursorIndexOfUserLastSeen);
            final String _tmpUser_condition;
            if (_cursor.isNull(_cursorIndexOfUserCondition)) {
              _tmpUser_condition = null;
            } else {
              _tmpUser_condition = _cursor.getString(_cursorIndexOfUserCondition);
            }
            final String _tmpUser_body;
            if (_cursor.isNull(_cursorIndexOfUserBody)) {
              _tmpUser_body = null;
            } else {
              _tmpUser_body = _cursor.getString(_cursorIndexOfUserBody);
            }
            final int _tmpUser_age;
            // Read as an int, matching the value bound with bindLong at index 9.
            _tmpUser_age = _cursor.getInt(_cursorIndexOfUserAge);
            final String _tmpUser_weight;
            if (_cursor.isNull(_cursorIndexOfUserWeight)) {
              _tmpUser_weight = null;
            } else {
              _tmpUser_weight = _cursor.getString(_cursorIndexOfUserWeight);
            }
            final String _tmpUser_height;
            if (_cursor.isNull(_cursorIndexOfUserHeight)) {
              _tmpUser_height = null;
            } else {
              _tmpUser_height = _cursor.getString(_cursorIndexOfUserHeight);
            }
            final String _tmpUser_ethnicy;
            if (_cursor.isNull(_cursorIndexOfUserEthnicy)) {
              _tmpUser_ethnicy = null;
            } else {
              _tmpUser_ethnicy = _cursor.getString(_cursorIndexOfUserEthnicy);
            }
            final String _tmpUser_role;
            if (_cursor.isNull(_cursorIndexOfUserRole)) {
              _tmpUser_role = null;
            } else {
              _tmpUser_role = _cursor.getString(_cursorIndexOfUserRole);
            }
            final String _tmpUser_safe;
            if (_cursor.isNull(_cursorIndexOfUserSafe)) {
              _tmpUser_safe = null;
            } else {
              _tmpUser_safe = _cursor.getString(_cursorIndexOfUserSafe);
            }
            final String _tmpProfile_id;
            _tmpProfile_id = _cursor.getString(_cursorIndexOfProfileId);
            final String _tmpOculta_distancia;
            // Text again on the way out, mirroring bindString at index 16.
            _tmpOculta_distancia = _cursor.getString(_cursorIndexOfOcultaDistancia);
            final boolean _tmpValidado;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfValidado);
            // Any non-zero value counts as true, so a row written with 1 comes back with validado
            // true, and one holding 0 comes back false.
            _tmpValidado = _tmp != 0;
            final boolean _tmpProfilepro;
            final int _tmp_1;
            _tmp_1 = _cursor.getInt(_cursorIndexOfProfilepro);
            _tmpProfilepro = _tmp_1 != 0;
            final boolean _tmpIncidental;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfIncidental);
            _tmpIncidental = _tmp_2 != 0;
            // Arguments follow the same nineteen-field order as the insert's column list, so the
            // read rebuilds what bind() wrote. The query has no ORDER BY, so rows come in SQLite's
            // order.
            _item = new Favorito(_tmpUser_nickname,_tmpUser_image_thumb,_tmpUser_image_large,_tmpUser_status,_tmpUser_distance,_tmpUser_last_seen,_tmpUser_condition,_tmpUser_body,_tmpUser_age,_tmpUser_weight,_tmpUser_height,_tmpUser_ethnicy,_tmpUser_role,_tmpUser_safe,_tmpProfile_id,_tmpOculta_distancia,_tmpValidado,_tmpProfilepro,_tmpIncidental);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both are freed in finally, so a failed column lookup or a constructor that throws
          // still closes the cursor and returns the query object.
          _cursor.close();
          _statement.release();
        }
      }
    }, $completion);
  }

  // No type converters are required, since every column maps directly to a String, int or boolean.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
