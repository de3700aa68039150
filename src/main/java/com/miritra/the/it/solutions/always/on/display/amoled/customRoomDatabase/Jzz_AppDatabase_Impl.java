package com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase;

import androidx.room.b0;
import androidx.room.h0;
import androidx.room.r0;
import androidx.room.z0.g_2;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class Jzz_AppDatabase_Impl extends Jzz_AppDatabase {
  private volatile AppDao _appDao;

  @Override
  protected d.q.a.c_2 f(b0 config) {
    final r0 _openHelper = new r0(config, new r0.a(1) {
      @Override
      public void a(d.q.a.b _db) {
        // The identity hash stored in room_master_table must equal the first hash string passed
        // after this callback object. Changing the schema means changing both together.
        _db.q("CREATE TABLE IF NOT EXISTS `app_names` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `names` TEXT, `colorbg` INTEGER NOT NULL, `colorborder` INTEGER NOT NULL)");
        // The unique index spans all four columns, including the primary key id. It must match the
        // index listed in the expected schema below, or the schema check fails.
        _db.q("CREATE UNIQUE INDEX IF NOT EXISTS `index_app_names_id_names_colorbg_colorborder` ON `app_names` (`id`, `names`, `colorbg`, `colorborder`)");
        _db.q("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.q("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '676633258103cc195e4853a15b57ce56')");
      }

      @Override
      public void b(d.q.a.b _db) {
        // Drops the app's only table, so every stored row is lost before the callbacks in h run.
        _db.q("DROP TABLE IF EXISTS `app_names`");
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).b(_db);
          }
        }
      }

      @Override
      protected void c(d.q.a.b _db) {
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).a(_db);
          }
        }
      }

      @Override
      public void d(d.q.a.b _db) {
        // The opened handle is kept before r(_db) and the callbacks run, so they see it as
        // current.
        a_4 = _db;
        r(_db);
        if (h != null) {
          for (int _i = 0, _size = h.size(); _i < _size; _i++) {
            h.get(_i).c(_db);
          }
        }
      }

      @Override
      public void e(d.q.a.b _db) {
      }

      @Override
      public void f(d.q.a.b _db) {
        androidx.room.z0.c_2.a(_db);
      }

      @Override
      protected r0.b g(d.q.a.b _db) {
        // The expected description must mirror the CREATE statements above column by column. For
        // example, id is NOT NULL with primary key position 1, and names is the only nullable
        // column.
        final HashMap<String, g_2.a> _columnsAppDbModel = new HashMap<String, g_2.a>(4);
        _columnsAppDbModel.put("id", new g_2.a("id", "INTEGER", true, 1, null, 1));
        _columnsAppDbModel.put("names", new g_2.a("names", "TEXT", false, 0, null, 1));
        _columnsAppDbModel.put("colorbg", new g_2.a("colorbg", "INTEGER", true, 0, null, 1));
        _columnsAppDbModel.put("colorborder", new g_2.a("colorborder", "INTEGER", true, 0, null, 1));
        final HashSet<g_2.b> _foreignKeysAppDbModel = new HashSet<g_2.b>(0);
        final HashSet<g_2.d_2> _indicesAppDbModel = new HashSet<g_2.d_2>(1);
        _indicesAppDbModel.add(new g_2.d_2("index_app_names_id_names_colorbg_colorborder", true, Arrays.asList("id", "names", "colorbg", "colorborder")));
        final g_2 _infoAppDbModel = new g_2("app_names", _columnsAppDbModel, _foreignKeysAppDbModel, _indicesAppDbModel);
        final g_2 _existingAppDbModel = g_2.a(_db, "app_names");
        // Any difference between the expected and the on-disk table, in columns, foreign keys or
        // indices, returns a failed result whose message prints both descriptions.
        if (! _infoAppDbModel.equals(_existingAppDbModel)) {
          return new r0.b(false, "app_names(com.miritra.the.it.solutions.always.on.display.amoled.customRoomDatabase.AppDbModel).\n"
                  + " Expected:\n" + _infoAppDbModel + "\n"
                  + " Found:\n" + _existingAppDbModel);
        }
        return new r0.b(true, null);
      }
    }, "676633258103cc195e4853a15b57ce56", "a3f687ef13c08264878a9611fe6f6fb0");
    final d.q.a.c_2.b.a _sqliteConfigBuilder = d.q.a.c_2.b.a(config.b);
    _sqliteConfigBuilder.c(config.c);
    _sqliteConfigBuilder.b(_openHelper);
    final d.q.a.c_2.b _sqliteConfig = _sqliteConfigBuilder.a();
    return config.a.a(_sqliteConfig);
  }

  @Override
  protected h0 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // app_names is the only table listed, with no shadow tables or views.
    return new h0(this, _shadowTablesMap, _viewTables, "app_names");
  }

  @Override
  public AppDao getAppDao() {
    // Lazy creation with double-checked locking on this instance. _appDao is volatile so the fast
    // path never returns a half-built object, and at most one AppDao_Impl is created.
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
  protected Map<Class<?>, List<Class<?>>> l() {
    // Keyed by DAO class. AppDao is the only DAO, so the map holds one entry.
    final HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<Class<?>, List<Class<?>>>();
    _typeConvertersMap.put(AppDao.class, AppDao_Impl.getRequiredConverters());
    return _typeConvertersMap;
  }
}
