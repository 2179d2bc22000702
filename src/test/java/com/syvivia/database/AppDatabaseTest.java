/*
 * Checks that an update to an AppbasicEntity row written through AppDatabase is still there after
 * the database is closed and opened again. destroyInstance is called before the first write and
 * again after close, so getDatabase builds a new instance each time.
 */
package com.syvivia.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.syvivia.database.entity.AppbasicEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void rowSurvivesUpdateAndReopen() {
        Context context = RuntimeEnvironment.getApplication();
        // Starting with a new instance means the row is written through a database opened by this
        // test.
        AppDatabase.destroyInstance();
        AppbasicEntity entity = new AppbasicEntity();
        entity.setId(1);
        entity.setRpID("R1");
        entity.setLocationID("L1");
        entity.setRpType("T1");
        AppDatabase.getDatabase(context).appBasic().insert(entity);
        // updateRPID changes only the program id, so the location and type must come back
        // unchanged.
        AppDatabase.getDatabase(context).appBasic().updateRPID("R2");

        // A new instance opens the existing file, so its stored identity hash and table are checked.
        AppDatabase.getDatabase(context).close();
        AppDatabase.destroyInstance();
        // getAll returns a single entity: the row inserted with id 1.
        AppbasicEntity read = AppDatabase.getDatabase(context).appBasic().getAll();
        assertEquals("R2", read.getRpID());
        assertEquals("L1", read.getLocationID());
        assertEquals("T1", read.getRpType());
    }
}
