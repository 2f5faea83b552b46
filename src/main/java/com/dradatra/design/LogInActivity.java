package com.dradatra.design;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.weldelio.software.justreminder.module.NotificationSupport;
import com.weldelio.software.justreminder.views.CircularProgress;
import com.dradatra.reminder.beta.R;

/**
 * Launcher. After a finished first run (contacts_imported) it goes straight to the main screen;
 * otherwise it shows the first-run import, from this device or with a Google account.
 */
public class LogInActivity extends Activity {

    /**
     * Token scope for Google Tasks; Drive asks for its own token (DriveSyncManager).
     */
    private static final String AUTH_SCOPE = "oauth2:https://www.googleapis.com/auth/tasks";

    View progressView;
    TextView progressText;
    CompoundButton contactsCheck;
    Preferences prefs;
    String authToken;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = new Preferences(this);
        if (prefs.loadBoolean("contacts_imported")) {
            startActivity(new Intent(this, ScreenManager.class));
            finish();
            return;
        }
        // First-run defaults, taken from what the app's dialogs offer: the first snooze entry,
        // 5 minutes for the quick-note reminder, a daily backup and 10 minutes between missed-call
        // alerts. A value already set stays.
        String[] keys = {"delay_time", "quick_note_reminder_time", "auto_backup_interval", "missed_call_time"};
        int[] values = {5, 5, 24, 10};
        for (int i = 0; i < keys.length; i++) {
            if (!prefs.hasKey(keys[i])) prefs.saveInt(keys[i], values[i]);
        }
        if (!prefs.hasKey("quick_note_reminder")) prefs.saveBoolean("quick_note_reminder", true);
        setContentView(R.layout.login_layout);
        progressView = findViewById(R.id.progressView);
        progressText = (TextView) findViewById(R.id.progressText);
        contactsCheck = (CompoundButton) findViewById(R.id.contactsCheck);

        findViewById(R.id.localButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LocalSyncTask(LogInActivity.this, getApplicationContext(),
                        (CircularProgress) progressView, progressText).execute();
            }
        });
        findViewById(R.id.googleButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                chooseAccount();
            }
        });

        // The companion reminder app (free or pro, like LaunchAppListener) can be opened instead.
        String app = NotificationSupport.isFreeVersion() ? "com.weldelio.software.justreminder"
                : "com.weldelio.software.justreminderpro";
        if (getPackageManager().getLaunchIntentForPackage(app) != null) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.login_app_installed)
                    .setPositiveButton(R.string.login_open_app, new LaunchAppListener(this))
                    .setNegativeButton(R.string.dialog_close, new DismissClickListener(this))
                    .show();
        }
    }

    private void chooseAccount() {
        final Account[] accounts = AccountManager.get(this).getAccountsByType("com.google");
        if (accounts.length == 0) {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.login_no_account)
                    .setPositiveButton(R.string.dialog_close, new DismissClickListener(this))
                    .show();
            return;
        }
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
        new AlertDialog.Builder(this)
                .setTitle(R.string.login_choose_account)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        logIn(accounts[which]);
                    }
                })
                .show();
    }

    /**
     * Makes the account the Drive account, fetches its token for Google Tasks ("auth_token"),
     * then runs the Google import.
     */
    private void logIn(Account account) {
        prefs.saveString(DriveSyncManager.ACCOUNT_KEY, account.name);
        new AccountLoginTask(this) {
            @Override
            protected void onPostExecute(String token) {
                super.onPostExecute(token);
                if (authToken != null) prefs.saveString("auth_token", authToken);
                new GoogleSyncTask(LogInActivity.this, getApplicationContext(),
                        (CircularProgress) progressView, progressText).execute();
            }
        }.execute(account);
    }

    /**
     * Blocking; runs on the login task's worker thread. Null when no token could be had.
     */
    String getAuthToken(Account account) {
        try {
            return AccountManager.get(this).blockingGetAuthToken(account, AUTH_SCOPE, true);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 102) return;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            new ContactsImportTask(this, this).execute();
        } else {
            new AlertDialog.Builder(this)
                    .setMessage(R.string.login_permission_denied)
                    .setPositiveButton(R.string.login_open_settings, new OpenAppSettingsListener(this))
                    .setNegativeButton(R.string.dialog_close, new DismissClickListener(this))
                    .show();
        }
    }
}
