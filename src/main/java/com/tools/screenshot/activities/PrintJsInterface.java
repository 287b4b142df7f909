/*
 * Exposed to the cloud print page's JavaScript; every method reads the intent held by
 * PrintDialogActivity. getContent copies the file behind the intent's data URI into memory and
 * returns it base64-encoded, matching the "base64" that getEncoding reports, and onPostMessage
 * finishes the activity when the page signals close.
 */
package com.tools.screenshot.activities;

import android.util.Base64;
import android.webkit.JavascriptInterface;

import com.tools.screenshot.theme.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * What the cloud print dialog page asks for: the document's type, title and base64 content, taken
 * from the intent that started the activity. The page's close message finishes the activity.
 */
class PrintJsInterface {

    /**
     * Matched as a prefix, so a message that starts with this name and carries more text also
     * closes the activity.
     */
    static final String CLOSE_POST_MESSAGE_NAME = "cp-dialog-on-close";

    final PrintDialogActivity activity;

    PrintJsInterface(PrintDialogActivity activity) {
        this.activity = activity;
    }

    @JavascriptInterface
    public String getType() {
        return activity.intent.getType();
    }

    @JavascriptInterface
    public String getTitle() {
        return activity.intent.getStringExtra("title");
    }

    @JavascriptInterface
    public String getContent() {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileUtils.copy(activity.getContentResolver().openInputStream(activity.intent.getData()), out);
            return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // A failed read ends here, so the page receives an empty document instead of an exception.
        return "";
    }

    @JavascriptInterface
    public String getEncoding() {
        return "base64";
    }

    @JavascriptInterface
    public void onPostMessage(String message) {
        if (message.startsWith(CLOSE_POST_MESSAGE_NAME)) {
            activity.finish();
        }
    }
}
