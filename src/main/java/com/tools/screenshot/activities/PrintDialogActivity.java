/*
 * Hosts a JavaScript-enabled WebView that loads a remote print dialog page. PrintWebViewClient
 * handles navigation, and PrintJsInterface is exposed to the page's script as AndroidPrintDialog.
 * The launching intent is kept in a package-visible field alongside the helpers that receive this
 * activity. A result for request code 65743 with RESULT_OK loads the SCAN_RESULT extra as the next
 * page.
 */
package com.tools.screenshot.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.tools.screenshot.R;

public class PrintDialogActivity extends AppCompatActivity {
    Intent intent;
    private WebView webView;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 65743 && resultCode == RESULT_OK) {
            this.webView.loadUrl(data.getStringExtra("SCAN_RESULT"));
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.dialog_print);
        this.webView = (WebView) findViewById(R.id.webview);
        this.intent = getIntent();
        // JavaScript is enabled and the interface added before the first loadUrl, so the first
        // page can already use them.
        this.webView.getSettings().setJavaScriptEnabled(true);
        this.webView.setWebViewClient(new PrintWebViewClient(this));
        this.webView.addJavascriptInterface(new PrintJsInterface(this), "AndroidPrintDialog");
        this.webView.loadUrl("https://www.google.com/cloudprint/dialog.html");
    }
}
