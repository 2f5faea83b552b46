package com.weldelio.software.justreminder;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.dradatra.reminder.beta.R;

/**
 * Voice commands help: the page from the assets in a WebView inside a dialog. The dialog button
 * closes the screen.
 */
public class VoiceHelp extends AppCompatActivity {

    static final String HELP_URL = "file:///android_asset/voice_help.html";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.setWebViewClient(new VoiceHelpWebViewClient(this));
        webView.loadUrl(HELP_URL);
        new AlertDialog.Builder(this)
                .setTitle(R.string.voice_commands_title)
                .setView(webView)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new VoiceHelpDismissListener(this))
                .show();
    }
}
