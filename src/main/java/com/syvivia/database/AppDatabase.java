/*
 * Gives one shared Room database holding the app_basic_entity table. It is created on first
 * request and reused until destroyInstance closes it.
 */
package com.syvivia.database;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.Room;
import android.arch.persistence.room.RoomDatabase;
import android.content.Context;

import com.app.pagovision.R;
import com.syvivia.database.dao.AppbasicDao;
import com.syvivia.database.entity.AppbasicEntity;

@Database(entities = {AppbasicEntity.class},version = 1, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    private static AppDatabase INSTANCE;

    public abstract AppbasicDao appBasic();

    public static AppDatabase getDatabase(Context context) {
        if (INSTANCE == null) {
            // The file name is "db_" plus the app_name string resource; allowMainThreadQueries
            // lets DAO calls run on the UI thread without Room rejecting them.
            INSTANCE = Room.databaseBuilder(context, AppDatabase.class, "db_"+context.getResources().getString(R.string.app_name)).allowMainThreadQueries().build();
        }
        return INSTANCE;
    }

    // Closes the current instance and clears the reference. The next getDatabase() call builds a new instance.
    public static void destroyInstance() {
        if (INSTANCE != null) {
            INSTANCE.close();
        }
        INSTANCE = null;
    }
}
