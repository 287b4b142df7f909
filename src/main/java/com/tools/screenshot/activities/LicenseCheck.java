package com.tools.screenshot.activities;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;

import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.ServerManagedPolicy;
import com.tools.screenshot.R;
import com.tools.screenshot.theme.ScreenshotUtils;

public class LicenseCheck extends AppCompatActivity {
    // Placeholder salt; replace with the app's own random bytes.
    private static final byte[] salt = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    private LicenseCheckerCallback licensePolicy;
    private LicenseChecker licenseChecker;
    ProgressDialog progressDialog;
    /**
     * Needs the pro branch of onCreate to have run, because progressDialog and licenseChecker are
     * only set there. It can be called again, and the dialog is shown only when not already
     * visible.
     */
    final void startLicenseCheck() {
        if (!this.progressDialog.isShowing()) {
            this.progressDialog.show();
        }
        this.licenseChecker.checkAccess(this.licensePolicy);
    }

    private Handler handler;

    final void showErrorDialog() {
        // handler is also set only in the pro branch, so this method and showLicenseResult need
        // that branch to have run.
        handler.post(new ShowErrorRunnable(this));
    }

    void showLicenseResult(final boolean z) {
        this.handler.post(new ShowResultRunnable(this, z));
    }

    final void openHome() {
        startActivity(new Intent(this, HomeActivity.class));
        finish();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        if (ScreenshotUtils.isProVersion(this)) {
        	handler = new Handler();
            String string = Settings.Secure.getString(getContentResolver(), "android_id");
            this.licensePolicy = new LicenseCallbackPolicy(this);
            this.licenseChecker = new LicenseChecker(this, new ServerManagedPolicy(this, new AESObfuscator(salt, getPackageName(), string)), "YOUR_BASE64_LICENSE_PUBLIC_KEY");
            this.progressDialog = new ProgressDialog(this);
            this.progressDialog.setMessage(getString(R.string.checking_license) + "...");
            startLicenseCheck();
            // Returning skips openHome, so leaving this screen depends on the outcome of the
            // check.
            return;
        }
        openHome();
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        // Dialog id 1 picks the retry text and button, and any other id picks the buy text. Both
        // forms offer quit, and z is passed on so RetryOrBuyListener knows which form it serves.
        boolean z = i == 1;
        return new AlertDialog.Builder(this).setTitle(R.string.unlicensed_dialog_title).setMessage(z ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body).setPositiveButton(z ? R.string.retry_button : R.string.buy_button, new RetryOrBuyListener(this, z)).setNegativeButton(R.string.quit_button, new QuitListener(this)).create();
    }

    @Override
    protected void onDestroy() {
        // Null when the pro branch never ran.
        if (this.licenseChecker != null) {
            this.licenseChecker.onDestroy();
        }
        super.onDestroy();
    }
}
