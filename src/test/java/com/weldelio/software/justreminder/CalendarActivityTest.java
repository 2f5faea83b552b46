/*
 * Opens CalendarActivity on a chosen day, against a database seeded with a birthday and a reminder
 * for today and a reminder for tomorrow. It then checks which events each day page lists, along
 * with the current-day button, voice input, the action buttons and closing. open() passes the
 * start day as a millisecond date extra. page() gets a pager page and flattens every TextView
 * under its view into one string that the tests search for names. pause() then resume() is used
 * where a saved preference or the pager position must survive a reload.
 */
package com.weldelio.software.justreminder;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.AddBirthday;
import com.weldelio.software.justreminder.helpers.Preferences;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.util.*;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {
    ActivityController<CalendarActivity> c;
    CalendarActivity a;
    Preferences p = new Preferences(RuntimeEnvironment.getApplication());

    @Before
    public void setUp() {
        // Reminders appear on day pages only while this is on; the test that turns it off does so
        // before open().
        p.saveBoolean("reminders_in_calendar", true);
        ReminderDatabase db = new ReminderDatabase(RuntimeEnvironment.getApplication());
        Calendar t = getInstance();
        // MONTH is passed zero-based, so the birthday falls on today.
        db.addBirthday("Ann", 0, "", t.get(DAY_OF_MONTH), t.get(MONTH), "555", "u1");
        // Gym is today at 9:00 and Dentist tomorrow at 10:00. The first test expects Gym to show
        // two days on only after feature_tasks is turned on.
        db.insertReminder("Gym", "reminder", t.get(DAY_OF_MONTH), t.get(MONTH), t.get(YEAR), 9, 0, 0, null, 2, 0, 0, 0, 0, "u2", null, 0, null, 0, 0, 0, null);
        t.add(DAY_OF_MONTH, 1);
        db.insertReminder("Dentist", "reminder", t.get(DAY_OF_MONTH), t.get(MONTH), t.get(YEAR), 10, 0, 0, null, 0, 0, 0, 0, 0, "u3", null, 0, null, 0, 0, 0, null);
    }

    void open(int days) {
        // 86400000L is one day in milliseconds; the long literal keeps days * 86400000 from
        // overflowing int beyond 24 days.
        Intent i = new Intent().putExtra("date", System.currentTimeMillis() + days * 86400000L);
        c = Robolectric.buildActivity(CalendarActivity.class, i).setup();
        a = c.get();
    }

    ViewPager pager() {
        // Idles first so that posted page and header updates are in place.
        ShadowLooper.idleMainLooper();
        return a.findViewById(R.id.pager);
    }

    String page(int i) {
        return text(((Fragment) pager().getAdapter().instantiateItem(pager(), i)).getView());
    }

    static String text(View v) {
        // Works depth-first. Each TextView adds its text and a bar and other views add nothing, so
        // a page with labels Ann and Gym gives "Ann|Gym|".
        String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += text(((ViewGroup) v).getChildAt(i));
        return s;
    }

    static String dmy(int days) {
        Calendar t = getInstance();
        t.add(DAY_OF_MONTH, days);
        return t.get(DAY_OF_MONTH) + "/" + (t.get(MONTH) + 1) + "/" + t.get(YEAR);
    }

    String head() {
        return ((Button) a.findViewById(R.id.currentEvent)).getText().toString();
    }

    @Test // J96 J104
    public void dayPagesShowEventsOfTheirDay() {
        open(1);
        // Opening one day ahead selects item 1, so a page index counts days from today.
        assertEquals(61, pager().getAdapter().getCount());
        assertEquals(1, pager().getCurrentItem());
        assertEquals(dmy(1), head());
        assertTrue(page(1).contains("Dentist"));
        assertTrue(page(0).contains("Ann") && page(0).contains("Gym"));
        assertFalse(page(2).contains("Gym"));
        p.saveBoolean("feature_tasks", true);
        // Reloading on resume picks up feature_tasks, after which Gym is expected on page 2.
        c.pause().resume();
        assertTrue(page(2).contains("Gym"));
    }

    @Test // J104
    public void remindersHiddenWhenNotInCalendar() {
        p.saveBoolean("reminders_in_calendar", false);
        open(0);
        assertFalse(page(1).contains("Dentist"));
        assertTrue(page(0).contains("Ann"));
    }

    @Test // J100 J101
    public void swipeAndCurrentDay() {
        open(0);
        Button b = a.findViewById(R.id.currentEvent);
        // The button is expected to react only when the shown day is not today.
        assertFalse(b.isClickable());
        pager().setCurrentItem(3);
        assertEquals(dmy(3), head());
        assertTrue(b.isClickable());
        c.pause().resume();
        // The position survives pause and resume, and clicking the button then goes back to today
        // at item 0.
        assertEquals(3, pager().getCurrentItem());
        b.performClick();
        assertEquals(0, pager().getCurrentItem());
        assertEquals(dmy(0), head());
    }

    @Test // J101
    public void dayButtonLiveWhenOpenedOnLaterDay() {
        open(2);
        assertTrue(a.findViewById(R.id.currentEvent).isClickable());
    }

    @Test // J97
    public void voiceCommand() {
        p.saveString("voice_language", "en-US");
        open(0);
        a.findViewById(R.id.voiceButton).performClick();
        ShadowActivity.IntentForResult r = shadowOf(a).getNextStartedActivityForResult();
        // The recognizer intent is expected to carry request code 109 and the saved
        // voice_language.
        assertEquals(109, r.requestCode);
        assertEquals("en-US", r.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        shadowOf(a).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList("remind me in 5 minutes to call mom"))));
        // Two seeded reminders plus the one parsed from the phrase make 3; the birthday is not
        // counted among reminders.
        assertEquals(3, new ReminderDatabase(a).getReminders().getCount());
        // With activity checking on, starting an intent that nothing resolves fails, so the second
        // click is expected to show the not-found toast.
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.voiceButton).performClick();
        assertEquals(a.getString(R.string.recognizer_not_found_error_message), ShadowToast.getTextOfLatestToast());
    }

    @Test // J98 J99
    public void actionButtons() {
        open(0);
        ViewGroup m = a.findViewById(R.id.mainMenu);
        m.getChildAt(0).performClick();
        assertEquals(a.getString(R.string.calendar_birthday_info), ShadowToast.getTextOfLatestToast());
        // With birthdays_reminder off, the first button only shows an info toast and starts
        // nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        p.saveBoolean("birthdays_reminder", true);
        m.getChildAt(0).performClick();
        assertEquals(AddBirthday.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        m.getChildAt(1).performClick();
        assertEquals(BackupFileEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // J102
    public void upAndBackClose() {
        open(0);
        shadowOf(a).clickMenuItem(android.R.id.home);
        assertTrue(a.isFinishing());
        // Builds a fresh activity, replacing the finished one, so the back key is tested on its
        // own.
        open(0);
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
