/*
 * Checks that opening ReminderDatabase brings the "just_database" file to schema version 12, both
 * from scratch and from older layouts. seed writes an old-style file by hand: a reminders table
 * with the given columns, any extra tables with a single _id column, one row titled Old and the
 * old user_version. assertVersion12 then opens the database through the app class, which runs the
 * upgrade. It writes to that row and checks the resulting columns, row count, version and the
 * eight expected tables.
 */
package com.weldelio.software.justreminder.database;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHelperTest {
    /**
     * Column list of the reminders table at version 1; V10 appends the columns added by version
     * 10.
     */
    private static final String V1 = "_id integer primary key autoincrement,task_text,task_type,day,month,year,hour,minute,"
            + "seconds,call_number,remind_time,repeat,reminders_count,latitude,longitude,tech_int,tech_lint,tech_var,tech_lvar";
    private final Context ctx = RuntimeEnvironment.getApplication();

    private SQLiteDatabase file() {
        return ctx.openOrCreateDatabase("just_database", 0, null);
    }

    /**
     * Returns 1, the number of rows it inserts, so the result can be passed straight to
     * assertVersion12 as the expected count.
     */
    private int seed(int version, String columns, String... tables) {
        SQLiteDatabase old = file();
        old.execSQL("create table current_task_table(" + columns + ")");
        for (String t : tables) old.execSQL("create table " + t + "(_id)");
        old.execSQL("insert into current_task_table(task_text) values('Old')");
        old.setVersion(version);
        old.close();
        return 1;
    }

    private void assertVersion12(int rows) {
        ReminderDatabase db = new ReminderDatabase(ctx).open();
        // Writes location status 1 and group "g" to row 1, which the checks below expect in the
        // int and var2 columns.
        db.setLocationStatus(1, 1);
        db.setGroup(1, "g");
        Cursor c = db.getReminders();
        // Every upgrade path must end with the same 40 columns as a fresh file.
        assertEquals(40, c.getColumnCount());
        assertEquals(rows, c.getCount());
        // Column 1 is expected to be task_text, so after the two writes above an upgraded row
        // reads "Old g 1".
        if (c.moveToFirst()) assertEquals("Old g 1", c.getString(1) + " " + c.getString(c.getColumnIndex("var2"))
                + " " + c.getInt(c.getColumnIndex("int")));
        db.close();
        SQLiteDatabase f = file();
        assertEquals(12, f.getVersion());
        // Counts only the eight tables that version 12 needs; leftover old tables such as
        // current_cache_task_table do not affect it.
        assertEquals(8, DatabaseUtils.longForQuery(f, "select count(*) from sqlite_master where name in ('current_task_table',"
                + "'contacts_task_table','locations_table','events_table','calls_table','messages_table','categories_table',"
                + "'shopping_table')", null));
        f.close();
    }

    @Test // J1 fresh file
    public void freshDatabase() {
        assertVersion12(0);
    }

    @Test // J1 v1 file held only the reminders table
    public void upgradesVersion1() {
        assertVersion12(seed(1, V1));
    }

    private static final String V10 = V1 + ",done,export_calendar,custom_radius,archived,custom_melody,var,var2,int,int2";

    @Test // J1 v10 file lacked shopping_table and the notification/extra columns
    public void upgradesVersion10() {
        assertVersion12(seed(10, V10,
                "contacts_task_table", "locations_table", "events_table", "calls_table", "messages_table",
                "categories_table", "current_cache_task_table"));
    }

    @Test // issue 22: a v9 file, with or without categories_table, is upgraded too
    public void upgradesVersion9() {
        // Same columns as version 10 but without categories_table, which the upgrade must create.
        assertVersion12(seed(9, V10, "contacts_task_table", "locations_table", "events_table", "calls_table",
                "messages_table"));
    }
}
