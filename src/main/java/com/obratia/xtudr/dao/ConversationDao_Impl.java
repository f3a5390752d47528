/*
 * Carries ConversationEntity lists to and from the conversations table of the RoomDatabase passed
 * in. Insert binds each entity's getters, in createQuery()'s column order, onto one reused INSERT
 * statement inside a single transaction. Delete borrows a shared DELETE statement and returns it
 * afterwards. Read walks a cursor, finds each column by name and calls the entity constructor once
 * per row. Each method takes the caller's Continuation, which is how the Kotlin interface's
 * suspend functions are met from Java.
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

import com.obratia.xtudr.entities.ConversationEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `conversations` table. Every operation goes through CoroutinesRoom.execute, and
 * each of the 11 columns maps one-to-one onto a ConversationEntity constructor argument.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class ConversationDao_Impl implements ConversationDao {
  // Shared by the insertion adapter, the DELETE statement and every query. Statements borrowed
  // from it are handed back to it after use.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<ConversationEntity> __insertionAdapterOfConversationEntity;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAllConversations;

  public ConversationDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // insert(list) on this adapter borrows the INSERT statement, binds and executes it once per
    // entity, then returns it. An empty list executes nothing, but the transaction around it still
    // commits.
    this.__insertionAdapterOfConversationEntity = new EntityInsertionAdapter<ConversationEntity>(__db) {
      @Override
      protected String createQuery() {
        // On a primary key clash, OR REPLACE overwrites the existing row instead of failing. The
        // column order here fixes the bind indices 1-11 in bind() below.
        return "INSERT OR REPLACE INTO `conversations` (`conv_id`,`message_nickname`,`message_image_thumb`,`message_large_thumb`,`message_modified`,`message_status`,`message_unread`,`message_dest`,`ultimo_texto`,`incidental`,`niceTime`) VALUES (?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final ConversationEntity value) {
        stmt.bindString(1, value.getConv_id());
        stmt.bindString(2, value.getMessage_nickname());
        stmt.bindString(3, value.getMessage_image_thumb());
        stmt.bindString(4, value.getMessage_large_thumb());
        stmt.bindString(5, value.getMessage_modified());
        stmt.bindString(6, value.getMessage_status());
        // message_unread is the one integer field. bindLong widens it here and getInt in
        // getAllConversations narrows it back, so a count of 3 round-trips as 3.
        stmt.bindLong(7, value.getMessage_unread());
        stmt.bindString(8, value.getMessage_dest());
        stmt.bindString(9, value.getUltimo_texto());
        // SQLite has no boolean type, so booleans are stored as 1 or 0.
        final int _tmp;
        // An entity with incidental true is stored as 1 and read back as true by the != 0 test
        // below.
        _tmp = value.getIncidental() ? 1 : 0;
        stmt.bindLong(10, _tmp);
        stmt.bindString(11, value.getNiceTime());
      }
    };
    this.__preparedStmtOfDeleteAllConversations = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // There is no WHERE clause, so this clears every row in the table.
        final String _query = "DELETE FROM conversations";
        return _query;
      }
    };
  }

  // Write transaction (`true` flag): if any insert throws, the whole batch rolls back.
  @Override
  public Object insertAll(final List<ConversationEntity> conversations,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // Begin, insert and end all run inside the Callable, on the thread CoroutinesRoom chose
        // for the write, so the transaction stays on one thread.
        __db.beginTransaction();
        try {
          __insertionAdapterOfConversationEntity.insert(conversations);
          // Must come after the insert and before endTransaction, because endTransaction commits
          // only what was marked successful.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAllConversations(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The DELETE statement is borrowed before the transaction starts. It is returned in the
        // outer finally, after the transaction has ended either way.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAllConversations.acquire();
        try {
          __db.beginTransaction();
          try {
            // The count of removed rows is ignored. An already empty table is not an error.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAllConversations.release(_stmt);
        }
      }
    }, $completion);
  }

  // Read-only query (`false` flag); the cancellation signal lets a cancelled coroutine stop it.
  @Override
  public Object getAllConversations(final Continuation<? super List<ConversationEntity>> $completion) {
    final String _sql = "SELECT * FROM conversations";
    // A pooled query object for SQL with no arguments. It is released together with the cursor
    // when reading ends.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<ConversationEntity>>() {
      @Override
      public List<ConversationEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Indices are fetched once by column name. A column renamed or dropped from the table
          // makes this throw before the first row is read.
          final int _cursorIndexOfConvId = CursorUtil.getColumnIndexOrThrow(_cursor, "conv_id");
          final int _cursorIndexOfMessageNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "message_nickname");
          final int _cursorIndexOfMessageImageThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "message_image_thumb");
          final int _cursorIndexOfMessageLargeThumb = CursorUtil.getColumnIndexOrThrow(_cursor, "message_large_thumb");
          final int _cursorIndexOfMessageModified = CursorUtil.getColumnIndexOrThrow(_cursor, "message_modified");
          final int _cursorIndexOfMessageStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "message_status");
          final int _cursorIndexOfMessageUnread = CursorUtil.getColumnIndexOrThrow(_cursor, "message_unread");
          final int _cursorIndexOfMessageDest = CursorUtil.getColumnIndexOrThrow(_cursor, "message_dest");
          final int _cursorIndexOfUltimoTexto = CursorUtil.getColumnIndexOrThrow(_cursor, "ultimo_texto");
          final int _cursorIndexOfIncidental = CursorUtil.getColumnIndexOrThrow(_cursor, "incidental");
          final int _cursorIndexOfNiceTime = CursorUtil.getColumnIndexOrThrow(_cursor, "niceTime");
          // Capacity matches the row count. With no rows the loop is skipped and an empty list
          // comes back.
          final List<ConversationEntity> _result = new ArrayList<ConversationEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final ConversationEntity _item;
            final String _tmpConv_id;
            _tmpConv_id = _cursor.getString(_cursorIndexOfConvId);
            final String _tmpMessage_nickname;
            _tmpMessage_nickname = _cursor.getString(_cursorIndexOfMessageNickname);
            final String _tmpMessage_image_thumb;
            _tmpMessage_image_thumb = _cursor.getString(_cursorIndexOfMessageImageThumb);
            final String _tmpMessage_large_thumb;
            _tmpMessage_large_thumb = _cursor.getString(_cursorIndexOfMessageLargeThumb);
            final String _tmpMessage_modified;
            _tmpMessage_modified = _cursor.getString(_cursorIndexOfMessageModified);
            final String _tmpMessage_status;
            _tmpMessage_status = _cursor.getString(_cursorIndexOfMessageStatus);
            final int _tmpMessage_unread;
            _tmpMessage_unread = _cursor.getInt(_cursorIndexOfMessageUnread);
            final String _tmpMessage_dest;
            _tmpMessage_dest = _cursor.getString(_cursorIndexOfMessageDest);
            final String _tmpUltimo_texto;
            _tmpUltimo_texto = _cursor.getString(_cursorIndexOfUltimoTexto);
            final boolean _tmpIncidental;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIncidental);
            _tmpIncidental = _tmp != 0;
            final String _tmpNiceTime;
            _tmpNiceTime = _cursor.getString(_cursorIndexOfNiceTime);
            // Arguments follow the same eleven-field order as the insert's column list, so each
            // row rebuilds what bind() wrote. The query has no ORDER BY, so rows come in whatever
            // order SQLite returns.
            _item = new ConversationEntity(_tmpConv_id,_tmpMessage_nickname,_tmpMessage_image_thumb,_tmpMessage_large_thumb,_tmpMessage_modified,_tmpMessage_status,_tmpMessage_unread,_tmpMessage_dest,_tmpUltimo_texto,_tmpIncidental,_tmpNiceTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Both are freed in finally, so a column lookup or constructor that throws still closes
          // the cursor and returns the query object.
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
