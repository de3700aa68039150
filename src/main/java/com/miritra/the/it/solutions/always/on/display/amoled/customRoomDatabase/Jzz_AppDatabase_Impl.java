/*
 * Supplies the concrete database behind Jzz_AppDatabase. It builds the SQLite open helper whose
 * delegate creates, checks and drops the single `app_names` table, registers that table with the
 * invalidation tracker, empties it on request, and hands out one shared AppDao_Impl. When a
 * connection opens, the delegate stores the handle and starts invalidation tracking before any
 * registered callbacks run. That way the callbacks see a database that is ready for queries.
 */
package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Jzz_AppDatabase_Impl extends Jzz_AppDatabase {
  /**
   * Holds the cached DAO. It is volatile so that the unlocked read in getAppDao sees a fully built
   * instance once another thread has set it.
   */
  private volatile AppDao _appDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config) {
    final RoomOpenHelper _openHelper = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // `id` autoincrements and cannot be null, `names` may be null, and both colour columns are
        // non-null integers; onValidateSchema must describe exactly this layout.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_names` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `names` TEXT, `colorbg` INTEGER NOT NULL, `colorborder` INTEGER NOT NULL)");
        _db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_app_names_id_names_colorbg_colorborder` ON `app_names` (`id`, `names`, `colorbg`, `colorborder`)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Stores the identity hash for this schema; it must equal the first hash passed to the
        // RoomOpenHelper constructor below, or later opens treat the file as a different schema.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '676633258103cc195e4853a15b57ce56')");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops the app's only table, so every stored row is lost before the callbacks in mCallbacks run.
        _db.execSQL("DROP TABLE IF EXISTS `app_names`");
        // mCallbacks is null when no callbacks were added to the builder, so every loop over it is
        // guarded.
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onDestructiveMigration(_db);
          }
        }
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened handle is kept before internalInitInvalidationTracker and the callbacks run, so they see it as
        // current.
        mDatabase = _db;
        // Starts change tracking for `app_names` on this connection, so observers learn about
        // writes made through it.
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void onPostMigrate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onPreMigrate(SupportSQLiteDatabase _db) {
        // Removes any FTS sync triggers before migration steps run, so they cannot fire on
        // half-migrated tables.
        DBUtil.dropFtsSyncTriggers(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Mirrors createAllTables column by column; the fourth argument gives `id` primary-key
        // position 1 and 0 for every other column.
        final HashMap<String, TableInfo.Column> _columnsAppDbModel = new HashMap<String, TableInfo.Column>(4);
        _columnsAppDbModel.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
        _columnsAppDbModel.put("names", new TableInfo.Column("names", "TEXT", false, 0, null, 1));
        _columnsAppDbModel.put("colorbg", new TableInfo.Column("colorbg", "INTEGER", true, 0, null, 1));
        _columnsAppDbModel.put("colorborder", new TableInfo.Column("colorborder", "INTEGER", true, 0, null, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppDbModel = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppDbModel = new HashSet<TableInfo.Index>(1);
        _indicesAppDbModel.add(new TableInfo.Index("index_app_names_id_names_colorbg_colorborder", true, Arrays.asList("id", "names", "colorbg", "colorborder")));
        final TableInfo _infoAppDbModel = new TableInfo("app_names", _columnsAppDbModel, _foreignKeysAppDbModel, _indicesAppDbModel);
        final TableInfo _existingAppDbModel = TableInfo.read(_db, "app_names");
        // Any mismatch with the table read from disk fails validation: a missing column, a changed
        // type or nullability, or a missing index. The message prints both layouts.
        if (! _infoAppDbModel.equals(_existingAppDbModel)) {
          return new RoomOpenHelper.ValidationResult(false, "app_names(com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDbModel).\n"
                  + " Expected:\n" + _infoAppDbModel + "\n"
                  + " Found:\n" + _existingAppDbModel);
        }
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "676633258103cc195e4853a15b57ce56", "a3f687ef13c08264878a9611fe6f6fb0");
    // The RoomOpenHelper is the SQLite callback, so create, open and upgrade events reach the
    // delegate above; the file name comes from config.name.
    final SupportSQLiteOpenHelper.Configuration.Builder _sqliteConfigBuilder = SupportSQLiteOpenHelper.Configuration.builder(config.context);
    _sqliteConfigBuilder.name(config.name);
    _sqliteConfigBuilder.callback(_openHelper);
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = _sqliteConfigBuilder.build();
    return config.sqliteOpenHelperFactory.create(_sqliteConfig);
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // `app_names` is the only observed table, with no shadow tables or views.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "app_names");
  }

  @Override
  public void clearAllTables() {
    // Checks the calling thread against the main-thread policy chosen when the database was built.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_names`");
      super.setTransactionSuccessful();
    } finally {
      // Runs in finally, so a failed delete still ends the transaction and rolls it back.
      super.endTransaction();
      // Flushes the write-ahead log into the main file before compacting.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      // SQLite refuses VACUUM inside a transaction, so the file is only compacted when no outer
      // transaction is still open.
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppDao getAppDao() {
    // Double-checked locking: the fast path skips the lock once the DAO exists, and the second
    // check inside the lock stops two threads from each creating one.
    if (_appDao != null) {
      return _appDao;
    } else {
      synchronized(this) {
        if(_appDao == null) {
          _appDao = new AppDao_Impl(this);
        }
        return _appDao;
      }
    }
  }

  // Type converters required by each DAO
  @Override
  protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
    // Maps each DAO to the converter classes it reports needing.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
