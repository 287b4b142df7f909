/*
 * Base activity that applies the chosen theme, records the screen with Analytics under the
 * subclass's getScreenName, and lets the subclass make a Toolbar its action bar.
 */
package app.resources.base;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

import app.resources.analytics.Analytics;

import com.tools.screenshot.theme.ThemeUtils;

/**
 * An activity in the theme colour chosen in the settings, whose Toolbar serves as its action bar.
 */
public abstract class ToolbarActivity extends AppCompatActivity {

	protected abstract String getScreenName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The theme must be set before super.onCreate so the views created afterwards are drawn
		// with it.
		ThemeUtils.applyTheme(this);
		super.onCreate(savedInstanceState);
		Analytics.trackScreen(this, getScreenName());
	}

	public void setToolbar(Toolbar toolbar) {
		setSupportActionBar(toolbar);
	}
}
