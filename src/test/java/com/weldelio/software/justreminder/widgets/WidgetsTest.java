/*
 * Checks the app's home-screen widgets: the views and click targets of each provider, the rows the
 * list factories build, the configuration activities, and the voice and add-reminder buttons. A
 * widget is created in the ShadowAppWidgetManager and its id is kept in w. Settings are stored per
 * widget in SharedPreferences files, under keys that end with that id, and key looks a setting up
 * across four of those files. factory builds a list service's factory for a widget id and loads
 * its data. row inflates one row, text flattens a view's visible text into a pipe-separated
 * string, and tap places a row in the widget's own list so that the list's click template fires.
 * open creates a widget and starts its config activity with that id, and save presses save and
 * asserts that the activity finished with RESULT_OK.
 */
package com.weldelio.software.justreminder.widgets;

import static android.app.Activity.*;
import static android.appwidget.AppWidgetManager.*;
import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.appwidget.*;
import android.content.*;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.*;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;
import android.widget.RemoteViewsService.RemoteViewsFactory;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.*;
import com.weldelio.software.justreminder.database.*;
import com.weldelio.software.justreminder.dialogs.AddBirthday;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.TimeFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;
import org.robolectric.util.ReflectionHelpers;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
    /**
     * Opaque ARGB colours; WHITE is -1, which is 0xFFFFFFFF.
     */
    static final int RED = 0xFFFF0000, BLUE = 0xFF0000FF, WHITE = -1;
    Application app = RuntimeEnvironment.getApplication();
    /**
     * A shadow of the app's widget manager, which creates widgets and holds the view currently
     * shown for each.
     */
    ShadowAppWidgetManager sm = shadowOf(AppWidgetManager.getInstance(app));
    ReminderDatabase db = new ReminderDatabase(app).open();
    Preferences p = new Preferences(app);
    /**
     * Id of the widget under test, set by createWidget or open; key, click and tap all depend on
     * it.
     */
    int w;

    SharedPreferences.Editor pref(String n) {
        return app.getSharedPreferences(n, 0).edit();
    }

    /**
     * Looks in the notes, widget, tasks and calendar preference files, in that order, and returns
     * the first value stored under k plus the widget id, or null if none has it.
     */
    Object key(String k) {
        for (String f : new String[]{"notes", "widget", "tasks", "calendar"}) {
            Object v = app.getSharedPreferences(f + "_pref", 0).getAll().get(k + w);
            if (v != null) return v;
        }
        return null;
    }

    int c(int res) {
        return app.getColor(res);
    }

    static int a(int alpha, int color) {
        // Replaces the alpha byte and keeps the RGB bits: a(100, white) gives 0x64FFFFFF.
        return alpha << 24 | color & 0xFFFFFF;
    }

    static int bg(View v, int id) {
        // Works only on solid backgrounds, because the cast fails unless the background is a
        // ColorDrawable.
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor();
    }

    static int bg(Activity a, int id) {
        return bg(a.getWindow().getDecorView(), id);
    }

    static int res(Drawable d) {
        return shadowOf(d).getCreatedFromResId();
    }

    static int tc(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getCurrentTextColor();
    }

    static String to(Intent i) {
        return i.getComponent().getClassName();
    }

    Intent started() {
        ShadowLooper.idleMainLooper();
        // Idling first lets posted click handling start its activity; the result is null if
        // nothing was started.
        return shadowOf(app).getNextStartedActivity();
    }

    Intent click(int id) {
        // Clicks a view in the widget's current host view, so it uses the click intents the
        // provider set last.
        sm.getViewFor(w).findViewById(id).performClick();
        return started();
    }

    <T extends Activity> T open(Class<? extends AppWidgetProvider> p, int layout, Class<T> c) {
        // Stores the new widget id in w before the config activity starts, so later helpers act on
        // this widget.
        w = sm.createWidget(p, layout);
        // The config activity reads the widget id extra; as the cancelled-config test shows,
        // without it the activity finishes at once.
        return Robolectric.buildActivity(c, new Intent().putExtra(EXTRA_APPWIDGET_ID, w)).setup().get();
    }

    Activity task() {
        return open(CurrentTaskWidget.class, R.layout.current_widget_layout, CurrentTaskWidgetConfig.class);
    }

    Activity tasks() {
        return open(TasksWidget.class, R.layout.tasks_widget_layout, TasksWidgetConfig.class);
    }

    static void pick(Activity a, int id, int pos) {
        ((Spinner) a.findViewById(id)).setSelection(pos);
        ShadowLooper.idleMainLooper();
    }

    static void seek(Activity a, int id, int p) {
        ((SeekBar) a.findViewById(id)).setProgress(p);
    }

    static void save(Activity a) {
        a.findViewById(R.id.saveButton).performClick();
        // Saving has to finish the activity and also set RESULT_OK.
        assertTrue(a.isFinishing());
        assertEquals(RESULT_OK, shadowOf(a).getResultCode());
    }

    RemoteViewsFactory factory(Class<? extends RemoteViewsService> c, int w) {
        // Calls onCreate and then onDataSetChanged, as a widget host does, so the rows are loaded
        // before getCount or getViewAt is used.
        RemoteViewsFactory f = Robolectric.setupService(c).onGetViewFactory(new Intent().putExtra(EXTRA_APPWIDGET_ID, w));
        f.onCreate();
        f.onDataSetChanged();
        return f;
    }

    View row(RemoteViewsFactory f, int i) {
        // Applying the views with no parent inflates the row on its own, outside any list.
        return f.getViewAt(i).apply(app, null);
    }

    static String text(View v) {
        // Hidden views add nothing. Each visible TextView adds its text and a pipe, children in
        // order, so a visible empty TextView adds a lone pipe, as in the double pipes expected
        // below.
        if (v.getVisibility() != View.VISIBLE) return "";
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    // Lays row i into the widget's own list (which holds the template) and taps view id.
    Intent tap(RemoteViewsFactory f, int i, int id) {
        // The list in the provider's view is the one that holds the pending-intent template the
        // row's fill-in intents complete.
        AbsListView list = sm.getViewFor(w).findViewById(android.R.id.list);
        final RemoteViews rv = f.getViewAt(i);
        // The collection-child flag makes the row's fill-in click intents resolve through the
        // list's template, not on their own.
        rv.addFlags(RemoteViews.FLAG_WIDGET_IS_COLLECTION_CHILD);
        list.setAdapter(new ArrayAdapter<String>(app, 0, new String[]{""}) {
            // The adapter has one item, so the list builds exactly one child from the row's views.
            public View getView(int i, View c, ViewGroup g) {
                return rv.apply(app, g);
            }
        });
        // Measuring and laying the list out at 500 × 500 px creates child 0 so that it can be
        // clicked.
        int s = View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY);
        list.measure(s, s);
        list.layout(0, 0, 500, 500);
        View r = list.getChildAt(0);
        // Clicks view id first; if that view has no click handler, the click goes to the list item
        // instead.
        if (!r.findViewById(id).performClick()) list.performItemClick(r, 0, 0);
        return started();
    }

    long rem(String text, String type, Calendar t, double lat, String days) {
        // Time is always 9:30 and the longitude is half the latitude, which is why the shop row
        // below shows 50.40000 and 25.20000.
        return db.insertReminder(text, type, t.get(DAY_OF_MONTH), t.get(MONTH), t.get(YEAR), 9, 30, 0, null, 0, 0, 0, lat, lat / 2, "u", days, 0, null, 0, 0, 0, null);
    }

    void birthday(String name, String date, int plus) {
        Calendar t = day(plus);
        // Stores the day and zero-based month of a date plus days from today, with date kept as
        // the given text.
        db.addBirthday(name, 0, date, t.get(DAY_OF_MONTH), t.get(MONTH), null, name);
    }

    /**
     * Today plus the given days at 9:30, so it matches the time rem stores for each reminder.
     */
    static Calendar day(int plus) {
        Calendar t = getInstance();
        t.add(DAY_OF_MONTH, plus);
        t.set(HOUR_OF_DAY, 9);
        t.set(MINUTE, 30);
        return t;
    }

    static String time(Calendar t) {
        // Formats with the 24-hour flag off and adds the pipe that text() puts after each
        // TextView.
        return TimeFormatter.formatTime(t.getTime(), false) + "|";
    }

    @Test
    public void notesWidgetOpensNotesAndSettings() {
        w = sm.createWidget(CurrentNotesWidget.class, R.layout.note_widget_layout);
        // Colours are stored before onUpdate, so the provider paints them on the header and the
        // body.
        pref("notes_pref").putInt("notes_header_color_" + w, RED).putInt("notes_color_" + w, BLUE).commit();
        sm.getAppWidgetProviderFor(w).onUpdate(app, AppWidgetManager.getInstance(app), new int[]{w});
        assertEquals(RED, bg(sm.getViewFor(w), R.id.headerBg));
        assertEquals(BLUE, bg(sm.getViewFor(w), R.id.widgetBg));
        // The task count opens the notes manager, and the settings button sends the widget id to
        // the config.
        assertEquals(NotesManager.class.getName(), to(click(R.id.tasksCount)));
        Intent s = click(R.id.settingsButton);
        assertEquals(CurrentNotesWidgetConfig.class.getName(), to(s));
        assertEquals(w, s.getIntExtra(EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void deletedNotesWidgetDropsItsColours() {
        // Deleting widget 5 must remove both of its keys and keep widget 6's key.
        pref("notes_pref").putInt("notes_color_5", 1).putInt("notes_header_color_5", 1).putInt("notes_color_6", 1).commit();
        app.sendBroadcast(new Intent(ACTION_APPWIDGET_DELETED).setClass(app, CurrentNotesWidget.class).putExtra(EXTRA_APPWIDGET_ID, 5));
        ShadowLooper.idleMainLooper();
        assertEquals(Collections.singleton("notes_color_6"), app.getSharedPreferences("notes_pref", 0).getAll().keySet());
    }

    @Test
    public void notesListShowsEachNoteAndOpensIt() {
        w = sm.createWidget(CurrentNotesWidget.class, R.layout.note_widget_layout);
        pref("notes_pref").putInt("notes_title_color_" + w, WHITE).commit();
        NotesDatabase n = new NotesDatabase(app).open();
        n.addNote("Milk", "1", RED, "a", null, 0);
        long id = n.addNote("Bread", "2", BLUE, "b", null, 0);
        RemoteViewsFactory f = factory(CurrentNotesService.class, w);
        assertEquals(2, f.getCount());
        // Row 1 is the second note added. Its text uses the white title colour, and its background
        // uses the note's own colour.
        TextView t = row(f, 1).findViewById(R.id.note);
        assertEquals("Bread", t.getText());
        assertEquals(WHITE, t.getCurrentTextColor());
        assertEquals(BLUE, bg(row(f, 1), R.id.noteBackground));
        Intent i = tap(f, 1, R.id.noteBackground);
        assertEquals(NotesManager.class.getName(), to(i));
        // Tapping the row opens the notes manager with that note's id.
        assertEquals(id, i.getLongExtra("itemId", 0));
    }

    @Test
    public void currentTaskRowsInWidgetStyle() {
        // Item colour, text colour and text size for widget 4, stored before the factory loads.
        pref("widget_pref").putInt("widget_item_color_4", RED).putInt("widget_item_text_color_4", WHITE).putFloat("widget_text_size_4", 18).commit();
        p.saveBoolean("widget_birthdays", true);
        rem("Gym", "reminder", day(3), 0, null);
        birthday("Ann", "1990-03-08", 3);
        RemoteViewsFactory f = factory(CurrentTaskService.class, 4);
        View r = row(f, 0);
        // A dated reminder row reads text, date and time. A birthday row reads a label, the name,
        // an empty field and the stored date text.
        assertEquals("Gym|" + TimeFormatter.dateFormat.format(day(3).getTime()) + "|" + time(day(3)), text(r));
        assertEquals(RED, bg(r, R.id.itemBg));
        TextView g = r.findViewById(R.id.taskText);
        assertEquals(WHITE, g.getCurrentTextColor());
        assertEquals(18, g.getTextSize(), 0);
        assertEquals("Birthday|Ann||1990-03-08|", text(row(f, 1)));
    }

    static int dbs() {
        // Counts the open SQLite databases through a hidden static method of SQLiteDatabase.
        return ReflectionHelpers.<List<?>>callStaticMethod(SQLiteDatabase.class, "getActiveDatabases").size();
    }

    @Test
    public void currentTaskRefreshClosesItsDatabase() {
        RemoteViewsFactory f = factory(CurrentTaskService.class, 1);
        int open = dbs();
        // A reload must leave the count unchanged, so each refresh closes whatever it opens.
        f.onDataSetChanged();
        assertEquals(open, dbs());
    }

    @Test
    public void currentTaskRowRules() {
        p.saveBoolean("widget_birthdays", true);
        // Of five rows stored, the disabled reminder and the birthday eight days ahead are
        // expected to be left out, while the one seven days ahead stays, for 3 rows in all.
        Reminder.disable(rem("Old", "reminder", day(1), 0, null), app);
        rem("Run", "weekday", day(0), 0, "1010100");
        rem("Shop", "reminder", day(0), 50.4, null);
        birthday("Bob", "x", 7);
        birthday("Cy", "y", 8);
        RemoteViewsFactory f = factory(CurrentTaskService.class, 3);
        assertEquals(3, f.getCount());
        // Mask 1010100 reads Monday first as Mon, Wed, Fri. A row with a latitude shows its
        // coordinates to five decimals instead of a date.
        assertEquals("Run|Mon, Wed, Fri|" + time(day(0)), text(row(f, 0)));
        assertEquals("Shop|50.40000|25.20000|", text(row(f, 1)));
        assertEquals("Birthday|Bob||x|", text(row(f, 2)));
    }

    @Test
    public void reminderRowOpensEditorBirthdayRowNot() {
        w = sm.createWidget(CurrentTaskWidget.class, R.layout.current_widget_layout);
        p.saveBoolean("widget_birthdays", true);
        long id = rem("Gym", "reminder", day(1), 0, null);
        birthday("Ann", "", 0);
        RemoteViewsFactory f = factory(CurrentTaskService.class, w);
        // A reminder row opens the editor with its id and edit_widget 2; a birthday row starts
        // nothing.
        Intent i = tap(f, 0, R.id.taskText);
        assertEquals(BackupFileEdit.class.getName(), to(i));
        assertEquals(id, i.getLongExtra("edit_id", 0));
        assertEquals(2, i.getIntExtra("edit_widget", 0));
        assertNull(tap(f, 1, R.id.taskText));
    }

    @Test
    public void calendarGridMarksTodayRemindersAndBirthdays() {
        Calendar t = day(0);
        // Shows the current month for widget 2 with blue text; reminders_in_calendar adds reminder
        // marks to the day cells.
        pref("calendar_pref").putInt("calendar_month_2", t.get(MONTH)).putInt("calendar_year_2", t.get(YEAR))
                .putInt("calendar_item_text_color_2", BLUE).commit();
        p.saveBoolean("reminders_in_calendar", true);
        birthday("Ann", "", 0);
        rem("Gym", "reminder", day(1), 0, null);
        RemoteViewsFactory f = factory(CalendarWidgetService.class, 2);
        // The grid always has 42 cells. The first cell reading 1| is the first day of the month,
        // so today's cell is that index plus the day of month minus one.
        assertEquals(42, f.getCount());
        int i = 0;
        while (!text(row(f, i)).equals("1|")) i++;
        View today = row(f, i + t.get(DAY_OF_MONTH) - 1), next = row(f, i + t.get(DAY_OF_MONTH));
        assertEquals(BLUE, ((TextView) today.findViewById(R.id.textView)).getCurrentTextColor());
        // Today has the current-day mark and, because of its birthday, the red mark. Its reminder
        // mark is transparent (0), while tomorrow, which holds the reminder, is green.
        assertEquals(app.getColor(R.color.colorBlue), bg(today, R.id.currentMark));
        assertEquals(app.getColor(R.color.colorRed), bg(today, R.id.birthdayMark));
        assertEquals(0, bg(today, R.id.reminderMark));
        assertEquals(app.getColor(R.color.colorGreen), bg(next, R.id.reminderMark));
    }

    String grid(int year, int month, int startDay) {
        // Sets the week start and month for widget 9. Returns the cell count, the first cell's
        // text, and whether that cell is grey, meaning it is a day from the previous month.
        p.saveInt("start_day", startDay);
        pref("calendar_pref").putInt("calendar_month_9", month).putInt("calendar_year_9", year).commit();
        RemoteViewsFactory f = factory(CalendarWidgetService.class, 9);
        View first = row(f, 0);
        return f.getCount() + ":" + text(first) + (((TextView) first.findViewById(R.id.textView)).getCurrentTextColor() == app.getColor(R.color.colorGrey));
    }

    @Test
    public void calendarGridLeadInFollowsStartDay() {
        // September 2024 begins on a Sunday, May 2024 on a Wednesday
        assertEquals("42:1|false", grid(2024, 8, 0));
        // start_day 0 puts the Sunday first in cell 0. With 1, the grid starts Monday August 26,
        // six lead-in days. May with 0 leads in from April 28, and with 1 from April 29.
        assertEquals("42:26|true", grid(2024, 8, 1));
        assertEquals("42:28|true", grid(2024, 4, 0));
        assertEquals("42:29|true", grid(2024, 4, 1));
    }

    @Test
    public void dayCellOpensCalendarArrowsMoveMonth() {
        w = sm.createWidget(CalendarWidget.class, R.layout.calendar_widget_layout);
        pref("calendar_pref").putInt("calendar_month_" + w, 11).putInt("calendar_year_" + w, 2024).commit();
        // No start_day is saved, and December 1, 2024 is a Sunday, so cell 10 is the 11th; the
        // month in the check is zero-based 11.
        Intent i = tap(factory(CalendarWidgetService.class, w), 10, R.id.textView);
        assertEquals(CalendarActivity.class.getName(), to(i));
        Calendar c = getInstance();
        c.setTimeInMillis(i.getLongExtra("date", 0));
        assertEquals("11.11.2024", c.get(DAY_OF_MONTH) + "." + c.get(MONTH) + "." + c.get(YEAR));
        // Moving on from December rolls the year, so the header reads JANUARY 2025.
        sm.getViewFor(w).findViewById(R.id.nextMonth).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("JANUARY 2025", ((TextView) sm.getViewFor(w).findViewById(R.id.currentDate)).getText());
    }

    @Test
    public void calendarWidgetAddVoiceAndSettingsButtons() {
        w = sm.createWidget(CalendarWidget.class, R.layout.calendar_widget_layout);
        // The voice icon defaults to white. Plus opens the editor, voice starts speech
        // recognition, and settings opens the calendar config with the widget id.
        assertEquals(R.drawable.widget_voice_white, res(((ImageView) sm.getViewFor(w).findViewById(R.id.voiceButton)).getDrawable()));
        assertEquals(BackupFileEdit.class.getName(), to(click(R.id.plusButton)));
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, click(R.id.voiceButton).getAction());
        Intent s = click(R.id.settingsButton);
        assertEquals(CalendarWidgetConfig.class.getName(), to(s));
        assertEquals(w, s.getIntExtra(EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void savingBirthdayRefreshesEveryWidgetOfTheApp() {
        w = sm.createWidget(CurrentNotesWidget.class, R.layout.note_widget_layout);
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = new ComponentName(app, CurrentNotesWidget.class);
        // Registering the provider lets the save find the app's installed widgets and their ids.
        sm.addInstalledProvider(info);
        AddBirthday a = Robolectric.setupActivity(AddBirthday.class);
        ((EditText) a.findViewById(R.id.birthName)).setText("Ann");
        a.findViewById(R.id.saveBirthday).performClick();
        // Robolectric delivers it to every receiver of the action, so the sent intent is checked
        List<Intent> l = shadowOf(app).getBroadcastIntents();
        Intent b = l.get(l.size() - 1);
        // The last broadcast sent is an explicit update to that provider, carrying its one widget
        // id.
        assertEquals(info.provider, b.getComponent());
        assertEquals(ACTION_APPWIDGET_UPDATE, b.getAction());
        assertArrayEquals(new int[]{w}, b.getIntArrayExtra(EXTRA_APPWIDGET_IDS));
    }

    @Test
    public void configWithoutWidgetIdFinishesCancelled() {
        // Started with no widget id, the config finishes at once with RESULT_CANCELED.
        Activity a = Robolectric.buildActivity(VoiceWidgetConfig.class).setup().get();
        assertTrue(a.isFinishing());
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
    }

    @Test
    public void notesConfigSavesColoursAndIcons() {
        Activity a = open(CurrentNotesWidget.class, R.layout.note_widget_layout, CurrentNotesWidgetConfig.class);
        // Body position 7 is yellow and the white radio selects the white create icon. The header
        // was never picked, so its default, sand, paints the widget.
        pick(a, R.id.bodyColorSpinner, 7);
        a.findViewById(R.id.radioWhite).performClick();
        save(a);
        assertEquals(c(R.color.colorYellow), key("notes_color_"));
        assertEquals(R.drawable.ic_create_white_24dp, key("notes_button_color_"));
        assertEquals(c(R.color.colorSand), bg(sm.getViewFor(w), R.id.headerBg));
    }

    @Test
    public void currentTaskConfigColoursHeaderBodyAndRows() {
        Activity a = task();
        // In these spinners position 1 is red, 4 green and 8 orange. The preview header changes
        // before saving, and the provider repaints after saving.
        pick(a, R.id.headerColorSpinner, 1);
        pick(a, R.id.bodyColorSpinner, 4);
        pick(a, R.id.itemColorSpinner, 8);
        assertEquals(c(R.color.colorRed), bg(a, R.id.headerBg));
        save(a);
        assertEquals(c(R.color.colorRed), key("widget_header_color_"));
        assertEquals(c(R.color.colorGreen), key("widget_color_"));
        assertEquals(c(R.color.colorOrange), key("widget_item_color_"));
        assertEquals(c(R.color.colorRed), bg(sm.getViewFor(w), R.id.headerBg));
    }

    @Test
    public void currentTaskAlphaSliderActsOnCheckedPart() {
        Activity a = task();
        // The item button points the alpha slider at the item background, and a colour picked
        // later keeps that alpha. Each part keeps its own alpha: 255 for the header, 100 for the
        // item.
        a.findViewById(R.id.itemButton).performClick();
        seek(a, R.id.alphaSeek, 100);
        assertEquals(a(100, c(R.color.colorWhite)), bg(a, R.id.itemBg));
        pick(a, R.id.itemColorSpinner, 1);
        assertEquals(a(100, c(R.color.colorRed)), bg(a, R.id.itemBg));
        a.findViewById(R.id.headerButton).performClick();
        assertEquals(255, ((SeekBar) a.findViewById(R.id.alphaSeek)).getProgress());
        a.findViewById(R.id.itemButton).performClick();
        assertEquals(100, ((SeekBar) a.findViewById(R.id.alphaSeek)).getProgress());
    }

    @Test
    public void currentTaskTextSizeIsProgressPlusTwelve() {
        Activity a = task();
        // Progress 6 plus 12 gives a text size of 18, which is saved as a float.
        seek(a, R.id.textSizeSeek, 6);
        assertEquals(18, ((TextView) a.findViewById(R.id.taskTime)).getTextSize(), 0);
        save(a);
        assertEquals(18f, key("widget_text_size_"));
    }

    @Test
    public void tasksConfigColoursHeaderAndBody() {
        Activity a = tasks();
        pick(a, R.id.headerColorSpinner, 6);
        pick(a, R.id.bodyColorSpinner, 11);
        assertEquals(c(R.color.colorBlue), bg(a, R.id.headerBg));
        assertEquals(c(R.color.colorSand), bg(a, R.id.widgetBg));
        save(a);
        assertEquals(c(R.color.colorBlue), key("tasks_header_color_"));
        assertEquals(c(R.color.colorSand), key("tasks_color_"));
    }

    @Test
    public void tasksAlphaSliderActsOnCheckedPart() {
        Activity a = tasks();
        a.findViewById(R.id.bodyButton).performClick();
        // Alpha 50, set on the body before red is picked, is kept, so the saved colour has alpha
        // 0x32.
        seek(a, R.id.alphaSeek, 50);
        pick(a, R.id.bodyColorSpinner, 1);
        assertEquals(a(50, c(R.color.colorRed)), bg(a, R.id.widgetBg));
        a.findViewById(R.id.headerButton).performClick();
        assertEquals(255, ((SeekBar) a.findViewById(R.id.alphaSeek)).getProgress());
        save(a);
        assertEquals(a(50, c(R.color.colorRed)), key("tasks_color_"));
    }

    @Test
    public void tasksIconTextAndTitleColours() {
        Activity a = tasks();
        // The three radios switch the button icons, the row text and the title to white (-1).
        a.findViewById(R.id.radioButtonWhite).performClick();
        a.findViewById(R.id.radioWhite).performClick();
        a.findViewById(R.id.radioTitleWhite).performClick();
        assertEquals(R.drawable.ic_add_white_24dp, res(((ImageView) a.findViewById(R.id.addButton)).getDrawable()));
        for (int id : new int[]{R.id.firstItem, R.id.secondItem, R.id.thirdItem}) assertEquals(-1, tc(a, id));
        assertEquals(-1, tc(a, R.id.widgetTitle));
        save(a);
        // The settings icon follows the button-icon radio too.
        assertEquals(R.drawable.ic_settings_white_24dp, key("tasks_settings_icon_"));
        assertEquals(-1, key("tasks_title_color_"));
    }

    @Test
    public void tasksWidgetOpensTasksAndSettings() {
        Activity a = tasks();
        pick(a, R.id.headerColorSpinner, 1);
        save(a);
        assertEquals(c(R.color.colorRed), bg(sm.getViewFor(w), R.id.headerBg));
        // The add button opens the task manager, and settings passes the widget id.
        assertEquals(TaskManager.class.getName(), to(click(R.id.addButton)));
        assertEquals(w, click(R.id.settingsButton).getIntExtra(EXTRA_APPWIDGET_ID, 0));
    }

    @Test
    public void tasksRowsInTextColourOpenTheTask() {
        Activity a = tasks();
        a.findViewById(R.id.radioWhite).performClick();
        save(a);
        // A task stored after the white text colour was saved appears in row 0 in white, and
        // tapping it opens the task manager with its id.
        long id = new GoogleTasksDatabase(app).open().saveTask(0, "Call Bob", "", 0, "w", 0, 0);
        RemoteViewsFactory f = factory(TasksWidgetService.class, w);
        TextView t = row(f, 0).findViewById(R.id.note);
        assertEquals("Call Bob", t.getText());
        assertEquals(WHITE, t.getCurrentTextColor());
        Intent i = tap(f, 0, R.id.noteBackground);
        assertEquals(TaskManager.class.getName(), to(i));
        assertEquals(id, i.getLongExtra("itemId", 0));
    }

    @Test
    public void addReminderConfigAndWidget() {
        Activity a = open(AddReminderWidget.class, R.layout.button_widget_layout, AddReminderWidgetConfig.class);
        // Position 3 of this palette is the green stroke. The preview changes at once, but the
        // result stays cancelled until save.
        pick(a, R.id.colorSpinner, 3);
        assertEquals(R.drawable.rectangle_stroke_green, res(a.findViewById(R.id.previewView).getBackground()));
        assertEquals(RESULT_CANCELED, shadowOf(a).getResultCode());
        save(a);
        assertEquals(R.drawable.rectangle_stroke_green, key("add_reminder_background_"));
        assertEquals(R.drawable.rectangle_stroke_green, res(sm.getViewFor(w).findViewById(R.id.widgetButton).getBackground()));
        assertEquals(BackupFileEdit.class.getName(), to(click(R.id.widgetButton)));
    }

    @Test
    public void strokePaletteIsColourPaletteWithoutWhite() {
        Activity a = open(VoiceWidget.class, R.layout.button_widget_layout, VoiceWidgetConfig.class);
        // The stroke spinner has 17 entries: position 9 is the plain stroke and 16 is indigo.
        // Indigo sits at 17 in the colour spinner, one entry further on.
        assertEquals(17, ((Spinner) a.findViewById(R.id.colorSpinner)).getCount());
        pick(a, R.id.colorSpinner, 9);
        assertEquals(R.drawable.rectangle_stroke, res(a.findViewById(R.id.previewView).getBackground()));
        pick(a, R.id.colorSpinner, 16);
        save(a);
        assertEquals(R.drawable.rectangle_stroke_indigo, key("voice_background_"));
        Activity t = task();
        pick(t, R.id.headerColorSpinner, 17);
        assertEquals(c(R.color.colorIndigo), bg(t, R.id.headerBg));
    }

    @Test
    public void voiceWidgetTurnsSpokenPhraseIntoReminder() throws Exception {
        Activity a = open(VoiceWidget.class, R.layout.button_widget_layout, VoiceWidgetConfig.class);
        save(a);
        Intent i = click(R.id.widgetButton);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, i.getAction());
        // The recognizer returns its results through this PendingIntent. Sending it two phrases
        // stores a reminder from the second one.
        PendingIntent r = i.getParcelableExtra(RecognizerIntent.EXTRA_RESULTS_PENDINGINTENT);
        r.send(app, 0, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("hello", "remind me in 5 minutes to call mom"))));
        ShadowLooper.idleMainLooper();
        Cursor c = new ReminderDatabase(app).getReminders();
        assertTrue(c.moveToFirst());
        assertEquals("call mom", c.getString(c.getColumnIndex("task_text")));
    }

    @Test
    public void calendarConfigPreviewsAndSavesTheme() {
        new Preferences(app).saveInt("start_day", 1);
        Activity a = open(CalendarWidget.class, R.layout.calendar_widget_layout, CalendarWidgetConfig.class);
        ViewPager pager = a.findViewById(R.id.pager);
        // Page 1 of the theme pager is Dark. With start_day 1 its weekday header begins with Mon,
        // and the month grid holds day 1 at the Monday-first index of the month's first weekday.
        pager.setCurrentItem(1);
        ShadowLooper.idleMainLooper();
        View page = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        assertEquals("Dark", ((TextView) page.findViewById(R.id.themeTitle)).getText());
        assertEquals("Mon", ((GridView) page.findViewById(R.id.weekdayGrid)).getAdapter().getItem(0));
        GridView month = page.findViewById(R.id.monthGrid);
        assertEquals(42, month.getCount());
        Calendar t = getInstance();
        t.set(DAY_OF_MONTH, 1);
        assertEquals(1, month.getAdapter().getItem((t.get(DAY_OF_WEEK) + 5) % 7));
        save(a);
        // Saving stores theme 1, its current-day colour resource and the month shown.
        assertEquals(1, key("calendar_theme_"));
        assertEquals(R.color.colorLightBlue, key("calendar_current_color_"));
        assertEquals(t.get(MONTH), key("calendar_month_"));
    }
}
