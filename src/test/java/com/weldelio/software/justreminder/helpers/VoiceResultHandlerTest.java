/*
 * Checks how CalendarActivity turns speech recognition results into stored reminders. say passes a
 * list of phrases to the activity as a successful result for request code 109, then returns a
 * cursor positioned on the last stored reminder. Each assertion therefore reads the row that the
 * phrases produced. The tests cover a full date-and-time phrase with its alarm, 12-hour and
 * part-of-day times, and input that is not understood.
 */
package com.weldelio.software.justreminder.helpers;

import android.app.*;
import android.content.Intent;
import android.database.Cursor;
import android.speech.RecognizerIntent;

import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.CalendarActivity;
import com.weldelio.software.justreminder.database.ReminderDatabase;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowToast;

import java.util.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VoiceResultHandlerTest {

    CalendarActivity a;

    @Before
    public void open() {
        a = Robolectric.setupActivity(CalendarActivity.class);
    }

    Cursor say(String... phrases) {
        shadowOf(a).callOnActivityResult(109, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(phrases))));
        Cursor c = new ReminderDatabase(a).getReminders();
        // moveToLast selects the newest row, which is the one the phrases just created.
        c.moveToLast();
        return c;
    }

    int get(Cursor c, String column) {
        return c.getInt(c.getColumnIndex(column));
    }

    @Test
    public void spokenTimeBecomesReminderWithAlarm() {
        // The first phrase is not a command and the row comes from the second, so later
        // alternatives in the list are tried too.
        Cursor c = say("what", "Remind me tomorrow at 9 30 to call Ann");
        Calendar t = Calendar.getInstance();
        t.add(Calendar.DATE, 1);
        assertEquals("call Ann", c.getString(c.getColumnIndex("task_text")));
        assertEquals(t.get(Calendar.DATE), get(c, "day"));
        assertEquals(9, get(c, "hour"));
        assertEquals(30, get(c, "minute"));
        assertEquals(1, shadowOf((AlarmManager) a.getSystemService(Activity.ALARM_SERVICE)).getScheduledAlarms().size());
    }

    @Test
    public void amPmPartsOfDayAndUnknownPhrases() {
        assertEquals(17, get(say("remind me at 5 PM to leave"), "hour"));
        // The evening is expected to map to hour 19.
        assertEquals(19, get(say("remind me in the evening to read"), "hour"));
        // Hour 25 is out of range and hello is not a command, so the count stays at the 2 rows
        // stored by the two earlier calls in this test, and a not-recognised toast appears.
        assertEquals(2, say("remind me at 25 to x", "hello").getCount());
        assertEquals(a.getString(R.string.voice_not_recognized), ShadowToast.getTextOfLatestToast());
    }
}
