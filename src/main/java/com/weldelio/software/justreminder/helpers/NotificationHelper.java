package com.weldelio.software.justreminder.helpers;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;
import android.service.notification.StatusBarNotification;
import android.support.v4.app.NotificationCompat;

import com.dradatra.design.ScreenManager;
import com.dradatra.reminder.beta.R;
import com.weldelio.software.justreminder.dialogs.ReminderDialog;
import com.weldelio.software.justreminder.dialogs.WeekDayDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Status bar notifications of the app: reminder alerts (tagged with the reminder id, with the
 * alarm sound and vibration), the silent variant used while the reminder is spoken, the permanent
 * status notification and quick notes. The context is only read when a method runs, so the
 * helper can be built in a field initializer.
 */
public class NotificationHelper {
    public static final String CHANNEL_ID = "reminders";
    private static final int PERMANENT_ID = 356;
    private static final long[] VIBRATION = {0, 800, 400, 800};
    /**
     * Notification id last posted for each reminder id in this process.
     */
    private static final Map<Long, Integer> POSTED = new HashMap<>();

    private Context context;
    private MediaPlayer mediaPlayer;
    private Vibrator vibrator;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * The notification manager, with the app's channel created when missing.
     */
    public NotificationManager manager() {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(CHANNEL_ID) == null) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.notification_channel_name),
                    NotificationManager.IMPORTANCE_HIGH);
            // Sound and vibration are played by this helper, not by the channel.
            channel.setSound(null, null);
            channel.enableVibration(false);
            manager.createNotificationChannel(channel);
        }
        return manager;
    }

    /**
     * Opens the posting dialog (WeekDayDialog or ReminderDialog) for the reminder again, marked
     * with "int" = 1.
     */
    private PendingIntent reminderIntent(long id) {
        Intent intent = new Intent(context,
                context instanceof WeekDayDialog ? WeekDayDialog.class : ReminderDialog.class);
        intent.putExtra("itemId", id);
        intent.putExtra("int", 1);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return PendingIntent.getActivity(context, (int) id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private NotificationCompat.Builder reminderBuilder(String title, String type, long id,
                                                       boolean sendMode) {
        String text = sendMode ? context.getString(R.string.notification_send_text, type) : type;
        return new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_alarm_add_grey600_24dp)
                .setContentTitle(title)
                .setContentText(text)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setCategory(NotificationCompat.CATEGORY_ALARM)
                .setContentIntent(reminderIntent(id))
                .setOngoing(true);
    }

    /**
     * Posts the reminder notification and starts the alarm sound and vibration. count is the
     * number of times the alert has repeated; 0 posts it without the counter.
     */
    public void showReminder(String title, String type, int count, long id, String uuid,
                             int notificationId, boolean sendMode, boolean extraOptions) {
        NotificationCompat.Builder builder = reminderBuilder(title, type, id, sendMode);
        if (count > 0) builder.setNumber(count);
        POSTED.put(id, notificationId);
        manager().notify(String.valueOf(id), notificationId, builder.build());
        playAlert();
    }

    /**
     * Posts the reminder notification without sound; the reminder is spoken instead.
     */
    public void showTTSNotification(String title, String type, long id, int notificationId,
                                    boolean sendMode, boolean extraOptions) {
        POSTED.put(id, notificationId);
        manager().notify(String.valueOf(id), notificationId,
                reminderBuilder(title, type, id, sendMode).build());
    }

    private void playAlert() {
        discardMedia();
        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_ALARM);
        if (sound == null) sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        if (sound != null) {
            try {
                mediaPlayer = new MediaPlayer();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    mediaPlayer.setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_ALARM).build());
                } else {
                    mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);
                }
                mediaPlayer.setDataSource(context, sound);
                mediaPlayer.setLooping(false);
                mediaPlayer.prepare();
                mediaPlayer.start();
            } catch (Exception e) {
                e.printStackTrace();
                mediaPlayer = null;
            }
        }
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audio == null || audio.getRingerMode() != AudioManager.RINGER_MODE_SILENT) {
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            if (vibrator != null) vibrator.vibrate(VIBRATION, -1);
        }
    }

    /**
     * Removes the notification posted for this reminder id (tagged with the id, whatever
     * notification id it was posted under).
     */
    public void removeNotification(long id) {
        NotificationManager manager = manager();
        String tag = String.valueOf(id);
        Integer posted = POSTED.remove(id);
        if (posted != null) manager.cancel(tag, posted);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (StatusBarNotification sbn : manager.getActiveNotifications()) {
                if (tag.equals(sbn.getTag())) manager.cancel(tag, sbn.getId());
            }
        }
    }

    /**
     * Stops the alert sound and vibration.
     */
    public void discardMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            mediaPlayer = null;
        }
        if (vibrator != null) {
            vibrator.cancel();
            vibrator = null;
        }
    }

    /**
     * Frees the media when its owner goes away.
     */
    public void recycle() {
        discardMedia();
    }

    /**
     * Ongoing notification that opens the main screen.
     */
    public void showPermanent() {
        Intent intent = new Intent(context, ScreenManager.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, PERMANENT_ID, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_alarm_add_grey600_24dp)
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(context.getString(R.string.permanent_notification_text))
                .setPriority(NotificationCompat.PRIORITY_LOW)
                .setContentIntent(pending)
                .setOngoing(true)
                .build();
        manager().notify(PERMANENT_ID, notification);
    }

    /**
     * Shows a quick note in the status bar; the note id is the notification id.
     */
    public void showNoteNotification(String text, long noteId) {
        Intent intent = new Intent(context, ScreenManager.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, (int) noteId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_create_grey600_24dp)
                .setContentTitle(context.getString(R.string.note_notification_title))
                .setContentText(text)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setContentIntent(pending)
                .setAutoCancel(true)
                .build();
        manager().notify((int) noteId, notification);
    }
}
