/*
 * Backs AccionesDao with SQL run on the RoomDatabase handed to the constructor. Inserts pass a
 * list of InfoAcion to the insertion adapter, which binds each object's getters onto a reused
 * INSERT statement inside one transaction. The delete borrows a shared statement and gives it
 * back, and the read builds one InfoAcion per cursor row, finding columns by name. Each method
 * takes the caller's Continuation, which is how the interface's Kotlin suspend functions are met
 * from Java.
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

import com.obratia.xtudr.entities.InfoAcion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `acciones_info` table. Every operation goes through CoroutinesRoom.execute, and
 * each of the 5 columns maps one-to-one onto an InfoAcion constructor argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class AccionesDao_Impl implements AccionesDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<InfoAcion> __insertionAdapterOfInfoAcion;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllAcciones;

  public AccionesDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // insert(list) binds and executes the one INSERT statement per item, so a list of 4 items runs
    // it 4 times and an empty list never runs it.
    this.__insertionAdapterOfInfoAcion = new EntityInsertionAdapter<InfoAcion>(__db) {
      @Override
      protected String createQuery() {
        // On a primary key clash, OR REPLACE overwrites the existing row instead of failing. The
        // column order here fixes the bind indices 1-5 in bind() below.
        return "INSERT OR REPLACE INTO `acciones_info` (`usuario_id`,`visitasmes`,`diasregistrado`,`tipocuenta`,`safecontent`) VALUES (?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final InfoAcion value) {
        // Indices 1-4 are the four text fields, in the order createQuery() lists the columns.
        // Swapping two lines here would file values under the wrong column without any error.
        stmt.bindString(1, value.getUsuario_id());
        stmt.bindString(2, value.getVisitasmes());
        stmt.bindString(3, value.getDiasregistrado());
        stmt.bindString(4, value.getTipocuenta());
        // SQLite has no boolean type, so booleans are stored as 1 or 0.
        final int _tmp;
        // So safecontent true is written as 1, and getAllAcciones turns any non-zero value back
        // into true.
        _tmp = value.getSafecontent() ? 1 : 0;
        stmt.bindLong(5, _tmp);
      }
    };
    this.__preparedStmtOfDeleteAllAcciones = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row in the table.
        final String _query = "DELETE FROM acciones_info";
        return _query;
      }
    };
  }

  // Write transaction (`true` flag): if any insert throws, the whole batch rolls back.
  @Override
  public Object insertAllAcciones(final List<InfoAcion> acciones,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, insert and end all run inside the Callable, on the thread Room chose for this
        // write, so the transaction never spans threads.
        __db.beginTransaction();
        try {
          __insertionAdapterOfInfoAcion.insert(acciones);
          // Only this call makes the endTransaction in finally commit. It must stay after the
          // insert, so that an exception there skips it.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllAcciones(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Borrows the shared DELETE statement before the transaction and hands it back in the
        // outer finally, even when the delete throws.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllAcciones.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is dropped. Clearing an empty table is no error and still
            // commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllAcciones.release(_stmt);
        }
      }
    }, $completion);
  }

  // Read-only query (`false` flag); the cancellation signal lets a cancelled coroutine stop it.
  @Override
  public Object getAllAcciones(final Continuation<? super List<InfoAcion>> $completion) {
    final String _sql = "SELECT * FROM acciones_info";
    // A pooled query object with zero bind arguments, since the SQL has no placeholders. It is
    // released in finally once reading ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<InfoAcion>>() {
      @Override
      public List<InfoAcion> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Columns are found by name once, before the loop, so the table's column order does not
          // matter. A missing column throws before any row is built.
          final int _cursorIndexOfUsuarioId = CursorUtil.getColumnIndexOrThrow(_cursor, "usuario_id");
          final int _cursorIndexOfVisitasmes = CursorUtil.getColumnIndexOrThrow(_cursor, "visitasmes");
          final int _cursorIndexOfDiasregistrado = CursorUtil.getColumnIndexOrThrow(_cursor, "diasregistrado");
          final int _cursorIndexOfTipocuenta = CursorUtil.getColumnIndexOrThrow(_cursor, "tipocuenta");
          final int _cursorIndexOfSafecontent = CursorUtil.getColumnIndexOrThrow(_cursor, "safecontent");
          // Sized to the row count up front. An empty table yields an empty list.
          final List<InfoAcion> _result = new ArrayList<InfoAcion>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final InfoAcion _item;
            final String _tmpUsuario_id;
            _tmpUsuario_id = _cursor.getString(_cursorIndexOfUsuarioId);
            final String _tmpVisitasmes;
            _tmpVisitasmes = _cursor.getString(_cursorIndexOfVisitasmes);
            final String _tmpDiasregistrado;
            _tmpDiasregistrado = _cursor.getString(_cursorIndexOfDiasregistrado);
            final String _tmpTipocuenta;
            _tmpTipocuenta = _cursor.getString(_cursorIndexOfTipocuenta);
            final boolean _tmpSafecontent;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSafecontent);
            _tmpSafecontent = _tmp != 0;
            _item = new InfoAcion(_tmpUsuario_id,_tmpVisitasmes,_tmpDiasregistrado,_tmpTipocuenta,_tmpSafecontent);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closed and released in finally, so a lookup that throws still frees the cursor and the
          // pooled query.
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
