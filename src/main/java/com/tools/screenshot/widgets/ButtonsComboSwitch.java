/*
 * A settings switch stored under PREF_BUTTON_COMBO, shown only when PREF_IS_DEV_ROOTED is set and
 * hidden otherwise. Turning it on starts the directory observer service, but only if the service
 * preference is also on, and then shows a dialog with the steps to trigger a screenshot. Turning
 * it off stops that service. The parent class then saves the new value and passes the change on to
 * any client listener.
 */
package com.tools.screenshot.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.services.ScreenshotDirectoryObserverService;

import java.util.Locale;

public class ButtonsComboSwitch extends PreferenceSwitch implements CompoundButton.OnCheckedChangeListener{
	
	public ButtonsComboSwitch(Context context){
		super(context);	
		
		loadPreferenceValue();
		}
	
	public ButtonsComboSwitch(Context context, AttributeSet attrs){
		super(context, attrs);
		
		loadPreferenceValue();
		
	}
	
	public ButtonsComboSwitch(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		loadPreferenceValue();
	}
	
	/*
	 * show the switch and listen for changes only on rooted devices, otherwise hide it
	 */
	private void loadPreferenceValue(){
		
		// The parent constructor has already created prefs by the time this check runs. A hidden
		// switch keeps its stored checked state.
		if (prefs.getBoolean("PREF_IS_DEV_ROOTED", false)){
			
			this.setVisibility(View.VISIBLE);
			super.setOnCheckedChangeListener(this);
		}			
		else
			this.setVisibility(View.GONE);
		
		
	}

	@Override
	protected String getPreference() {
		
		return "PREF_BUTTON_COMBO";
	}

	@Override
	protected boolean getPreferenceDefaultValue() {
		
		return false;
	}

	@Override
	protected String getSwitchText() {
		
		return context.getString(R.string.buttons_combo).toUpperCase(Locale.getDefault());
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		
		Intent intent = new Intent(context, ScreenshotDirectoryObserverService.class);
		
		if (isChecked){
			
			// Starting depends on the service being enabled overall, while switching off stops the
			// service every time.
			if (prefs.getBoolean("PREF_SERVICE_ENABLED", false))
			
				context.startService(intent);
			
			new AlertDialog.Builder(context).setTitle(context.getString(R.string.to_take_a_screenshot))
			.setMessage(ScreenshotUtils.getTriggerStepsText(context).toString())
			.setPositiveButton(context.getString(android.R.string.ok), null)
			.create().show();
		}			
		else
			context.stopService(intent);
		
		// The preference is written only after the service and dialog steps.
		super.onCheckedChanged(buttonView, isChecked);
	}
}
