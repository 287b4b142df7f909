package com.tools.screenshot.widgets;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import app.resources.preferences.AppPreferences;

/**
 *Base class for switches bound to a boolean preference
 */
public abstract class PreferenceSwitch extends SwitchCompat implements SharedPreferences.OnSharedPreferenceChangeListener, 
CompoundButton.OnCheckedChangeListener{
	
	protected Context context;
	
	protected AppPreferences prefs;
	
	/**a client listener to be notified of changes to the switch */
	protected OnCheckedChangeListener checkedChangeListener;
	
	public PreferenceSwitch(Context context){
		super(context);	
		
		init(context);
	}
	
	public PreferenceSwitch(Context context, AttributeSet attrs){
		super(context, attrs);
		
		init(context);
		
	}
	
	public PreferenceSwitch(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
		
		init(context);
	}
	
	/*
	 * initialize the preference and some items
	 */
	private void init(Context context){
		
		this.context = context;
		
		// initialise preference
		prefs = new AppPreferences(context);
		
		// Set before the listener is registered, so loading neither writes the preference back nor
		// calls the client listener.
		super.setChecked(loadPreferenceValue());
		
		// Called from the constructor, so overrides may use only fields set by this class, such as
		// context.
		this.setText(getSwitchText());
		
		super.setOnCheckedChangeListener(this);
		
	}
	
	/*
	 * load the stored preference value
	 */
	private boolean loadPreferenceValue(){
		
		AppPreferences prefs = new AppPreferences(context);
		
		return prefs.getBoolean(getPreference(), getPreferenceDefaultValue());
		
	}
	
	protected abstract String getPreference();
	
	protected abstract boolean getPreferenceDefaultValue();
	
	protected abstract String getSwitchText();
	
	/**
    * Method called to when the view is attached to a window. Register the shared
    * preference listeners.
    */
	 @Override
	protected void onAttachedToWindow() {
	  super.onAttachedToWindow();
	
	  prefs.registerListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked){
		
		// When attached, the write fires onSharedPreferenceChanged, whose setChecked with the same
		// value does nothing, so there's no loop.
		this.prefs.putBoolean(getPreference(), isChecked);
		
		// let the client know we've changed
		if (checkedChangeListener != null){
			
			checkedChangeListener.onCheckedChanged(buttonView, isChecked);
		}
	}
	
	/**
    * Method called to when the view is detached from a window. Unregister the
    * shared preference listeners.
    */
	 @Override
	protected void onDetachedFromWindow()  {
	  super.onDetachedFromWindow();
	
	  prefs.unregisterListener(this);
	}

	@Override
	public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
		
		if (key.equals(getPreference())){
			
			// A change made elsewhere flips the switch, which runs onCheckedChanged and notifies
			// the client listener too.
			this.setChecked(sharedPreferences.getBoolean(key, getPreferenceDefaultValue()));
		}
		
	}

	/**
	 * Set a client listener, notified after the preference has been updated.
	 * @param l the listener
	 */
	public void setCustomListener(OnCheckedChangeListener l){
		
		// A separate setter, since setOnCheckedChangeListener would replace this and stop saving
		// changes.
		checkedChangeListener = l;
	}
	
}
