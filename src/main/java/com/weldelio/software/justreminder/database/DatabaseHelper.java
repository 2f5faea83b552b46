/*
 * Defines the SQLite schema of the app's local database as string constants and applies it through
 * Android's SQLiteOpenHelper. SQLiteOpenHelper calls onCreate when the file does not exist yet,
 * and onUpgrade when the file's stored version is below 12. onCreate builds all eight tables in
 * one pass. onUpgrade picks one switch case by the old version and runs only the statements that
 * version lacks: CREATE TABLE for tables that are absent, and ALTER TABLE ADD COLUMN for columns
 * of current_task_table that are absent. Column name constants are reused across several table
 * definitions, sometimes with different declared types, and the helper keeps the ReminderDatabase
 * passed to its constructor.
 */
package com.weldelio.software.justreminder.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Helper class for database in Just Reminder application.
 */

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Set once by the constructor and, being final, never replaced. Its package-private access
     * lets code in this package reach the owning ReminderDatabase through the helper.
     */
    final ReminderDatabase owner;

    /**
     * Database version
     */
    private static final int DATABASE_VERSION = 12;

    /**
     * Database name
     */
    private static final String DATABASE_NAME = "just_database";

    /**
     * onCreate creates this table, but no onUpgrade case does. So every file that reaches
     * onUpgrade must already contain it, and each upgrade case only extends it with ALTER TABLE
     * ADD COLUMN.
     */
    private static final String TABLE_CURRENT_TASK = "current_task_table";

    // COMMON COLUMNS
    private static final String KEY_ID = "_id";
    /**
     * task_text is the text column of four tables: current_task_table, messages_table,
     * categories_table and shopping_table. Changing this string changes all four schemas at once.
     */
    private static final String KEY_TEXT = "task_text";
    /**
     * task_type is declared VARCHAR(255). Like every VARCHAR(255) column here, SQLite gives it
     * text affinity and does not enforce the 255-character limit.
     */
    private static final String COLUMN_TYPE = "task_type";
    /**
     * day and month are also columns of contacts_task_table. Editing either string renames the
     * column in both CREATE statements, and an existing file would then no longer match the new
     * name in either table.
     */
    private static final String COLUMN_DAY = "day";
    private static final String COLUMN_MONTH = "month";
    private static final String COLUMN_YEAR = "year";
    private static final String COLUMN_HOUR = "hour";
    private static final String COLUMN_MINUTE = "minute";
    private static final String COLUMN_SECONDS = "seconds";
    /**
     * call_number is a column of current_task_table and of calls_table, declared VARCHAR(255) in
     * both. Values are therefore stored as text rather than as numbers.
     */
    private static final String COLUMN_NUMBER = "call_number";
    private static final String COLUMN_TIME = "remind_time";
    /**
     * custom_melody, like var, var2, int and int2, is added by the upgrade cases for old versions
     * 1 to 6 but not from version 7 on. So the version 7 and later cases rely on those files
     * already having it.
     */
    private static final String COLUMN_CUSTOM_MELODY = "custom_melody";
    private static final String COLUMN_CUSTOM_RADIUS = "custom_radius";
    private static final String COLUMN_REPEAT = "repeat";
    /**
     * done and export_calendar are added to current_task_table only in the cases for versions 1 to
     * 5. The version 6 case skips both, so it relies on a version 6 file already having them.
     */
    private static final String COLUMN_DONE = "done";
    private static final String COLUMN_REMINDERS_COUNT = "reminders_count";
    /**
     * archived is an INTEGER column of both current_task_table and shopping_table. Only the
     * current_task_table one is ever added by ALTER TABLE; shopping_table always gets it from its
     * CREATE statement.
     */
    private static final String COLUMN_ARCHIVED = "archived";
    private static final String COLUMN_EXPORT_TO_CALENDAR = "export_calendar";
    // technical columns
    private static final String COLUMN_TECH_INT = "int";
    /**
     * The SQL names are plain int and int2, not tech_int and tech_lint. Those two strings belong
     * to COLUMN_TECH1 and COLUMN_TECH2 below, which are separate columns of the same table.
     */
    private static final String COLUMN_TECH_LINT = "int2";
    /**
     * var is declared VARCHAR(255) in current_task_table and contacts_task_table, but INTEGER in
     * calls_table, messages_table, categories_table and shopping_table. locations_table also has a
     * var column, declared INTEGER. SQLite treats a declared type only as affinity, so either kind
     * of value can still be stored in any of them.
     */
    private static final String COLUMN_TECH_VAR = "var";
    /**
     * var2 is VARCHAR(255) here and in categories_table and shopping_table. locations_table also
     * has a column named var2, declared REAL, through COLUMN_LONGITUDE_2.
     */
    private static final String COLUMN_VARIABLE = "var2";
    /**
     * tech_lvar is created by onCreate but added by no upgrade case. An upgraded file has it only
     * if its old version already did. The same holds for tech_int, tech_lint, tech_var, latitude,
     * longitude, remind_time, repeat, reminders_count and the date and time columns.
     */
    private static final String COLUMN_TECH_LVAR = "tech_lvar";

    /**
     * tech_int, tech_lint and tech_var are also columns of categories_table, and tech_var is a
     * column of shopping_table too. In current_task_table they are among the columns that no
     * upgrade case adds.
     */
    private static final String COLUMN_TECH1 = "tech_int";
    private static final String COLUMN_TECH2 = "tech_lint";
    private static final String COLUMN_TECH3 = "tech_var";

    /**
     * latitude and longitude are the only REAL columns of current_task_table. They keep fractional
     * values, unlike the INTEGER columns around them.
     */
    private static final String COLUMN_LATITUDE = "latitude";
    private static final String COLUMN_LONGITUDE = "longitude";

    /**
     * These six columns and the six extra columns below are the twelve that every upgrade case
     * adds. A file of any handled old version therefore lacks all twelve until onUpgrade runs.
     */
    private static final String COLUMN_VIBRATION = "vibration";
    private static final String COLUMN_VOICE = "voice_notification";
    private static final String COLUMN_ACTION = "action_";
    private static final String COLUMN_REPEAT_NOTIFICATION = "notification_repeat";
    private static final String COLUMN_WAKE_SCREEN = "awake_screen";
    private static final String COLUMN_UNLOCK_DEVICE = "unlock_device";

    /**
     * The SQL names run one behind the constant suffixes: COLUMN_EXTRA_1 is column_extra,
     * COLUMN_EXTRA_2 is column_extra_1, and so on up to COLUMN_EXTRA_6 as column_extra_5. The
     * first three are INTEGER and the last three VARCHAR(255), in both the CREATE statement and
     * the ALTER statements.
     */
    private static final String COLUMN_EXTRA_1 = "column_extra";
    private static final String COLUMN_EXTRA_2 = "column_extra_1";
    private static final String COLUMN_EXTRA_3 = "column_extra_2";
    private static final String COLUMN_EXTRA_4 = "column_extra_3";
    private static final String COLUMN_EXTRA_5 = "column_extra_4";
    private static final String COLUMN_EXTRA_6 = "column_extra_5";

    // Table Create Statements

    private static final String CREATE_TABLE_CURRENT = "create table "
            + TABLE_CURRENT_TASK + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_TEXT
            + " VARCHAR(255), " + COLUMN_TYPE
            + " VARCHAR(255), " + COLUMN_DAY
            + " INTEGER, " + COLUMN_DONE
            + " INTEGER, " + COLUMN_CUSTOM_RADIUS
            + " INTEGER, " + COLUMN_ARCHIVED + " INTEGER, "
            + COLUMN_EXPORT_TO_CALENDAR + " INTEGER, "
            + COLUMN_MONTH + " INTEGER, "
            + COLUMN_YEAR + " INTEGER, "
            + COLUMN_HOUR + " INTEGER, " + COLUMN_MINUTE
            + " INTEGER, " + COLUMN_SECONDS + " INTEGER, "
            + COLUMN_NUMBER + " VARCHAR(255), "
            + COLUMN_CUSTOM_MELODY + " VARCHAR(255), "
            + COLUMN_TIME + " INTEGER, "
            + COLUMN_REPEAT + " INTEGER, "
            + COLUMN_REMINDERS_COUNT + " INTEGER, "
            + COLUMN_TECH_INT + " INTEGER, "
            + COLUMN_TECH_LINT + " INTEGER, "
            + COLUMN_LATITUDE + " REAL, "
            + COLUMN_LONGITUDE + " REAL, "
            + COLUMN_TECH1 + " INTEGER, "
            + COLUMN_TECH2 + " INTEGER, "
            + COLUMN_VIBRATION + " INTEGER, "
            + COLUMN_VOICE + " INTEGER, "
            + COLUMN_ACTION + " INTEGER, "
            + COLUMN_REPEAT_NOTIFICATION + " INTEGER, "
            + COLUMN_WAKE_SCREEN + " INTEGER, "
            + COLUMN_UNLOCK_DEVICE + " INTEGER, "
            + COLUMN_EXTRA_1 + " INTEGER, "
            + COLUMN_EXTRA_2 + " INTEGER, "
            + COLUMN_EXTRA_3 + " INTEGER, "
            + COLUMN_TECH3 + " VARCHAR(255), "
            + COLUMN_EXTRA_4 + " VARCHAR(255), "
            + COLUMN_EXTRA_5 + " VARCHAR(255), "
            + COLUMN_EXTRA_6 + " VARCHAR(255), "
            + COLUMN_TECH_VAR + " VARCHAR(255), "
            + COLUMN_VARIABLE + " VARCHAR(255), "
            + COLUMN_TECH_LVAR + " VARCHAR(255) );";

    /**
     * Built by CREATE_TABLE_BIRTHDAYS. Among the upgrade cases only the version 1 case creates it,
     * so every later case relies on the file already having it.
     */
    private static final String TABLE_CONTACTS = "contacts_task_table";

    // COMMON COLUMNS
    private static final String COLUMN_CONTACT_NAME = "display_name";
    /**
     * contact_id is INTEGER, while phone_number, e_mail and birthday are VARCHAR(255) columns of
     * the same row.
     */
    private static final String COLUMN_CONTACT_ID = "contact_id";
    private static final String COLUMN_PHONE_NUMBER = "phone_number";
    private static final String COLUMN_E_MAIL = "e_mail";
    private static final String COLUMN_BIRTHDAY = "birthday";
    /**
     * The constant is COLUMN_PHOTO_URI, but the column is named photo_id, so raw SQL against this
     * table must use photo_id.
     */
    private static final String COLUMN_PHOTO_URI = "photo_id";

    /**
     * Ten columns, with _id as the key. Because of AUTOINCREMENT, SQLite never hands out the id of
     * a deleted row again, even after the highest row is removed.
     */
    private static final String CREATE_TABLE_BIRTHDAYS = "create table " + TABLE_CONTACTS
            + "(" + KEY_ID + " integer primary key autoincrement, "
            + COLUMN_CONTACT_NAME + " VARCHAR(255), "
            + COLUMN_CONTACT_ID + " INTEGER, "
            + COLUMN_PHONE_NUMBER + " VARCHAR(255), "
            + COLUMN_E_MAIL + " VARCHAR(255), "
            + COLUMN_BIRTHDAY + " VARCHAR(255), "
            + COLUMN_DAY + " INTEGER, "
            + COLUMN_MONTH + " INTEGER, "
            + COLUMN_PHOTO_URI + " VARCHAR(255), "
            + COLUMN_TECH_VAR + " VARCHAR(255) );";

    /**
     * locations_table is created by the upgrade cases for old versions 1 and 2 only; from version
     * 3 on it is expected to exist already.
     */
    private static final String TABLE_POINTS = "locations_table";

    // COMMON COLUMNS
    private static final String COLUMN_LOCATION_NAME = "location_name";
    /**
     * Despite the constant names, these columns are called display_name and phone_number, the same
     * strings as two contacts_task_table columns, and here both are REAL. Being in separate tables
     * keeps the names from clashing, but a join between the two tables would need table-qualified
     * names.
     */
    private static final String COLUMN_RADIUS_VALUE = "display_name";
    private static final String COLUMN_OUT_RADIUS_VALUE = "phone_number";
    /**
     * tech and tech1 are VARCHAR(255), while tech2 is INTEGER.
     */
    private static final String COLUMN_TECH_VARIABLE = "tech";
    private static final String COLUMN_TECH_VARIABLE_1 = "tech1";
    private static final String COLUMN_TECH_VARIABLE_2 = "tech2";
    /**
     * In SQL these are var (INTEGER), var1 (REAL) and var2 (REAL). var and var2 also exist, with
     * text affinity, in current_task_table, so any query that reads both tables must qualify them.
     */
    private static final String COLUMN_LONGITUDE_1 = "var";
    private static final String COLUMN_LATITUDE_1 = "var1";
    private static final String COLUMN_LONGITUDE_2 = "var2";

    /**
     * Ten columns with an autoincrement _id. No column of this table references another table, so
     * its rows are independent of current_task_table at the schema level.
     */
    private static final String CREATE_TABLE_POINTS = "create table " + TABLE_POINTS
            + "(" + KEY_ID + " integer primary key autoincrement, "
            + COLUMN_LOCATION_NAME + " VARCHAR(255), "
            + COLUMN_RADIUS_VALUE + " REAL, "
            + COLUMN_OUT_RADIUS_VALUE + " REAL, "
            + COLUMN_TECH_VARIABLE + " VARCHAR(255), "
            + COLUMN_TECH_VARIABLE_1 + " VARCHAR(255), "
            + COLUMN_TECH_VARIABLE_2 + " INTEGER, "
            + COLUMN_LONGITUDE_1 + " INTEGER, "
            + COLUMN_LATITUDE_1 + " REAL, "
            + COLUMN_LONGITUDE_2 + " REAL );";

    /**
     * events_table is created by the upgrade cases for old versions 1 to 6; versions 7 and later
     * are expected to have it.
     */
    private static final String TABLE_EVENTS = "events_table";

    /**
     * reminder_id is an INTEGER column here and in shopping_table. The schema declares no foreign
     * key, so SQLite does not check that the id exists in current_task_table or remove rows when a
     * reminder is deleted.
     */
    private static final String COLUMN_REMINDER_ID = "reminder_id";
    /**
     * The delete_id column is declared VARCHAR(255) rather than INTEGER, so whatever is stored
     * there gets text affinity.
     */
    private static final String COLUMN_DELETE_STRING = "delete_id";
    private static final String COLUMN_EVENT_VARIABLE = "event_var";
    /**
     * event_id is INTEGER, while event_var and event_tech are VARCHAR(255).
     */
    private static final String COLUMN_EVENT_ID = "event_id";
    private static final String COLUMN_EVENT_TECH = "event_tech";

    /**
     * Six columns, with _id as the autoincrement key.
     */
    private static final String CREATE_TABLE_EVENTS = "create table " + TABLE_EVENTS
            + "(" + KEY_ID + " integer primary key autoincrement, "
            + COLUMN_DELETE_STRING + " VARCHAR(255), "
            + COLUMN_REMINDER_ID + " INTEGER, "
            + COLUMN_EVENT_VARIABLE + " VARCHAR(255), "
            + COLUMN_EVENT_ID + " INTEGER, "
            + COLUMN_EVENT_TECH + " VARCHAR(255) );";

    /**
     * Table for calls reminders.
     */
    private static final String TABLE_CALLS = "calls_table";

    /**
     * calls_table has three columns: _id, call_number as text and var as INTEGER. It is created by
     * the upgrade cases for old versions 1 to 7.
     */
    private static final String CREATE_TABLE_CALLS = "create table "
            + TABLE_CALLS + "(" + KEY_ID
            + " integer primary key autoincrement, " + COLUMN_NUMBER
            + " VARCHAR(255), " + COLUMN_TECH_VAR
            + " INTEGER );";

    /**
     * Table for messages reminders.
     */
    private static final String TABLE_MESSAGES = "messages_table";

    /**
     * messages_table mirrors calls_table but has task_text in place of call_number, and it is
     * created for the same old versions, 1 to 7.
     */
    private static final String CREATE_TABLE_MESSAGES = "create table "
            + TABLE_MESSAGES + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_TEXT
            + " VARCHAR(255), " + COLUMN_TECH_VAR
            + " INTEGER );";

    /**
     * Table with reminders categories.
     */
    private static final String TABLE_CATEGORIES = "categories_table";

    /**
     * Column with category color.
     */
    private static final String COLUMN_COLOR = "color";

    /**
     * Created for old versions 1 to 8. The version 9 case rewrites this string with replaceFirst
     * to insert if not exists, which works only while the string begins with exactly "create table
     * " in lower case with one trailing space; changing that prefix would make the version 9 case
     * run it unguarded.
     */
    private static final String CREATE_TABLE_CATEGORIES = "create table "
            + TABLE_CATEGORIES + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_TEXT
            + " VARCHAR(255), " + COLUMN_COLOR
            + " INTEGER, " + COLUMN_TECH3
            + " VARCHAR(255), " + COLUMN_VARIABLE
            + " VARCHAR(255), " + COLUMN_TECH1
            + " INTEGER, " + COLUMN_TECH2
            + " INTEGER, " + COLUMN_TECH_VAR
            + " INTEGER );";

    /**
     * Table with shopping lists.
     */
    private static final String TABLE_SHOPPING_LISTS = "shopping_table";

    /**
     * Every upgrade case creates shopping_table without a guard, so each handled old version must
     * lack it. A future case for a version that has it must leave this statement out, or the
     * upgrade throws and rolls back.
     */
    private static final String CREATE_TABLE_SHOPPING_LISTS = "create table "
            + TABLE_SHOPPING_LISTS + "(" + KEY_ID
            + " integer primary key autoincrement, " + KEY_TEXT
            + " VARCHAR(255), " + COLUMN_COLOR
            + " INTEGER, " + COLUMN_TECH3
            + " VARCHAR(255), " + COLUMN_VARIABLE
            + " VARCHAR(255), " + COLUMN_REMINDER_ID
            + " INTEGER, " + COLUMN_ARCHIVED
            + " INTEGER, " + COLUMN_TECH_VAR
            + " INTEGER );";

    /**
     * Constructor for database helper class.
     * @param context application context.
     */
    public DatabaseHelper(ReminderDatabase owner, Context context) {
        // Passing null as the cursor factory gives default cursors. The file is not opened here:
        // SQLiteOpenHelper opens it, and runs onCreate or onUpgrade, on the first
        // getReadableDatabase or getWritableDatabase call. A file stamped above 12 makes that open
        // fail, because onDowngrade is not overridden.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        // Assigned after super returns; the superclass constructor does not open the database, so
        // no callback can run before this field is set.
        this.owner = owner;
    }

    /**
     * Create database.
     * @param database Database object.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {
        // Runs only for a new, empty file, which goes straight to version 12 without onUpgrade. So
        // these CREATE strings must always describe the full current schema. No table references
        // another, so the order of the eight statements does not matter.
        database.execSQL(CREATE_TABLE_CURRENT);
        database.execSQL(CREATE_TABLE_BIRTHDAYS);
        database.execSQL(CREATE_TABLE_POINTS);
        database.execSQL(CREATE_TABLE_EVENTS);
        database.execSQL(CREATE_TABLE_CALLS);
        database.execSQL(CREATE_TABLE_MESSAGES);
        database.execSQL(CREATE_TABLE_CATEGORIES);
        // After this returns, SQLiteOpenHelper stamps the file with DATABASE_VERSION and commits.
        // If any statement above throws, none of the eight tables is kept.
        database.execSQL(CREATE_TABLE_SHOPPING_LISTS);
    }

    /**
     * Upgrades the database by creating the tables missing in the old version
     * and adding the new columns to the reminders table.
     * @param db Database object.
     * @param oldVersion Old database version.
     * @param newVersion New database version.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The cases do not fall through, except version 9, which goes on into the version 11
        // case. Each one takes a file from its own old version straight to version 12, so raising
        // DATABASE_VERSION means adding a case for 12 and extending every existing case to match.
        // Only the version 9 case has an IF NOT EXISTS guard. The others must therefore create
        // only the tables and columns missing at that version, because one that already exists
        // throws. SQLiteOpenHelper runs onUpgrade inside a transaction, so any failure rolls back
        // every statement and keeps the old version number. An oldVersion that has no case runs
        // no statements and is still stamped with version 12.
        switch (oldVersion) {
            // The version 1 case creates all seven other tables with no guard, so a version 1 file
            // must lack every one of them. It then adds 21 columns to current_task_table, 29
            // statements in all.
            case 1:
                db.execSQL(CREATE_TABLE_BIRTHDAYS);
                db.execSQL(CREATE_TABLE_POINTS);
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                // ALTER TABLE ADD COLUMN leaves the new column NULL in every existing row, and
                // appends it after the old columns. An upgraded current_task_table therefore has a
                // different column order than one built by onCreate, so code must look columns up
                // by name, not position.
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_DONE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXPORT_TO_CALENDAR + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 2 file already has contacts_task_table, so only six tables are created.
            // The same 21 columns as in the version 1 case are then added, 27 statements in all.
            case 2:
                db.execSQL(CREATE_TABLE_POINTS);
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_DONE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXPORT_TO_CALENDAR + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 3 file also has locations_table, so five tables are created and the same
            // 21 columns added, 26 statements in all.
            case 3:
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_DONE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXPORT_TO_CALENDAR + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // The schema changes are the same as for version 3: five tables and 21 columns. The
            // only difference is the row deletion below.
            case 4:
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                // notes_table is not created anywhere in this class. The statement removes all its
                // rows but keeps the table. If a version 4 file had no such table, SQLite would
                // throw and the whole upgrade would roll back.
                db.execSQL("DELETE FROM notes_table");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_DONE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXPORT_TO_CALENDAR + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 5 file gets exactly the statements of the version 3 case, with no row
            // deletion.
            case 5:
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_DONE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXPORT_TO_CALENDAR + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 6 file already has done and export_calendar, so after the five tables only
            // 19 columns are added, starting from custom_radius.
            case 6:
                db.execSQL(CREATE_TABLE_EVENTS);
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                // From here down the column list matches the 19 that the earlier cases add after
                // export_calendar, in the same order. An upgraded version 6 table therefore ends
                // with these columns in this sequence.
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_RADIUS + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ARCHIVED + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_CUSTOM_MELODY + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_VAR + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VARIABLE + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_INT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_TECH_LINT + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 7 file also has events_table and the seven columns from custom_radius to
            // int2. That leaves four tables and the twelve columns every case adds: 16 statements.
            case 7:
                db.execSQL(CREATE_TABLE_CALLS);
                db.execSQL(CREATE_TABLE_MESSAGES);
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                // These twelve ALTER statements, voice_notification through column_extra_5, are
                // identical in the version 7, 8, 10 and 11 cases and end every other case too. A
                // new column would have to be appended to each of them.
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 8 file also has calls_table and messages_table, so only categories_table
            // and shopping_table are created before the twelve columns: 14 statements.
            case 8:
                db.execSQL(CREATE_TABLE_CATEGORIES);
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 10 file already has categories_table, so only shopping_table is created.
            // The row deletion below and the twelve columns follow, 14 statements in all.
            case 10:
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                // current_cache_task_table is not created anywhere in this class. All its rows are
                // deleted and the table itself is kept. As with notes_table, its absence in a
                // version 10 file would throw and roll back the upgrade.
                db.execSQL("DELETE FROM current_cache_task_table");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                break;
            // A version 9 file lies between one without categories_table (8) and one with it
            // (10), so that table is created only when missing.
            case 9:
                // For example, a version 9 file runs this guarded CREATE, then continues with no
                // break into the version 11 statements: one unguarded CREATE and twelve ALTERs, 14
                // statements in total. Whether categories_table existed or not, the file ends with
                // one.
                db.execSQL(CREATE_TABLE_CATEGORIES.replaceFirst("create table ",
                        "create table if not exists "));
            // A version 11 file already has categories_table, so it runs 13 statements: the
            // shopping_table CREATE and the twelve columns. A version 9 file reaches this point
            // too, with categories_table already ensured.
            case 11:
                db.execSQL(CREATE_TABLE_SHOPPING_LISTS);
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VOICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_VIBRATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_ACTION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_WAKE_SCREEN + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_UNLOCK_DEVICE + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_REPEAT_NOTIFICATION + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_1 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_2 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_3 + " INTEGER");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_4 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_5 + " VARCHAR(255)");
                db.execSQL("ALTER TABLE " + TABLE_CURRENT_TASK + " ADD COLUMN "
                        + COLUMN_EXTRA_6 + " VARCHAR(255)");
                // Being the last case, this break changes nothing today. It keeps the version 9
                // and 11 path from running into any case appended after it.
                break;
        }
    }
}
