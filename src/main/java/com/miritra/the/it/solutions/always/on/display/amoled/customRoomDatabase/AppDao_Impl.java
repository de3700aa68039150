/*
 * Implements AppDao on a RoomDatabase. The constructor prepares one insertion adapter and three
 * reusable update or delete statements. Each write method binds its arguments, runs its statement
 * inside a transaction and releases it. loadAllUsers instead acquires a one-off query, walks the
 * cursor and copies each row into a new AppDbModel. Every method first asserts it is not inside a
 * suspending transaction, and all of them run on the calling thread.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import android.database.Cursor;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.lang.Class;
import java.lang.Override;
import java.lang.String;
import java.lang.SuppressWarnings;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class AppDao_Impl implements AppDao {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<AppDbModel> __insertionAdapterOfAppDbModel;

  // SharedSQLiteStatement hands out one compiled statement between acquire and release, so the
  // three write methods reuse theirs instead of recompiling the SQL.
  private final SharedSQLiteStatement __preparedStmtOfUpdateBorder;

  private final SharedSQLiteStatement __preparedStmtOfUpdateBg;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAppByPackageName;

  public AppDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppDbModel = new EntityInsertionAdapter<AppDbModel>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL so SQLite assigns the next rowid, while a model
        // with id 5 is inserted as 5. OR ABORT makes a clash with an existing key throw.
        return "INSERT OR ABORT INTO `app_names` (`id`,`names`,`colorbg`,`colorborder`) VALUES (nullif(?, 0),?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppDbModel value) {
        stmt.bindLong(1, value.id);
        // A null package name is stored as NULL rather than throwing.
        if (value.names == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.names);
        }
        stmt.bindLong(3, value.colorbg);
        stmt.bindLong(4, value.colorborder);
      }
    };
    this.__preparedStmtOfUpdateBorder = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_names SET colorborder = ? WHERE names = ?";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateBg = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_names SET colorbg = ? WHERE names = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAppByPackageName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM app_names WHERE names = ?";
        return _query;
      }
    };
  }

  @Override
  public void insertImage(final AppDbModel appDbModel) {
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful runs only if insert returns. An exception leaves the transaction
    // unmarked, and endTransaction then rolls it back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppDbModel.insert(appDbModel);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateBorder(final String packageName, final int color) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBorder.acquire();
    // Indexes follow the order of ? in the SQL: the colour is 1 and the package name is 2.
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 2;
    // A null name binds NULL, and names = NULL is never true in SQL, so no row changes.
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released in finally so the shared statement is returned even when the update throws.
      __preparedStmtOfUpdateBorder.release(_stmt);
    }
  }

  @Override
  public void updateBg(final String packageName, final int color) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateBg.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, color);
    _argIndex = 2;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateBg.release(_stmt);
    }
  }

  @Override
  public void deleteAppByPackageName(final String packageName) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAppByPackageName.acquire();
    int _argIndex = 1;
    if (packageName == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, packageName);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAppByPackageName.release(_stmt);
    }
  }

  @Override
  public List<AppDbModel> loadAllUsers() {
    final String _sql = "SELECT * FROM app_names";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Throws if the table lacks any expected column.
      final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
      final int _cursorIndexOfNames = CursorUtil.getColumnIndexOrThrow(_cursor, "names");
      final int _cursorIndexOfColorbg = CursorUtil.getColumnIndexOrThrow(_cursor, "colorbg");
      final int _cursorIndexOfColorborder = CursorUtil.getColumnIndexOrThrow(_cursor, "colorborder");
      // Sized to the row count; an empty table yields an empty list, never null.
      final List<AppDbModel> _result = new ArrayList<AppDbModel>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final AppDbModel _item;
        _item = new AppDbModel();
        _item.id = _cursor.getInt(_cursorIndexOfId);
        if (_cursor.isNull(_cursorIndexOfNames)) {
          _item.names = null;
        } else {
          _item.names = _cursor.getString(_cursorIndexOfNames);
        }
        _item.colorbg = _cursor.getInt(_cursorIndexOfColorbg);
        _item.colorborder = _cursor.getInt(_cursorIndexOfColorborder);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed and the query released even if reading a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  // This DAO needs no type converters.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
