package com.dradatra.design;

import android.accounts.Account;
import android.os.AsyncTask;
import android.view.View;

import com.dradatra.reminder.beta.R;

/**
 * This class contains logic to fetch auth token.
 *
 */
class AccountLoginTask extends AsyncTask<Account, Void, String> {

    final LogInActivity activity;

    /**
     * Constructor.
     * @param activity Instance of login activity.
     */
    AccountLoginTask(LogInActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(Account... params) {
        return fetchAuthToken(params);
    }

    @Override
    protected void onPostExecute(String token) {
        saveAuthToken(token);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before the background fetch, so the progress view shows first.
        activity.progressView.setVisibility(View.VISIBLE);
        activity.progressText.setText(activity.getString(R.string.string_try_to_log_in));
    }

    /**
     * Retrieve auth token.
     * @param params Account.
     * @return Auth token.
     */
    protected String fetchAuthToken(Account... params) {
        // Only the first account is used and any extra ones are ignored; executing with no account
        // throws here.
        return activity.getAuthToken(params[0]);
    }

    /**
     * Save auth token.
     * @param token Auth token.
     */
    protected void saveAuthToken(String token) {
        // A null token leaves any earlier token unchanged.
        if (token != null) activity.authToken = token;
    }
}
