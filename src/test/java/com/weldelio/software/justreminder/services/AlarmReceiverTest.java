/*
 * Checks alarm scheduling by AlarmReceiver, DelayReceiver, WeekDayReceiver and MonthDayReceiver,
 * the rearming of stored reminders by TaskButlerService, and what a boot broadcast starts. Each
 * test adds rows through AlarmFlowBase and calls a receiver's scheduling method for the latest id.
 * It then finds the shadow alarm by request code and target, fires it, and checks which activity
 * opens or that none does. Trigger times are compared either with the base time, two days ahead at
 * 10:30, or with the clock when the receiver counts from now.
 */
package com.weldelio.software.justreminder.services;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Looper;

import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.dialogs.ReminderDialog;
import com.weldelio.software.justreminder.dialogs.WeekDayDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.HashSet;
import java.util.Set;

import static java.util.Calendar.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

public class AlarmReceiverTest extends AlarmFlowBase {
    private static final long DAY = AlarmManager.INTERVAL_DAY;

    @Test // J23
    public void schedulesDatedRepeatFromRowAndCancels() {
        // Repeat 3 with count 2 puts the trigger 3 × 2 = 6 days after the base time, with a repeat
        // interval of 3 days.
        add("reminder", null, 3, 0, 2);
        new AlarmReceiver().scheduleAlarm(app, id);
        ScheduledAlarm a = alarm(AlarmReceiver.class);
        assertEquals(at.getTimeInMillis() + 6 * DAY, a.triggerAtTime);
        assertEquals(3 * DAY, a.interval);
        // The request code is the id narrowed to int, which is the same key that alarm() matches
        // on.
        assertEquals((int) id, shadowOf(a.operation).getRequestCode());
        new AlarmReceiver().cancelAlarm(app, id);
        assertNull(alarm(AlarmReceiver.class));
    }

    @Test // J23 rule: timers repeat in minutes, offset by the handled count
    public void timerRepeatsInMinutes() {
        // The interval is repeat 5 × remindTime 60000 = 300000 ms. The trigger is accepted
        // anywhere from 660000 to 661000 ms after the base time.
        add("reminder", null, 5, 60000, 2);
        new AlarmReceiver().scheduleAlarm(app, id);
        ScheduledAlarm a = alarm(AlarmReceiver.class);
        assertEquals(at.getTimeInMillis() + 660500, a.triggerAtTime, 500);
        assertEquals(300000, a.interval);
    }

    @Test // J24
    public void firedAlarmOpensReminderDialog() {
        add("reminder", null, 0);
        new AlarmReceiver().scheduleAlarm(app, id);
        Intent open = fire(AlarmReceiver.class);
        assertEquals(ReminderDialog.class.getName(), open.getComponent().getClassName());
        assertEquals(id, open.getLongExtra("itemId", 0));
        // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a receiver's context, and
        // exact equality means no other flag may be set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_MULTIPLE_TASK, open.getFlags());
    }

    @Test // J39
    public void delayOpensWeekDayDialogAndCancels() {
        add("weekday", null, 0);
        new DelayReceiver().scheduleDelayMinutes(app, 0, id, 15);
        // The delay counts from the current clock, not the base time, so a 2-second tolerance
        // absorbs the time the call takes.
        assertEquals(System.currentTimeMillis() + 15 * 60000, alarm(DelayReceiver.class).triggerAtTime, 2000);
        assertEquals(WeekDayDialog.class.getName(), fire(DelayReceiver.class).getComponent().getClassName());
        // Scheduled again after firing, so cancelDelay has a pending alarm to remove.
        new DelayReceiver().scheduleDelayMinutes(app, 0, id, 15);
        new DelayReceiver().cancelDelay(app, id);
        assertNull(alarm(DelayReceiver.class));
    }

    @Test // J40: daily alarm, the alert only on days of the mask
    public void weekDayAlarmOpensDialogOnMaskDays() {
        add("weekday", null, 0);
        new WeekDayReceiver().setAlarm(app, id);
        ScheduledAlarm a = alarm(WeekDayReceiver.class);
        assertEquals(DAY, a.interval);
        at.setTimeInMillis(a.triggerAtTime);
        // 630 minutes is 10:30, the base time of day. The first trigger must fall within one day
        // from now, even though the row's date is two days ahead.
        assertEquals(630, at.get(HOUR_OF_DAY) * 60 + at.get(MINUTE));
        assertTrue(a.triggerAtTime - System.currentTimeMillis() <= DAY);
        assertEquals(id, fire(WeekDayReceiver.class).getLongExtra("itemId", 0));
        // With an all-off mask and a new row, the daily alarm still exists and fires, but no
        // dialog opens.
        mask = "0000000";
        add("weekday", null, 0);
        new WeekDayReceiver().setAlarm(app, id);
        assertNull(fire(WeekDayReceiver.class));
    }

    @Test // J41
    public void monthDayAlarmOpensDialogOnlyOnItsDay() {
        // The row uses today's date, so its day of month is due when the alarm fires and the
        // dialog opens.
        at.setTimeInMillis(System.currentTimeMillis());
        add("day_of_month", null, 0);
        new MonthDayReceiver().scheduleMonthDay(app, id);
        assertEquals(DAY, alarm(MonthDayReceiver.class).interval);
        assertEquals(WeekDayDialog.class.getName(), fire(MonthDayReceiver.class).getComponent().getClassName());
        new MonthDayReceiver().cancelMonthDay(app, id);
        assertNull(alarm(MonthDayReceiver.class));
        // A row for tomorrow's day of month fires without opening anything.
        at.add(DAY_OF_MONTH, 1);
        add("day_of_month", null, 0);
        new MonthDayReceiver().scheduleMonthDay(app, id);
        assertNull(fire(MonthDayReceiver.class));
    }

    @Test // J42
    public void butlerRearmsEachTypeButLocationAndDone() throws Exception {
        // Six rows are stored: two location types, a disabled reminder, a weekday, a month day and
        // an active reminder. The service is expected to arm exactly three of them, each with a
        // different receiver.
        add("location", null, 0);
        add("out_location_call", null, 0);
        add("reminder", null, 0);
        Reminder.disable(id, app);
        add("weekday", null, 0);
        add("day_of_month", null, 0);
        add("reminder", null, 0);
        Robolectric.buildService(TaskButlerService.class).create().startCommand(0, 1);
        // Polls up to 100 times at 50 ms intervals, about 5 s, until the AlarmReceiver alarm
        // appears, and only then counts the alarms.
        for (int i = 0; i < 100 && alarm(AlarmReceiver.class) == null; i++) Thread.sleep(50);
        assertEquals(3, am.getScheduledAlarms().size());
        assertEquals(3, am.getScheduledAlarms().stream()
                .map(a -> shadowOf(a.operation).getSavedIntent().getComponent()).distinct().count());
    }

    @Test // J43, J44
    public void bootStartsServicesNotificationAndRearms() {
        prefs.saveBoolean("status_notification", true);
        prefs.saveBoolean("auto_events", true);
        prefs.saveBoolean("auto_backup", true);
        add("reminder", null, 0);
        // Runs AsyncTasks inline, so any task started while the boot is handled finishes during
        // the idle below.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        // Started services are read in start order: the butler first, then SetBirthdays.
        assertEquals(TaskButlerService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SetBirthdays.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertNotNull(nm.getNotification(356));
        // The rearmed reminder fires at the stored base time. The auto-events and auto-backup
        // preferences saved above add alarms targeting EventsCheckAlarm and AutoSyncAlarm.
        assertEquals(at.getTimeInMillis(), alarm(AlarmReceiver.class).triggerAtTime);
        Set<String> targets = new HashSet<>();
        for (ScheduledAlarm a : am.getScheduledAlarms())
            targets.add(shadowOf(a.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(targets.contains(EventsCheckAlarm.class.getName()));
        assertTrue(targets.contains(AutoSyncAlarm.class.getName()));
    }
}
