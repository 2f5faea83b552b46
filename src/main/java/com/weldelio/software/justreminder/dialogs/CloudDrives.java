/*
 * Activity listing the Google accounts on the device; tapping one stores its name under
 * DriveSyncManager.ACCOUNT_KEY, the disconnect button stores an empty string, and the label is
 * redrawn from the saved value after every change.
 */
package com.weldelio.software.justreminder.dialogs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.weldelio.software.justreminder.cloud.DriveSyncManager;
import com.weldelio.software.justreminder.helpers.Preferences;
import com.dradatra.reminder.beta.R;

/**
 * Cloud drives screen: picks the Google account whose Drive keeps the backups, or none.
 */
public class CloudDrives extends AppCompatActivity implements AdapterView.OnItemClickListener,
        View.OnClickListener {
    private Preferences prefs;
    private Account[] accounts;
    private TextView accountView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cloud_drives);
        prefs = new Preferences(this);
        accountView = (TextView) findViewById(R.id.accountView);
        findViewById(R.id.disconnectDrive).setOnClickListener(this);
        // The names array is filled in the same order, so a list position maps straight to
        // accounts[position]; with no accounts the list is empty.
        accounts = AccountManager.get(this).getAccountsByType("com.google");
        String[] names = new String[accounts.length];
        for (int i = 0; i < accounts.length; i++) names[i] = accounts[i].name;
        ListView list = (ListView) findViewById(R.id.accountList);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(this);
        // Called once at start so the label shows the stored choice before any tap.
        showAccount();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the account name is saved, not the Account object.
        prefs.saveString(DriveSyncManager.ACCOUNT_KEY, accounts[position].name);
        showAccount();
    }

    @Override
    public void onClick(View v) {
        // An empty string is what showAccount reads as no account.
        prefs.saveString(DriveSyncManager.ACCOUNT_KEY, "");
        showAccount();
    }

    private void showAccount() {
        String name = prefs.loadString(DriveSyncManager.ACCOUNT_KEY);
        // Empty means none; otherwise the name is filled into the current-account string.
        accountView.setText(name.length() == 0 ? getString(R.string.drive_account_none)
                : getString(R.string.drive_account_current, name));
    }
}
