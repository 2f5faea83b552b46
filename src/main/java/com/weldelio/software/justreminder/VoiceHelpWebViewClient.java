/*
 * Keeps link navigation inside the WebView: each clicked URL is loaded into the same view, and
 * returning true stops the system from handling it elsewhere.
 */
package com.weldelio.software.justreminder;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VoiceHelpWebViewClient extends WebViewClient {

    final VoiceHelp help;

    VoiceHelpWebViewClient(VoiceHelp help){
        this.help = help;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        return true;
    }
}
