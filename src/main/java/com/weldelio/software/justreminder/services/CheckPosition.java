/*
 * An IntentService for location reminders: each intent is passed, with the service, to a new
 * thread running PositionRunnable. showReminder sets the reminder's location status to 1, opens
 * ReminderDialog with the distance text and then runs RescheduleTask. showNotification posts a
 * notification showing the distance, keyed by the reminder id.
 */
package com.weldelio.software.justreminder.services;

import android.app.IntentService;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.weldelio.software.justreminder.async.RescheduleTask;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.dialogs.ReminderDialog;
import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.helpers.ReminderTimeHelper;
import com.dradatra.reminder.beta.R;

public class CheckPosition extends IntentService{

    //geolocation tasks
    ReminderDatabase dbHelper;
    ReminderTimeHelper dayHelper;

    public CheckPosition() {
        super("CheckPosition");
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; work arrives only through started intents.
        return null;
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        final Thread geolocationThread = new Thread(new PositionRunnable(this, intent));
        geolocationThread.start();
    }

    final void showReminder(long id, String distance) {
        // The status is written and the database closed before the dialog opens.
        ReminderDatabase db = new ReminderDatabase(getApplicationContext()).open();
        db.setLocationStatus(id, 1);
        db.close();
        Intent i = new Intent(getApplicationContext(), ReminderDialog.class);
        i.putExtra("taskDialog", distance);
        i.putExtra("itemId", id);
        // Started from a service context, so NEW_TASK is required.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getApplication().startActivity(i);
        refreshTasksAsync();
    }

    final void showNotification(long id, int distance, int tonePosition, String task) {
        // The id's low 32 bits become the notification id, so a later notification for the same
        // reminder replaces the earlier one.
        int notificationId = (int) id;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(),
                NotificationHelper.CHANNEL_ID);
        builder.setContentText(Integer.toString(distance));
        // A notification without a small icon cannot be posted, so every one gets it. The title
        // is set only when tonePosition is not 1.
        builder.setSmallIcon(R.drawable.ic_navigation_white_24dp);
        if (tonePosition != 1) {
            builder.setContentTitle(task);
            builder.setContentText(Integer.toString(distance));
        }
        new NotificationHelper(this).manager().notify(notificationId, builder.build());
    }

    private void refreshTasksAsync() {
        // Runs RescheduleTask with the application context, since that task can outlive this
        // service call.
        new RescheduleTask(getApplicationContext()).execute();
    }
}
