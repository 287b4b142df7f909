package com.tools.screenshot.widgets;

import app.resources.views.ViewTintUtils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import app.resources.preferences.AppPreferences;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.ButtonDrawables;
import com.tools.screenshot.theme.ScreenshotUtils;

/**
 * Button that toggles the screenshot service and shows its state from PREF_SERVICE_ENABLED, not
 * from the view's enabled flag.
 */
public class ServiceToggleButton extends Button implements SharedPreferences.OnSharedPreferenceChangeListener,
		View.OnClickListener{
	
	private Context context;
	
	private AppPreferences prefs;
	
	/** our custom click listener */
	private OnClickListener clickListener;
	
	 public ServiceToggleButton(Context context){
		 
		 super(context);
		 
		 init(context);
	 }
	 
	 /**
	  * Class constructor taking only a context and an attribute set. This constructor
	  * is called by the layout inflater.
	  *
	  * @param context The current context.
	  * @param attrs An attribute set.
	  */
	 public ServiceToggleButton(Context context, AttributeSet attrs) {
	   super(context, attrs);
	 
	   init(context);
	 }
	 
	 /**
	  * Class constructor taking a context, an attribute set, and a style definition.
	  *
	  * @param context The current context.
	  * @param attrs An attribute set.
	  * @param defStyle A style definition.
	  */
	 public ServiceToggleButton(Context context, AttributeSet attrs, int defStyle) {
	   super(context, attrs, defStyle);
	 
	   init(context);
	 }
	 
	 private void init(Context context){
		 
		 this.context = context;
		 
		 // preferences
		 prefs = new AppPreferences(context);
		 
		 super.setOnClickListener(this);
		 
		 // isEnabled is overridden to read the preference, so this shows the stored service state.
		 updateAppearance(isEnabled());
	 }
	 
	 /*
 	 * update the appearance of the button depending on the preference 
 	 */
    public void updateAppearance(boolean isEnabled){
    	
    	Resources r = context.getResources();
    	
    	// getColor returns colour values, not resource ids.
    	int widgetColourId = r.getColor(R.color.red);
    	
    	int extraWidgetColourId = r.getColor(R.color.red_dark);
    	
    	ViewTintUtils.setBackground(ServiceToggleButton.this, isEnabled ? 
    			ButtonDrawables.createColoredDrawable(widgetColourId, extraWidgetColourId) 
    			: ButtonDrawables.createDefaultDrawable(context));
   
		setText(isEnabled ? context.getString(R.string.stop_service)
				: context.getString(R.string.start_service));
    
    }
	
	 /**hack to get the true value of isEnabled, not what the widget's enabled setting is**/
	@Override
	public boolean isEnabled(){
		
		// Reads the preference, so the view's own enabled flag has no effect on this result.
		return prefs.getBoolean("PREF_SERVICE_ENABLED", false);
	}

	@Override
	protected void onAttachedToWindow() {
		
		super.onAttachedToWindow();
		
		// Appearance follows preference changes only while attached; otherwise init sets it once.
		prefs.registerListener(this);
	}

	@Override
	public void onClick(View v) {
		
		// enable/disable the screenshot observer service
		boolean previousServiceSetting = isEnabled();
		
		boolean isEnabled = !previousServiceSetting;
		
		// The service is switched before the preference is written; when attached, the write then
		// triggers onSharedPreferenceChanged to refresh the label.
		ScreenshotUtils.setScreenshotServiceEnabled(context, isEnabled, false, true, null);   
  	
    	// save preference
    	prefs.putBoolean("PREF_SERVICE_ENABLED", isEnabled);
    	
    	if (clickListener != null){
    		
    		clickListener.onClick(this);
    	}
		
	}

	@Override
	protected void onDetachedFromWindow() {
		
		super.onDetachedFromWindow();
		
		prefs.unregisterListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		if (key.equals("PREF_SERVICE_ENABLED"))
			
			updateAppearance(sharedPreferences.getBoolean(key, false));
		
	}
	
	@Override
	public void setOnClickListener(OnClickListener l) {
		
		// save the listener, we want to be the listener
		clickListener = l;
		
		// This view always stays the registered listener; l is only kept in clickListener.
		super.setOnClickListener(this);
	}
}
