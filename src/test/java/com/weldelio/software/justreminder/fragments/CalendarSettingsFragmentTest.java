/*
 * Robolectric tests for the calendar settings page, opened by clicking position 1 in the
 * activity's list. Setup stores "feature_tasks" true and "birthday_color" violet before building
 * the activity, so the initial checkboxes and swatch can be checked against them. click returns
 * the next activity intent the host started, or null when it started none, which lets tests read
 * intent extras or see that nothing opened. swatch reads a view's plain background colour.
 */
package com.weldelio.software.justreminder.fragments;

import static android.content.pm.PackageManager.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.appwidget.*;
import android.content.*;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.SettingsActivity;
import com.weldelio.software.justreminder.dialogs.*;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.widgets.CalendarWidget;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarSettingsFragmentTest {
    /**
     * The permission name passed back in the simulated permission results.
     */
    static final String READ = "android.permission.READ_CALENDAR";
    ActivityController<SettingsActivity> c;
    SettingsActivity a;
    View v;
    Preferences p = new Preferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        p.saveBoolean("feature_tasks", true);
        p.saveString("birthday_color", "violet");
        c = Robolectric.buildActivity(SettingsActivity.class).setup();
        a = c.get();
        ((ListView) a.findViewById(android.R.id.list)).performItemClick(null, 1, 1);
        // Lets the fragment transaction started by the list click commit before the page view is
        // looked up.
        ShadowLooper.idleMainLooper();
        v = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container).getView();
    }

    /**
     * getNextStartedActivity consumes the intent, so each started activity is returned once.
     */
    Intent click(int id) {
        v.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * The cast assumes the swatch background was set as a plain colour.
     */
    int swatch(int id) {
        return ((ColorDrawable) v.findViewById(id).getBackground()).getColor();
    }

    boolean checked(int id) {
        return ((CheckBox) v.findViewById(id)).isChecked();
    }

    @Test // J106
    public void pageShowsStoredSettings() {
        assertEquals(a.getString(R.string.calendar_fragment), a.getSupportActionBar().getTitle());
        assertTrue(checked(R.id.featureRemindersCheck));
        assertFalse(checked(R.id.reminderInCalendarCheck));
        // "reminders_in_calendar" is unset, so its colour choice starts disabled.
        assertFalse(v.findViewById(R.id.reminderColor).isEnabled());
        assertEquals(a.getResources().getColor(R.color.colorViolet), swatch(R.id.selectedColorSwitcher));
        a.onBackPressed();
        assertEquals(a.getString(R.string.action_settings), a.getSupportActionBar().getTitle());
    }

    @Test // J107
    public void startDay() {
        click(R.id.startDay);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 1, 1);
        assertEquals(1, p.loadInt("start_day"));
    }

    @Test // J108
    public void eventsImportBehindPermission() {
        click(R.id.eventsImport);
        // Without READ_CALENDAR the click asks for the permission with request code 101 instead of
        // opening the import.
        assertEquals(101, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(101, new String[]{READ}, new int[]{PERMISSION_DENIED});
        assertEquals(a.getString(R.string.permission_info, READ), ShadowToast.getTextOfLatestToast());
        // A denied result shows a toast naming the permission and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.onRequestPermissionsResult(101, new String[]{READ}, new int[]{PERMISSION_GRANTED});
        assertEquals(EventsImport.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a.getApplication()).grantPermissions(READ);
        // Once the permission is granted, the click opens the import screen straight away.
        assertEquals(EventsImport.class.getName(), click(R.id.eventsImport).getComponent().getClassName());
    }

    @Test // J109
    public void colours() {
        // getIntExtra defaults to 0, so a missing "type" extra fails both checks; theme colour
        // sends 1 and selected colour sends 2.
        assertEquals(1, click(R.id.themeColor).getIntExtra("type", 0));
        assertEquals(2, click(R.id.selectedColor).getIntExtra("type", 0));
        Intent i = click(R.id.reminderColor);
        assertEquals(CalendarStyle.class.getName(), i.getComponent().getClassName());
        CalendarStyle s = Robolectric.buildActivity(CalendarStyle.class, i).setup().get();
        ((GridView) s.findViewById(R.id.colorsGrid)).performItemClick(null, 2, 2);
        assertEquals("green", p.loadString("reminders_color"));
        assertTrue(s.isFinishing());
        // Pause and resume make the page re-read the reminder colour into its swatch.
        c.pause().resume();
        assertEquals(a.getResources().getColor(R.color.colorGreen), swatch(R.id.reminderColorSwitcher));
    }

    @Test // J110 J111 J112
    public void switches() {
        // A CalendarWidget is installed and bound to id 7, so settings changes have a widget to
        // update.
        AppWidgetProviderInfo w = new AppWidgetProviderInfo();
        w.provider = new ComponentName(a, CalendarWidget.class);
        ShadowAppWidgetManager m = shadowOf(AppWidgetManager.getInstance(a));
        m.addInstalledProvider(w);
        m.bindAppWidgetId(7, w.provider);
        // This turns reminders in calendar on, tasks off from their stored true, and the
        // background image on.
        for (int id : new int[]{R.id.reminderInCalendar, R.id.featureReminders, R.id.bgImage}) click(id);
        assertTrue(p.loadBoolean("reminders_in_calendar") && checked(R.id.reminderInCalendarCheck));
        assertTrue(v.findViewById(R.id.reminderColor).isEnabled());
        assertFalse(p.loadBoolean("feature_tasks") || checked(R.id.featureRemindersCheck));
        assertTrue(p.loadBoolean("calendar_image") && checked(R.id.bgImageCheck));
        // The three toggles produce three broadcasts in total.
        assertEquals(3, shadowOf(a.getApplication()).getBroadcastIntents().size());
        click(R.id.reminderInCalendar);
        // Switching reminders off again disables the colour choice.
        assertFalse(p.loadBoolean("reminders_in_calendar") || v.findViewById(R.id.reminderColor).isEnabled());
    }
}
