/*
 * Opens the print screen from SingleImageActivity's menu, once for a PNG and once for a JPEG. It
 * reads what the dialog page would be given through the JavaScript interface registered as
 * "AndroidPrintDialog". The page's load is reported to the activity's WebViewClient by hand, using
 * a WebView whose loadUrl records the scripts it receives. The last part sends the page's messages
 * back through the same interface and checks that only the close message finishes
 * PrintDialogActivity.
 */
package com.tools.screenshot.activities;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Base64;
import android.webkit.WebView;

import com.tools.screenshot.R;
import com.tools.screenshot.TestUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Print from the single image's menu: the cloud print dialog page, the document the page is handed
 * through "AndroidPrintDialog", and its close message. Nothing is fetched: the page's load is told
 * to the client as the WebView would tell it.
 */
@RunWith(RobolectricTestRunner.class)
public class PrintDialogTest {

    private static final String DIALOG_URL = "https://www.google.com/cloudprint/dialog.html";

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void printMenuOpensDialogPageThatGetsTheImageAndClosesIt() throws Exception {
        PrintDialogActivity activity = null;
        PrintJsInterface page = null;
        for (Bitmap.CompressFormat format : new Bitmap.CompressFormat[]{Bitmap.CompressFormat.PNG, Bitmap.CompressFormat.JPEG}) {
            // The file's extension follows the format, and the interface is expected to report the
            // matching MIME type, with the file name as the title.
            String name = format == Bitmap.CompressFormat.PNG ? "shot.png" : "shot.jpg";
            File image = TestUtil.writeImage(new File(Environment.getExternalStorageDirectory(), name), 40, 30, 0xff00ff00, format);
            SingleImageActivity single = Robolectric.buildActivity(SingleImageActivity.class,
                    new Intent(app, SingleImageActivity.class).putExtra("EXTRA_IMAGE_PATH", image.getAbsolutePath())).setup().get();
            shadowOf(single).clickMenuItem(R.id.action_print);
            activity = Robolectric.buildActivity(PrintDialogActivity.class, shadowOf(single).getNextStartedActivity()).setup().get();
            WebView webView = (WebView) activity.findViewById(R.id.webview);
            assertEquals(DIALOG_URL, shadowOf(webView).getLastLoadedUrl());
            assertTrue(webView.getSettings().getJavaScriptEnabled());

            page = (PrintJsInterface) shadowOf(webView).getJavascriptInterface("AndroidPrintDialog");
            assertEquals(format == Bitmap.CompressFormat.PNG ? "image/png" : "image/jpeg", page.getType());
            assertEquals(name, page.getTitle());
            assertEquals("base64", page.getEncoding());
            // The content must decode back to the file's exact bytes, so the image is handed over
            // unchanged rather than re-encoded.
            assertArrayEquals(Files.readAllBytes(image.toPath()), Base64.decode(page.getContent(), Base64.DEFAULT));
        }

        // activity and page now hold the JPEG pass's objects, and the rest of the test uses them.
        final List<String> scripts = new ArrayList<>();
        // Overriding loadUrl captures the javascript: URLs the client injects instead of running
        // them.
        WebView recorder = new WebView(activity) {
            @Override
            public void loadUrl(String url) {
                scripts.add(url);
            }
        };
        WebView webView = (WebView) activity.findViewById(R.id.webview);
        shadowOf(webView).getWebViewClient().onPageFinished(recorder, "https://www.google.com/");
        // A finished load of any page other than the dialog injects nothing.
        assertTrue(scripts.isEmpty());
        shadowOf(webView).getWebViewClient().onPageFinished(recorder, DIALOG_URL);
        assertEquals("javascript:printDialog.setPrintDocument(printDialog.createPrintDocument("
                + "window.AndroidPrintDialog.getType(),window.AndroidPrintDialog.getTitle(),"
                + "window.AndroidPrintDialog.getContent(),window.AndroidPrintDialog.getEncoding()))", scripts.get(0));
        // The second script forwards the page's messages to onPostMessage.
        assertTrue(scripts.get(1).contains("window.AndroidPrintDialog.onPostMessage(evt.data)"));

        // The ready message leaves the activity open; only the close message finishes it.
        page.onPostMessage("cp-dialog-on-ready");
        assertFalse(activity.isFinishing());
        page.onPostMessage("cp-dialog-on-close");
        assertTrue(activity.isFinishing());
    }
}
