/*
 * Room entity for the table app_basic_entity. Each row is keyed by an integer id and has three
 * string columns. Room reads and writes the private fields through the paired getters and setters.
 */
package com.syvivia.database.entity;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;

@Entity(tableName = "app_basic_entity")
public class AppbasicEntity {
    @ColumnInfo(name = "id")
    @PrimaryKey
    private int id;

    @ColumnInfo(name = "rp_id")
    private String rpID;

    @ColumnInfo(name = "location_id")
    private String locationID;

    @ColumnInfo(name = "rp_type")
    private String rpType;

    public String getRpID() {
        return rpID;
    }

    public void setRpID(String rpID) {
        this.rpID = rpID;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }

    public String getRpType() {
        return rpType;
    }

    public void setRpType(String rpType) {
        this.rpType = rpType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
