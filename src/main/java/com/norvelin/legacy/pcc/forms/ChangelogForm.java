/*
 * Dialog-style screen that shows the changelog web page in a WebView filling the content, with
 * JavaScript enabled for that page.
 */
package com.norvelin.legacy.pcc.forms;

import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.norvelin.legacy.android.VASLogger;
import com.norvelin.legacy.mvc.DialogView;

public class ChangelogForm extends DialogView {
    private static final String CHANGELOG_URL = "https://docs.example/WhatsNew/PCC/WhatsNewPCC.htm";

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreateActivity(Bundle savedInstanceState) throws Exception {
        int orientation = ChangelogForm.this.getResources().getConfiguration().orientation;
        boolean portrait = Configuration.ORIENTATION_PORTRAIT == orientation;
        // Logs the orientation and this instance's hash in hex, so separate instances can be told
        // apart in the log.
        VASLogger.v(getClass(), "onCreate "+(portrait ? "portrait" : "landscape")+" 0x"+Integer.toHexString(this.hashCode()));
        setTitle("Changelog");

        WebView webView = new WebView(this);
        final WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        this.setContentView(webView);
        webView.loadUrl(CHANGELOG_URL);

    }

}
