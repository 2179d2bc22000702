/*
 * Carries out the single-row DAO against a RoomDatabase. The constructor prepares one insertion
 * adapter and three reusable update statements. Each write call binds its values and runs inside a
 * transaction, marking it successful only after the statement completes, so a thrown exception
 * leaves it to be rolled back by endTransaction. getAll runs a one-off query and copies the first
 * cursor row into a new entity, or returns null when there is none.
 */
package com.syvivia.database.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import com.syvivia.database.entity.AppbasicEntity;

@SuppressWarnings("unchecked")
public class AppbasicDao_Impl implements AppbasicDao {
  private final RoomDatabase __db;

  /**
   * Binds an entity's fields to the four placeholders in column order id, rp_id, location_id,
   * rp_type.
   */
  private final EntityInsertionAdapter __insertionAdapterOfAppbasicEntity;

  /**
   * Shared statements are acquired for one call and released afterwards so the compiled statement
   * can be reused.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateRPID;

  private final SharedSQLiteStatement __preparedStmtOfUpdateRPType;

  private final SharedSQLiteStatement __preparedStmtOfUpdateLocationID;

  public AppbasicDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfAppbasicEntity = new EntityInsertionAdapter<AppbasicEntity>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint violation, such as an existing key, throw instead of
        // overwriting the stored row.
        return "INSERT OR ABORT INTO `app_basic_entity`(`id`,`rp_id`,`location_id`,`rp_type`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, AppbasicEntity value) {
        stmt.bindLong(1, value.getId());
        // Null strings are bound with bindNull so the column stores SQL NULL; the same check
        // repeats for each nullable column.
        if (value.getRpID() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getRpID());
        }
        if (value.getLocationID() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getLocationID());
        }
        if (value.getRpType() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getRpType());
        }
      }
    };
    this.__preparedStmtOfUpdateRPID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_basic_entity SET rp_id = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateRPType = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_basic_entity SET rp_type = ? WHERE id = 1";
        return _query;
      }
    };
    this.__preparedStmtOfUpdateLocationID = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "UPDATE app_basic_entity SET location_id = ? WHERE id = 1";
        return _query;
      }
    };
  }

  @Override
  public void insert(AppbasicEntity beaconEntity) {
    __db.beginTransaction();
    try {
      __insertionAdapterOfAppbasicEntity.insert(beaconEntity);
      // Reached only if insert did not throw; otherwise endTransaction below rolls the insert
      // back.
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void updateRPID(String rpID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRPID.acquire();
    __db.beginTransaction();
    try {
      // SQLite parameters count from 1, and this query has a single placeholder.
      int _argIndex = 1;
      if (rpID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, rpID);
      }
      // The count of changed rows is discarded; it is 0 when no row with id 1 exists.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction and in finally, so the statement returns for reuse even when
      // the update throws.
      __preparedStmtOfUpdateRPID.release(_stmt);
    }
  }

  @Override
  public void updateRPType(String rpType) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateRPType.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (rpType == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, rpType);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateRPType.release(_stmt);
    }
  }

  @Override
  public void updateLocationID(String locationID) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateLocationID.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (locationID == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, locationID);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateLocationID.release(_stmt);
    }
  }

  @Override
  public AppbasicEntity getAll() {
    final String _sql = "SELECT * FROM app_basic_entity WHERE id=1";
    // The second argument is the number of bind arguments, zero for this fixed query.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = __db.query(_statement);
    try {
      // Each lookup throws IllegalArgumentException if the column is absent from the result.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfRpID = _cursor.getColumnIndexOrThrow("rp_id");
      final int _cursorIndexOfLocationID = _cursor.getColumnIndexOrThrow("location_id");
      final int _cursorIndexOfRpType = _cursor.getColumnIndexOrThrow("rp_type");
      final AppbasicEntity _result;
      // Only the first row is read; with no row for id 1 the method returns null.
      if(_cursor.moveToFirst()) {
        _result = new AppbasicEntity();
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
        final String _tmpRpID;
        _tmpRpID = _cursor.getString(_cursorIndexOfRpID);
        _result.setRpID(_tmpRpID);
        final String _tmpLocationID;
        _tmpLocationID = _cursor.getString(_cursorIndexOfLocationID);
        _result.setLocationID(_tmpLocationID);
        final String _tmpRpType;
        _tmpRpType = _cursor.getString(_cursorIndexOfRpType);
        _result.setRpType(_tmpRpType);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Both are freed in finally, even when reading a column throws.
      _cursor.close();
      _statement.release();
    }
  }
}
