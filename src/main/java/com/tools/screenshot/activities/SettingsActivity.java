/*
 * Settings screen with a themed toolbar and a SettingsFragment placed in the root view. For
 * non-pro installs it also creates a banner ad in the bottom container and forwards pause, resume
 * and destroy to it. adBanner stays null in the pro case, which is why each lifecycle hook checks
 * it.
 */
package com.tools.screenshot.activities;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import app.resources.base.ToolbarActivity;

import com.tools.screenshot.R;
import com.tools.screenshot.ads.AdManager;
import com.tools.screenshot.fragments.SettingsFragment;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.theme.ThemeUtils;

public class SettingsActivity extends ToolbarActivity {
	private AdManager adBanner;
	
	private void setupToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(ThemeUtils.getThemeColor(this));
        toolbar.setTitle(getString(R.string.settings));
        toolbar.setLogo(R.drawable.ic_settings);
        setToolbar(toolbar);

    }
	
	private void loadAds() {
		if (!ScreenshotUtils.isProVersion(this)) {
			adBanner = new AdManager(this);
			// The ad unit and container are set before scheduleLoad, so loading starts with both
			// in place.
			adBanner.setAdUnitId("YOUR_AD_UNIT_ID").setContainer(findViewById(R.id.ll_bottom)).scheduleLoad();
		}
    }

	private void initViews() {
		this.setupToolbar();
		this.loadAds();
	}

	@Override 
	public String getScreenName() {
		return "SettingsActivity";
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_settings);
		// Runs after setContentView because both the toolbar and the ad container are looked up in
		// that layout.
		initViews();
		getSupportFragmentManager().beginTransaction().replace(R.id.root, new SettingsFragment()).commit();
	}

	@Override
	protected void onDestroy() {
		// Null for pro installs, where no banner is created.
		if (adBanner != null) {
			adBanner.destroy();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		if (adBanner != null) {
			adBanner.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		if (adBanner != null) {
			adBanner.resume();
		}
		super.onResume();
	}
	
}
