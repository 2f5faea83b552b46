package com.dradatra.design;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;

import com.weldelio.software.justreminder.database.NotesDatabase;
import com.weldelio.software.justreminder.helpers.AppUtils;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.utils.AnimationHelper;
import com.dradatra.reminder.beta.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Quick notes: saves the typed note, then offers to show it as a notification and to add a
 * reminder for it.
 */
public class MainActivity extends Activity {

    View notificationPanel;
    View reminderPanel;
    boolean animationEnabled = true;
    Preferences sharedPrefs;
    private EditText noteField;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_note_layout);
        sharedPrefs = new Preferences(this);
        noteField = (EditText) findViewById(R.id.noteField);
        notificationPanel = findViewById(R.id.notificationPanel);
        reminderPanel = findViewById(R.id.reminderPanel);
        findViewById(R.id.createButton).setOnClickListener(new MainActivityClickListener(this));

        if (!sharedPrefs.loadBoolean("beta_shown")) {
            showFlagDialog(R.string.beta_dialog_text, true);
        } else if (!sharedPrefs.loadBoolean("thanks_shown")) {
            showFlagDialog(R.string.thanks_dialog_text, false);
        }
    }

    private void showFlagDialog(int text, boolean beta) {
        new AlertDialog.Builder(this)
                .setMessage(text)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_ok, new DismissAndSaveFlagListener(this, beta))
                .show();
    }

    /**
     * Stores the typed note and, a moment later, offers the notification panel for it.
     */
    void createQuickNote() {
        String text = noteField.getText().toString().trim();
        if (text.length() == 0) return;
        NotesDatabase db = new NotesDatabase(this);
        db.open();
        String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        long id = db.addNote(text, date, 0, AppUtils.generateUuid(), null, 0);
        db.close();
        noteField.setText("");
        new Handler().postDelayed(new DeferredReminderRunnable(this, text, id), 300);
    }

    boolean isPanelShown() {
        return notificationPanel.getVisibility() == View.VISIBLE
                || reminderPanel.getVisibility() == View.VISIBLE;
    }

    void showNotificationPanel(String text, long noteId) {
        findViewById(R.id.notificationYes).setOnClickListener(new QuickNoteClickListener(this, text, noteId));
        findViewById(R.id.notificationNo).setOnClickListener(new QuickNoteReminderClickListener(this, text, noteId));
        notificationPanel.setVisibility(View.VISIBLE);
    }

    void showReminderPanel(String text, long noteId) {
        findViewById(R.id.reminderYes).setOnClickListener(new CreateQuickNoteClickListener(this, text, noteId));
        findViewById(R.id.reminderNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationHelper.hide(reminderPanel, animationEnabled);
            }
        });
        reminderPanel.setVisibility(View.VISIBLE);
    }
}
