/*
 * Each call returns the suspending result of CoroutinesRoom.execute, and inside it does its SQL in
 * a transaction: insert binds one User into a cached INSERT statement, while deleteAll runs a
 * shared DELETE statement that empties the table.
 */
package com.obratia.xtudr.dao;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.obratia.xtudr.entities.User;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO for the `user_table` table. Both operations go through CoroutinesRoom.execute.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class UserDao_Impl implements UserDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<User> __insertionAdapterOfUser;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  // Both statements are built once here against the same database and reused by every call.
  public UserDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfUser = new EntityInsertionAdapter<User>(__db) {
      @Override
      protected String createQuery() {
        // On a primary key clash, OR REPLACE overwrites the existing row instead of failing. The
        // column order here fixes the bind indices 1-2 in bind() below.
        return "INSERT OR REPLACE INTO `user_table` (`user_id`,`user_token`) VALUES (?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement stmt, final User value) {
        stmt.bindLong(1, value.getUser_id());
        stmt.bindString(2, value.getUser_token());
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM user_table";
        return _query;
      }
    };
  }

  @Override
  public Object insert(final User user,
      final Continuation<? super Unit> $completion) {
    // The true argument asks Room to run this block as a transaction on its transaction executor.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          __insertionAdapterOfUser.insert(user);
          // Marking success before endTransaction commits the row; if insert throws, this is
          // skipped and endTransaction rolls the write back.
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The shared statement is acquired outside the transaction so the outer finally releases
        // it even when beginTransaction or the delete fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // On an already empty table this changes no rows and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  // No type converters are needed, as User's two columns are a plain integer and a string.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
