/*
 * Reads and writes a single settings row, the one with id 1, in app_basic_entity.
 */
package com.syvivia.database.dao;

import android.arch.persistence.room.Dao;
import android.arch.persistence.room.Insert;
import android.arch.persistence.room.Query;

import com.syvivia.database.entity.AppbasicEntity;

@Dao
public interface AppbasicDao {
    /**
     * A row with id 1 must be inserted first; until then the updates change nothing and getAll
     * returns null.
     */
    @Insert
    void insert(AppbasicEntity basicEntity);

    @Query("UPDATE app_basic_entity SET rp_id = :rpID WHERE id = 1")
    void updateRPID(String rpID);

    @Query("UPDATE app_basic_entity SET rp_type = :rpType WHERE id = 1")
    void updateRPType(String rpType);

    @Query("UPDATE app_basic_entity SET location_id = :locationID WHERE id = 1")
    void updateLocationID(String locationID);

    @Query("SELECT * FROM app_basic_entity WHERE id=1")
    AppbasicEntity getAll();
}
