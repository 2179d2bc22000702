/*
 * Supplies Room with the SQLite schema, the open helper and the DAO for AppDatabase.
 * createOpenHelper wraps a RoomOpenHelper whose delegate creates, drops and validates the single
 * app_basic_entity table and passes create and open events on to any registered callbacks.
 * createInvalidationTracker watches that same table. appBasic builds one AppbasicDao_Impl on first
 * use and hands every caller that same instance.
 */
package com.syvivia.database;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import com.syvivia.database.dao.AppbasicDao;
import com.syvivia.database.dao.AppbasicDao_Impl;

import java.util.HashMap;
import java.util.HashSet;

/**
 * The implementation Room.databaseBuilder(...).build() loads for AppDatabase, in the form Room
 * 1.1.1's annotation processor generates, kept as a source file like AppbasicDao_Impl.
 */
@SuppressWarnings("unchecked")
public class AppDatabase_Impl extends AppDatabase {
  /**
   * volatile, so a DAO built under the lock in appBasic is seen fully built by threads that read
   * this field without the lock.
   */
  private volatile AppbasicDao _appbasicDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The identity hash is stored in room_master_table when the file is created and checked on
    // every open, so a schema change without a version bump is caught.
    final SupportSQLiteOpenHelper.Callback _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // id is an INTEGER NOT NULL primary key and the three text columns may be null; this must
        // match the TableInfo built in validateMigration, or opening the file fails.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `app_basic_entity` (`id` INTEGER NOT NULL, `rp_id` TEXT, `location_id` TEXT, `rp_type` TEXT, PRIMARY KEY(`id`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // INSERT OR REPLACE keeps room_master_table at one row, so running creation again rewrites
        // the hash instead of adding a second row.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"bb5c5b56c8073f28cdef74217482633c\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `app_basic_entity`");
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
        // Recorded as the open database before the tracker is set up and callbacks run.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
        if (mCallbacks != null) {
          for (int _i = 0, _size = mCallbacks.size(); _i < _size; _i++) {
            mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Each Column gives name, SQL type, not-null flag and primary-key position (1 for id, 0
        // for the rest). Comparing this with what TableInfo.read finds makes a migration that
        // leaves a column, type or key different fail at open rather than later.
        final HashMap<String, TableInfo.Column> _columnsAppBasicEntity = new HashMap<String, TableInfo.Column>(4);
        _columnsAppBasicEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsAppBasicEntity.put("rp_id", new TableInfo.Column("rp_id", "TEXT", false, 0));
        _columnsAppBasicEntity.put("location_id", new TableInfo.Column("location_id", "TEXT", false, 0));
        _columnsAppBasicEntity.put("rp_type", new TableInfo.Column("rp_type", "TEXT", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysAppBasicEntity = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesAppBasicEntity = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoAppBasicEntity = new TableInfo("app_basic_entity", _columnsAppBasicEntity, _foreignKeysAppBasicEntity, _indicesAppBasicEntity);
        final TableInfo _existingAppBasicEntity = TableInfo.read(_db, "app_basic_entity");
        if (! _infoAppBasicEntity.equals(_existingAppBasicEntity)) {
          throw new IllegalStateException("Migration didn't properly handle app_basic_entity(com.syvivia.database.entity.AppbasicEntity).\n"
                  + " Expected:\n" + _infoAppBasicEntity + "\n"
                  + " Found:\n" + _existingAppBasicEntity);
        }
      }
    }, "bb5c5b56c8073f28cdef74217482633c", "649c635f456a96be6555d764a5574c7e");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only app_basic_entity is tracked, so observers hear of changes to that table alone.
    return new InvalidationTracker(this, "app_basic_entity");
  }

  @Override
  public void clearAllTables() {
    // assertNotMainThread throws if this is called on the main thread.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `app_basic_entity`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
      // These run in finally, so the checkpoint and VACUUM happen even when the DELETE fails;
      // VACUUM is skipped while a transaction is still open, because SQLite cannot vacuum inside
      // one.
      _db.query("PRAGMA wal_checkpoint(FULL)").close();
      if (!_db.inTransaction()) {
        _db.execSQL("VACUUM");
      }
    }
  }

  @Override
  public AppbasicDao appBasic() {
    // The unsynchronised read serves the common case, and the second null check under the lock
    // stops two threads from each building a DAO.
    if (_appbasicDao != null) {
      return _appbasicDao;
    } else {
      synchronized(this) {
        if(_appbasicDao == null) {
          _appbasicDao = new AppbasicDao_Impl(this);
        }
        return _appbasicDao;
      }
    }
  }
}
