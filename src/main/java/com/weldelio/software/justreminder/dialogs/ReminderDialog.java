/*
 * Shows a fired reminder as a full-screen dialog and runs the action its type asks for. onCreate
 * loads the record by the "itemId" extra, copies its fields, builds and colours the buttons, then
 * chooses what to show and do from the type string (call, message, application, browser link, or
 * anything else). Global preferences decide lock-screen display, wake, silent SMS, auto launch,
 * notification repeat and speech; when "extra_options" is on, the reminder's own flags replace
 * them. Button handlers combine dismissReminder, dismiss() and releaseReminder in different
 * orders, then finish. Speech runs as a chain: a data check with request code 111, then
 * onActivityResult creates the engine, then onInit speaks the title at full music volume, which
 * onDestroy puts back.
 */
package com.weldelio.software.justreminder.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.speech.tts.TextToSpeech;
import android.telephony.SmsManager;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.weldelio.software.justreminder.helpers.ActionHelper;
import com.weldelio.software.justreminder.helpers.AppSettings;
import com.weldelio.software.justreminder.helpers.ContactsHelper;
import com.weldelio.software.justreminder.helpers.NotificationHelper;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.helpers.MessageHelper;
import com.weldelio.software.justreminder.language.LanguageHelper;
import com.weldelio.software.justreminder.database.Reminder;
import com.weldelio.software.justreminder.database.ReminderDatabase;
import com.weldelio.software.justreminder.utils.AnimationHelper;
import com.weldelio.software.justreminder.views.IconBuilder;
import com.weldelio.software.justreminder.widgets.WidgetUpdater;
import com.weldelio.software.justreminder.services.AlarmReceiver;
import com.weldelio.software.justreminder.services.DelayReceiver;
import com.weldelio.software.justreminder.services.RepeatNotificationReceiver;
import com.weldelio.software.justreminder.views.RoundImageView;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.dradatra.reminder.beta.R;

/**
 * The activity is also the TextToSpeech init listener, so the engine created in onActivityResult
 * reports back through onInit on this same object.
 */
public class ReminderDialog extends Activity implements
        TextToSpeech.OnInitListener{

    /**
     * Music stream volume read in onCreate before any speech can raise it; onDestroy writes it
     * back.
     */
    private int originalVolume;
    private ReminderDatabase db;
    AlarmReceiver alarmReceiver = new AlarmReceiver();
    private DelayReceiver delayReceiver = new DelayReceiver();
    private RepeatNotificationReceiver repeatReceiver =
            new RepeatNotificationReceiver();
    /**
     * Stays -1 until onCreate loads the record; it is passed to every notification call.
     */
    int notificationId = -1;
    private TextToSpeech tts;
    private AppSettings themeHelper = new AppSettings(ReminderDialog.this);
    NotificationHelper reminderController = new NotificationHelper(ReminderDialog.this);
    int sendMode;
    /**
     * Each flag counts as on only when it equals 1, and each matters only while extraOptions is
     * true; otherwise the matching preference decides.
     */
    private int ttsFlag, notificationRepeatFlag, wakeFlag, unlockFlag, autoLaunchFlag;
    private int repeatCode;
    /**
     * Null here ends onCreate early, so later code that tests it can tell a missing row from a
     * loaded one.
     */
    private Reminder reminder;
    String uuid, title, target, contact;
    private String type;
    long reminderId;
    TextView reminderText;
    /**
     * Both counts feed the same test in the Cancel visibility block and in dismiss(), which
     * decides between update and disable.
     */
    private long remindersCount, totalCount;
    FloatingActionButton callButton;
    boolean darkTheme = false;
    boolean extraOptions = false;
    /**
     * Read from the "int" extra with default 0. The value 1 blocks auto launch and silent SMS and
     * makes showNotification pass a count of 0.
     */
    private int requestMode;
    /**
     * Set only by sendSMS; onDestroy unregisters whichever of them is non-null.
     */
    private BroadcastReceiver sentReceiver, deliveredReceiver;
    Preferences preferences;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new Preferences(ReminderDialog.this);
        Intent i = getIntent();
        // A missing extra gives id 0, which is looked up like any other id; if no record comes
        // back, the activity finishes below.
        reminderId = i.getLongExtra("itemId", 0);
        requestMode = i.getIntExtra("int", 0);

        db = new ReminderDatabase(ReminderDialog.this);
        // All record fields are copied before any view is built, because the branches and click
        // listeners below read these fields, not the record.
        reminder = Reminder.fromCursor(db.getReminder(reminderId));
        if (reminder != null) {
            title = reminder.getTitle();
            type = reminder.getType();
            target = reminder.getTarget();
            uuid = reminder.getUuid();
            repeatCode = reminder.getRepeatCode();
            notificationId = reminder.getNotificationId();
            sendMode = reminder.getSendMode();
            ttsFlag = reminder.getTts();
            notificationRepeatFlag = reminder.getNotificationRepeat();
            wakeFlag = reminder.getWake();
            unlockFlag = reminder.getUnlock();
            autoLaunchFlag = reminder.getAutoLaunch();
            totalCount = reminder.getTotalCount();
            remindersCount = reminder.getRemindersCount();
        } else {
            Log.d("JustRem", "--------------- nullable cursor ");
            // The return after finish keeps the rest of onCreate, with its view lookups and
            // notifications, from running for a missing row.
            finish();
            return;
        }

        boolean isFull = preferences.loadBoolean("unlock_device");
        extraOptions = preferences.loadBoolean("extra_options");
        boolean forceShow;
        // With extra options on, only the reminder's unlock flag counts. For example, unlockFlag 0
        // keeps the dialog off the lock screen even when "unlock_device" is true.
        if (extraOptions) forceShow = unlockFlag == 1;
        else forceShow = isFull;
        if (forceShow) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Show the dialog above the lock screen and turn the screen on
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                            | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                            | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
                }
            });
        }

        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The theme is set before setContentView so the layout inflates with the chosen style.
        setTheme(themeHelper.getStyle());
        setContentView(R.layout.reminder_dialog_layout);
        // Must follow setContentView, because it finds the buttons in the inflated layout and
        // moves each one into a new box.
        showButtonWords(this);
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setStatusBarColor(themeHelper.getStatusBarColor());
        }

        LinearLayout containerSingle = (LinearLayout) findViewById(R.id.single_container);
        containerSingle.setVisibility(View.VISIBLE);

        FloatingActionButton mOk = (FloatingActionButton) findViewById(R.id.buttonOk);
        FloatingActionButton mEdit = (FloatingActionButton) findViewById(R.id.buttonEdit);
        FloatingActionButton mCancel = (FloatingActionButton) findViewById(R.id.buttonCancel);
        callButton = (FloatingActionButton) findViewById(R.id.buttonCall);
        FloatingActionButton mDelayTime = (FloatingActionButton) findViewById(R.id.buttonDelay);
        FloatingActionButton mCustomDelay = (FloatingActionButton) findViewById(R.id.buttonDelayFor);
        FloatingActionButton mRepeat = (FloatingActionButton) findViewById(R.id.buttonNotification);

        darkTheme = preferences.loadBoolean("dark_theme");

        // Buttons are white with a dark pressed colour in the dark theme, and the reverse in the
        // light theme.
        setButtonColors(mOk, callButton, mCancel, mDelayTime, mCustomDelay, mRepeat, mEdit);

        // The quick-delay button shows the "delay_time" preference as its icon text; for example,
        // 10 draws "10". The custom-delay button shows "...".
        setButtonIcon(mDelayTime, String.valueOf(preferences.loadInt("delay_time")));
        setButtonIcon(mCustomDelay, "...");

        if (darkTheme) {
            mOk.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_done_grey600_24dp));
            mEdit.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_create_grey600_24dp));
            mCancel.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_clear_grey600_24dp));
            callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_call_grey600_24dp));
            mRepeat.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_favorite_grey600_24dp));
        } else {
            mOk.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_done_white_24dp));
            mEdit.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_create_white_24dp));
            mCancel.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_clear_white_24dp));
            callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_call_white_24dp));
            mRepeat.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_favorite_white_24dp));
        }

        final RoundImageView contactPhoto = (RoundImageView) findViewById(R.id.contactPhoto);
        contactPhoto.setVisibility(View.GONE);

        reminderText = (TextView) findViewById(R.id.remText);
        reminderText.setText("");

        // Kept final so the click listener below can read it; getType normally returns the type
        // copied from the record above.
        final String thisType = getType();

        if (thisType != null) {
            // matches takes a regular expression, but these literals have no special characters,
            // so each test is a whole-string equality. For example, "call" matches only "call" and
            // not "location_call".
            if (thisType.matches("call")
                    || thisType.matches("location_call")
                    || thisType.matches("skype")
                    || thisType.matches("skype_video")
                    || thisType.matches("out_location_call")) {

                // The two Skype types get no photo. Phone-call types look up a contact by the
                // target number and hide the photo view again when no bitmap is found.
                if (!thisType.startsWith("skype")) {
                    contactPhoto.setVisibility(View.VISIBLE);
                    long conID = ContactsHelper.findContactId(target, ReminderDialog.this);
                    Bitmap contactPhotoBitmap = ContactsHelper.loadContactPhoto(ReminderDialog.this, conID);
                    if (contactPhotoBitmap != null) {
                        contactPhoto.setImageBitmap(contactPhotoBitmap);
                    } else {
                        contactPhoto.setVisibility(View.GONE);
                    }
                }

                // The contact name is looked up for all five call-like types, Skype included, and
                // shown under the title with the raw target.
                contact = ContactsHelper.findContactName(target, ReminderDialog.this);
                reminderText.setText(title + "\n" + contact + "\n" + target);
            } else if (thisType.matches("message")
                    || thisType.matches("location_message")
                    || thisType.matches("out_location_message")
                    || thisType.matches("skype_chat")) {
                // With silent SMS on, the message is sent without asking, so the send button and
                // both delay buttons are hidden. Extra options put the reminder's own flag in its
                // place, as the sending below does.
                boolean isSilent = preferences.loadBoolean("silent_sms");
                if (extraOptions) isSilent = autoLaunchFlag == 1;
                if (!isSilent) {
                    reminderText.setText(title + "\n" + target);
                    callButton.setVisibility(View.VISIBLE);

                    if (darkTheme) {
                        callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_send_grey600_24dp));
                    } else {
                        callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_send_white_24dp));
                    }
                } else {
                    reminderText.setText(title + "\n" + target);
                    callButton.setVisibility(View.GONE);
                    mDelayTime.setVisibility(View.GONE);
                    mCustomDelay.setVisibility(View.GONE);
                }
            } else if (thisType.matches("application")) {
                PackageManager pm = getPackageManager();
                ApplicationInfo ai;
                try {
                    // An unknown package name raises NameNotFoundException, so ai becomes null and
                    // the text shows "???" instead of a label.
                    ai = pm.getApplicationInfo(target, 0);
                } catch (final PackageManager.NameNotFoundException e) {
                    ai = null;
                }
                final String applicationName = (String) (ai != null ? pm.getApplicationLabel(ai) : "???");
                reminderText.setText(applicationName);
                callButton.setVisibility(View.VISIBLE);

                if (darkTheme) {
                    callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_open_in_browser_grey600_24dp));
                } else {
                    callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_open_in_browser_white_24dp));
                }

            } else if (thisType.matches("application_browser")) {
                // Browser reminders show the link itself as the only text.
                reminderText.setText(target);
                callButton.setVisibility(View.VISIBLE);

                if (darkTheme) {
                    callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_open_in_browser_grey600_24dp));
                } else {
                    callButton.setIconDrawable(AnimationHelper.getDrawable(ReminderDialog.this, R.drawable.ic_open_in_browser_white_24dp));
                }
            } else {
                reminderText.setText(title);
                callButton.setVisibility(View.GONE);
            }
        } else {
            reminderText.setText(title);
            callButton.setVisibility(View.GONE);
        }

        // Types starting with "location" or "out_location" lose both delay buttons, whatever
        // branch above chose their text.
        if (thisType != null && (thisType.startsWith("location")
                || thisType.startsWith("out_location"))) {
            mDelayTime.setVisibility(View.GONE);
            mCustomDelay.setVisibility(View.GONE);
        }

        // Runs after the layout is built; it only acts when the wake setting is on and the screen
        // is off.
        wakeScreen();

        // Cancel is hidden when the reminder does not repeat, and also when totalCount -
        // remindersCount - 1 == 0. For example, totalCount 3 and remindersCount 2 hide it, while
        // remindersCount 1 shows it.
        // dismiss() uses the same test to choose disable over update, so keep the two in step.
        if (repeatCode == 0){
            mCancel.setVisibility(View.GONE);
        } else {
            if (totalCount > 0) {
                if (totalCount - remindersCount - 1 == 0) {
                    mCancel.setVisibility(View.GONE);
                } else {
                    mCancel.setVisibility(View.VISIBLE);
                }
            } else {
                mCancel.setVisibility(View.VISIBLE);
            }
        }

        // Cancel clears the repeat alarm, the notification and the window state, but never calls
        // dismiss(), so the record is neither advanced nor disabled.
        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReminder(ttsFlag);
                releaseReminder();
                if (reminderText.getText() != null) {
                    Toast.makeText(getApplicationContext(),
                            reminderText.getText().toString(),
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });

        mRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRepeatDialog();
            }
        });

        mOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ok is the path that completes the reminder: dismiss() advances or disables the
                // record before releaseReminder clears the screen flags and the toast repeats the
                // dialog text.
                dismissReminder(ttsFlag);
                dismiss();
                releaseReminder();
                if (reminderText.getText() != null) {
                    Toast.makeText(getApplicationContext(), reminderText.getText().toString(),
                            Toast.LENGTH_SHORT).show();
                }
                finish();
            }
        });

        mEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The record is advanced or disabled before the edit screen opens with the same
                // id.
                dismissReminder(ttsFlag);
                dismiss();
                Intent i = new Intent(ReminderDialog.this, ReminderAddReverse.class);
                i.putExtra("itemId", reminderId);
                startActivity(i);
                finish();
            }
        });

        mDelayTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike Ok, this leaves the record as it is and passes the id to the delay
                // receiver with the value 1.
                dismissReminder(ttsFlag);

                delayReceiver.scheduleDelay(ReminderDialog.this, 1, reminderId);
                finish();
            }
        });

        mCustomDelay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismissReminder(ttsFlag);

                // The custom delay is chosen in ReminderAddDelay, which gets the same id; this
                // activity closes at once.
                Intent i = new Intent(ReminderDialog.this, ReminderAddDelay.class);
                i.putExtra("itemId", reminderId);
                startActivity(i);
                finish();
            }
        });

        callButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thisType != null) {
                    // This list includes "skype_chat", which the display code above treats as a
                    // message, so a Skype chat reminder is handled by makeCall here.
                    if (thisType.matches("call")
                            || thisType.matches("location_call")
                            || thisType.matches("out_location_call")
                            || thisType.matches("skype")
                            || thisType.matches("skype_video")
                            || thisType.matches("skype_chat")) {
                        ActionHelper.makeCall(target, thisType, ReminderDialog.this);
                        reminderController.removeNotification(reminderId);
                        dismiss();
                        repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
                        finish();
                    } else if (thisType.matches("message")
                            || thisType.matches("location_message")
                            || thisType.matches("out_location_message")) {
                        // The SMS body is the reminder title and the recipient is the target.
                        sendSMS(target, title, uuid);
                        releaseReminder();
                        reminderController.removeNotification(reminderId);
                        dismiss();
                        repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
                        finish();
                    } else if (thisType.matches("application")) {
                        // Both launch helpers dismiss the record and finish the activity
                        // themselves.
                        handleLaunch(target);
                    } else if (thisType.matches("application_browser")) {
                        handleLink(target);
                    }
                }
            }
        });

        boolean isAutoLaunch = preferences.loadBoolean("application_auto_launch");
        boolean isSilentSMS = preferences.loadBoolean("silent_sms");
        if (extraOptions) {
            // Under extra options both auto launch and silent SMS follow the same autoLaunchFlag.
            isAutoLaunch = autoLaunchFlag == 1;
            isSilentSMS = autoLaunchFlag == 1;
        }
        // Message types either send at once or notify; application and browser types either launch
        // or notify; every other type, including a null one, notifies with count 1.
        if (thisType != null) {
            if (!thisType.matches("message") &&
                    !thisType.matches("location_message") &&
                    !thisType.matches("out_location_message")) {
                if (thisType.matches("application")) {
                    // Auto-launch closes the activity through handleLaunch or handleLink, so the
                    // notification is shown only without it.
                    if (isAutoLaunch && requestMode != 1) {
                        handleLaunch(target);
                    } else {
                        showNotification(1);
                    }
                } else if (thisType.matches("application_browser")) {
                    if (isAutoLaunch && requestMode != 1) {
                        handleLink(target);
                    } else {
                        showNotification(1);
                    }
                } else {
                    showNotification(1);
                }
            } else {
                // A silently sent SMS leaves the record, the alarm and the dialog as they are;
                // only the send button path also dismisses and finishes.
                if (isSilentSMS && requestMode != 1) {
                    sendSMS(target, title, uuid);
                } else {
                    showNotification(1);
                }
            }
        } else {
            showNotification(1);
        }

        boolean isRepeat = preferences.loadBoolean("notification_repeat");
        if (extraOptions) isRepeat = notificationRepeatFlag == 1;
        // Starts the repeat alarm for this id; every dismissing path above cancels it again.
        if (isRepeat) {
            repeatReceiver.setAlarm(ReminderDialog.this, reminderId);
        }

        final AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The volume is captured before the speech chain can start, so onDestroy can restore it.
        originalVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);

        boolean isSpeech = preferences.loadBoolean("tts_enabled");
        if (extraOptions) isSpeech = ttsFlag == 1;
        // The data check answers in onActivityResult under request code 111; a device with no
        // checker activity throws ActivityNotFoundException, which is only logged, and speech
        // never starts.
        if (isSpeech) {
            Intent checkTTSIntent = new Intent();
            checkTTSIntent.setAction(TextToSpeech.Engine.ACTION_CHECK_TTS_DATA);
            try {
                startActivityForResult(checkTTSIntent, 111);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the copied type first, then the record's type, and re-reads the database only when
     * both are missing; an id of 0 with no record gives "".
     */
    final String getType() {
        if (type != null) {
            return type;
        } else if (reminder != null) {
            return reminder.getType();
        } else if (reminderId != 0) {
            return Reminder.fromCursor(db.getReminder(reminderId)).getType();
        } else {
            return "";
        }
    }

    /**
     * Releases the window and speech only when tts is 1. It always cancels the repeat alarm and
     * removes the notification, and it never changes the record itself.
     */
    private void dismissReminder(int tts) {
        if (tts == 1){
            releaseReminder();
        }
        repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
        reminderController.removeNotification(reminderId);
    }

    /**
     * Advances a repeating reminder to its next occurrence or disables it. repeatCode 0 always
     * disables. A non-positive totalCount always updates. Otherwise the record is disabled only
     * when totalCount - remindersCount - 1 is 0. Ends by rescheduling through refresh.
     */
    final void dismiss() {
        if (repeatCode != 0){
            if (totalCount > 0) {
                // For example, with totalCount 5, remindersCount 4 gives 0 and disables the
                // record, while remindersCount 2 gives 2 and updates it.
                if ((totalCount - remindersCount - 1) != 0) {
                    Reminder.update(reminderId, ReminderDialog.this);
                } else {
                    Reminder.disable(reminderId, ReminderDialog.this);
                }
            } else {
                Reminder.update(reminderId, ReminderDialog.this);
            }
        } else {
            Reminder.disable(reminderId, ReminderDialog.this);
        }
        Reminder.refresh(ReminderDialog.this);
    }

    /**
     * Draws the text as a round icon that contrasts with the theme: dark grey on dark theme, white
     * otherwise, bold, upper case, size 30.
     */
    private void setButtonIcon(FloatingActionButton button, String first) {
        int color;
        if (darkTheme) {
            color = Color.DKGRAY;
        } else {
            color = Color.WHITE;
        }
        Drawable text = IconBuilder.builder()
                .beginConfig()
                .textColor(color)
                .useFont(Typeface.DEFAULT)
                .fontSize(30)
                .bold()
                .toUpperCase()
                .endConfig()
                .buildRound(first, 0);

        button.setIconDrawable(text);
    }

    /**
     * Puts each round button's description under it as a word; the button, hidden or shown,
     * takes its word along (getbase keeps it as the fab_label tag).
     */
    static void showButtonWords(Activity activity) {
        int[] ids = {R.id.buttonOk, R.id.buttonEdit, R.id.buttonCancel, R.id.buttonCall,
                R.id.buttonDelay, R.id.buttonDelayFor, R.id.buttonNotification};
        // Each button is removed and put back at its old index inside a vertical box, so the row
        // keeps its order while the word sits under the button.
        for (int id : ids) {
            View button = activity.findViewById(id);
            // Assumes every listed button's parent is a ViewGroup, which holds for views inflated
            // into a layout.
            ViewGroup row = (ViewGroup) button.getParent();
            int at = row.indexOfChild(button);
            row.removeView(button);
            LinearLayout box = new LinearLayout(activity);
            box.setOrientation(LinearLayout.VERTICAL);
            box.setGravity(Gravity.CENTER_HORIZONTAL);
            box.addView(button);
            TextView word = new TextView(activity);
            word.setText(button.getContentDescription());
            word.setPadding(16, 0, 16, 0);
            box.addView(word, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
            row.addView(box, at);
            // The word view is stored under fab_label so the button can reach its label later.
            button.setTag(R.id.fab_label, word);
        }
    }

    /**
     * Applies the same normal and pressed colours to every button passed, chosen by darkTheme.
     */
    private void setButtonColors(FloatingActionButton... buttons) {
        for (FloatingActionButton button : buttons) {
            if (darkTheme) {
                button.setColorNormal(getResources().getColor(R.color.colorWhite));
                button.setColorPressed(getResources().getColor(R.color.colorGrayDark));
            } else {
                button.setColorNormal(getResources().getColor(R.color.colorGrayDark));
                button.setColorPressed(getResources().getColor(R.color.colorWhite));
            }
        }
    }

    /**
     * With speech off, requestMode 1 forces a count of 0 and any other mode passes count through.
     * With speech on, the speech notification is used instead.
     */
    private void showNotification(int count) {
        preferences = new Preferences(ReminderDialog.this);
        String thisType = getType();
        boolean isSpeech = preferences.loadBoolean("tts_enabled");
        if (extraOptions) isSpeech = ttsFlag == 1;
        if (!isSpeech) {
            if (requestMode == 1) {
                reminderController.showReminder(title, thisType, 0, reminderId, uuid, notificationId, sendMode == 1, extraOptions);
            } else {
                reminderController.showReminder(title, thisType, count, reminderId, uuid, notificationId, sendMode == 1, extraOptions);
            }
        } else {
            reminderController.showTTSNotification(title, thisType, reminderId, notificationId, sendMode == 1, extraOptions);
        }
    }

    /**
     * The setting is re-read here. The lock is acquired and released at once:
     * ACQUIRE_CAUSES_WAKEUP turns the screen on when the lock is acquired, and the window flags
     * from onCreate keep it on.
     */
    public void wakeScreen() {
        preferences = new Preferences(ReminderDialog.this);
        boolean isWake = preferences.loadBoolean("wake_status");
        if (extraOptions) isWake = wakeFlag == 1;
        if (isWake){
            if (!((PowerManager)getSystemService(POWER_SERVICE)).isScreenOn()) {
                PowerManager.WakeLock wl = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(
                        PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP, "Just");
                wl.acquire();
                wl.release();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 111 is handled. A passing check creates the engine with this activity as
        // listener, so onInit follows; any other result opens the installer for speech data.
        if (requestCode == 111) {
            if (resultCode == TextToSpeech.Engine.CHECK_VOICE_DATA_PASS) {
                tts = new TextToSpeech(ReminderDialog.this, this);
            } else {
                Intent installIntent = new Intent();
                installIntent.setAction(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                try {
                    startActivity(installIntent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Opens the link, then treats the reminder as done, just like the Ok path.
     */
    public void handleLink(String link) {
        ActionHelper.openLink(link, ReminderDialog.this);
        reminderController.removeNotification(reminderId);
        dismiss();
        repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
        finish();
    }

    /**
     * Same sequence as handleLink, with an application launch by package name in place of the
     * link.
     */
    public void handleLaunch(String packageName) {
        ActionHelper.launchApplication(packageName, ReminderDialog.this);
        reminderController.removeNotification(reminderId);
        dismiss();
        repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
        finish();
    }

    public void showRepeatDialog() {
        // The index of each label is the selection value in the switch below, so the two lists
        // must stay in the same order.
        final CharSequence[]
                items = {getString(R.string.repeat_5_min),
                getString(R.string.repeat_10_min), getString(R.string.repeat_15_min),
                getString(R.string.repeat_30_min), getString(R.string.repeat_45_min),
                getString(R.string.repeat_60_min), getString(R.string.repeat_90_min),
                getString(R.string.repeat_120_min), getString(R.string.string_5_hours),
                getString(R.string.string_1_day), getString(R.string.string_2_days),
                getString(R.string.string_1_week)};

        AlertDialog.Builder builder = new AlertDialog.Builder(ReminderDialog.this);
        builder.setTitle(getString(R.string.time_dialog_title));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int selection) {
                final long MINUTE = 60 * 1000L;
                final long HOUR = 60 * MINUTE;
                final long DAY = 24 * HOUR;
                final long WEEK = 7 * DAY;
                long time = 0;
                // An unknown selection leaves time at 0, which becomes a delay of 0 minutes.
                switch(selection) {
                    case 0:
                        time = 5 * MINUTE;
                        break;
                    case 1:
                        time = 10 * MINUTE;
                        break;
                    case 2:
                        time = 15 * MINUTE;
                        break;
                    case 3:
                        time = 30 * MINUTE;
                        break;
                    case 4:
                        time = 45 * MINUTE;
                        break;
                    case 5:
                        time = HOUR;
                        break;
                    case 6:
                        time = 90 * MINUTE;
                        break;
                    case 7:
                        time = 2 * HOUR;
                        break;
                    case 8:
                        time = 5 * HOUR;
                        break;
                    case 9:
                        time = DAY;
                        break;
                    case 10:
                        time = 2 * DAY;
                        break;
                    case 11:
                        time = WEEK;
                        break;
                }

                // Both the repeat alarm and the main alarm for this id are cancelled before the
                // new delay is scheduled.
                releaseReminder();
                repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
                alarmReceiver.cancelAlarm(ReminderDialog.this, reminderId);

                // The delay is passed in whole minutes. For example, one week is 7 × 24 × 60 =
                // 10080.
                delayReceiver.scheduleDelayMinutes(ReminderDialog.this, 1, reminderId, (int) (time / MINUTE));
                reminderController.removeNotification(reminderId);
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    private void sendSMS(String phoneNumber, String message, final String uuID) {
        String SENT = "SMS_SENT";
        String DELIVERED = "SMS_DELIVERED";

        // The sent and delivered reports come back as broadcasts with the action strings above, so
        // the receivers must use the same strings.
        PendingIntent sentPI = PendingIntent.getBroadcast(ReminderDialog.this, 0,
                new Intent(SENT), 0);

        PendingIntent deliveredPI = PendingIntent.getBroadcast(ReminderDialog.this, 0,
                new Intent(DELIVERED), 0);

        // The receivers are kept in fields so onDestroy can unregister them after the activity
        // ends.
        sentReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
            }
        };
        registerReceiver(sentReceiver, new IntentFilter(SENT));

        deliveredReceiver = new BroadcastReceiver(){
            @Override
            public void onReceive(Context arg0, Intent arg1) {
            }
        };
        registerReceiver(deliveredReceiver, new IntentFilter(DELIVERED));

        SmsManager smsManager = SmsManager.getDefault();
        smsManager.sendTextMessage(phoneNumber, null, message, sentPI, deliveredPI);
    }

    /**
     * Can run several times in one dialog's life, from buttons, back and onDestroy. The tts null
     * check covers dialogs that never started speech.
     */
    public void releaseReminder(){
        // Drop the keep-awake and lock screen flags
        getWindow().clearFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
                        | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        );
        if (tts != null){
            tts.stop();
            tts.shutdown();
        }
        // Refreshes widgets and resets the stored state of this id on every release, not only when
        // the reminder completes.
        new WidgetUpdater(ReminderDialog.this).updateWidgets();
        Reminder.resetState(ReminderDialog.this, reminderId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        // Only the first touch of a gesture stops the playing media; the event still goes to the
        // default handler.
        if (action == MotionEvent.ACTION_DOWN) {
            reminderController.discardMedia();
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Only receivers that sendSMS registered are unregistered; the fields stay null otherwise.
        if (sentReceiver != null) unregisterReceiver(sentReceiver);
        if (deliveredReceiver != null) unregisterReceiver(deliveredReceiver);
        reminderController.recycle();
        releaseReminder();
        final AudioManager audioManager =
                (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Restores the volume captured in onCreate, after speech may have raised it to maximum.
        // None was captured when the reminder row was missing.
        if (reminder != null) audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, originalVolume, 0);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back always stops media. With "smart_fold" on, the task moves to the background and the
        // repeat alarm is cancelled, but the notification and the record stay. Without it, a
        // message asks the user to use a button.
        reminderController.discardMedia();
        boolean isFold = new Preferences(this).loadBoolean("smart_fold");
        if (isFold) {
            moveTaskToBack(true);
            repeatReceiver.cancelAlarm(ReminderDialog.this, reminderId);
            releaseReminder();
        } else {
            MessageHelper.showMessage(this, getString(R.string.must_click_message));
        }
    }

    @Override
    public void onInit(int status) {
        preferences = new Preferences(ReminderDialog.this);
        // The speech language comes from LanguageHelper. Missing or unsupported language data is
        // only logged, and nothing is spoken.
        if (status == TextToSpeech.SUCCESS) {
            LanguageHelper languageHelper = new LanguageHelper();
            int result = tts.setLanguage(languageHelper.getLocale(ReminderDialog.this, false));
            if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                Log.e("error", "This Language is not supported");
            } else {
                // A null or empty title skips speech, and the music volume then stays unchanged.
                if (title != null && !title.matches("")) {
                    try {
                        // Waits one second on the calling thread before raising the volume and
                        // speaking.
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    AudioManager audioManager = (AudioManager) getSystemService(
                            Context.AUDIO_SERVICE);
                    // Music volume is set to its maximum; onDestroy sets it back to
                    // originalVolume.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
                            audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC), 0);

                    // API 21 added the speak overload with a Bundle and an utterance id; older
                    // devices use the three-argument form.
                    if (Build.VERSION.SDK_INT >= 21) {
                        tts.speak(title, TextToSpeech.QUEUE_FLUSH, null, null);
                    } else {
                        tts.speak(title, TextToSpeech.QUEUE_FLUSH, null);
                    }
                }
            }
        } else {
            Log.e("error", "Initialization Failed!");
        }
    }
}
