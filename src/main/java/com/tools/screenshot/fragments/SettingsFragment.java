/*
 * Shows the settings screen and keeps each control in step with AppPreferences. onViewCreated
 * binds the views and registers this fragment as their listener. onActivityCreated then creates
 * prefs, loads the language and image-format names and fills the controls through
 * applyPreferences. Switch changes store a boolean under a key chosen by view id, and spinner
 * changes store the chosen index. Ripple taps open a folder or theme picker whose listener objects
 * receive this fragment, and a language change finishes HomeActivity and relaunches it through
 * HomeLaunchRunnable.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.HomeActivity;
import com.tools.screenshot.folderpicker.FolderPickerDialog;
import com.tools.screenshot.themepicker.ThemePickerDialog;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.theme.ThemeUtils;
import app.resources.analytics.Analytics;
import app.resources.preferences.AppPreferences;
import app.resources.views.ViewTintUtils;

import java.util.Arrays;
import java.util.List;

public class SettingsFragment extends Fragment implements AdapterView.OnItemSelectedListener,
        CompoundButton.OnCheckedChangeListener, RippleView.OnRippleCompleteListener {

    /**
     * Created in onActivityCreated and stays null until then; every listener callback reads or
     * writes through it.
     */
    AppPreferences prefs;
    private SwitchCompat autoStartSwitch;
    private SwitchCompat postCaptureSwitch;
    private Spinner languageSpinner;
    /**
     * Language names from R.array.languages; a spinner position indexes both this list and the
     * stored PREF_LANGUAGE value.
     */
    private List languages;
    private CardView formatCard;
    private Spinner formatSpinner;
    /**
     * Image format names, indexed by the same position as the stored PREF_IMAGE_FORMAT value.
     */
    private List imageFormats;
    private SwitchCompat toastSwitch;
    private SwitchCompat vibrateSwitch;
    private TextView themeDrawableText;
    private RippleView themeRipple;
    private TextView themeText;
    private ImageView saveLocIcon;
    private RippleView saveLocRipple;
    TextView saveLocText;
    private CardView soundCard;
    private SwitchCompat soundSwitch;

    /**
     * Looks up the stored theme index (default 12) in R.array.colors, shows that name and returns
     * it; a stored index outside the array throws ArrayIndexOutOfBoundsException.
     */
    final String updateThemeName() {
        String[] colorNames = getResources().getStringArray(R.array.colors);
        int themeIndex = prefs.getInt("PREF_CURRENT_THEME", 12);
        themeText.setText(colorNames[themeIndex]);
        return colorNames[themeIndex];
    }

    /**
     * Acts only when the host is HomeActivity. The activity finishes first, then a Handler on the
     * calling thread runs HomeLaunchRunnable 100 ms later, which starts a fresh HomeActivity from
     * the application context because this fragment's activity is finishing.
     */
    private void restartHome() {
        Activity activity = getActivity();
        if (activity != null && (activity instanceof HomeActivity)) {
            activity.finish();
            // Relaunch the home screen after a short delay
            (new Handler()).postDelayed(new HomeLaunchRunnable(this, activity), 100L);
        }
    }

    /**
     * Copies stored values into the controls, so prefs, languages and imageFormats must be set
     * first. setChecked fires onCheckedChanged when the state differs, which writes the same value
     * back and may restart the service.
     */
    private void applyPreferences(Context context) {
        int colorRes = ThemeUtils.getThemeColorRes(context);
        saveLocRipple.setRippleColor(colorRes);
        themeRipple.setRippleColor(colorRes);
        int color = context.getResources().getColor(colorRes);
        ViewTintUtils.tint(themeDrawableText, color);
        ViewTintUtils.tint(saveLocIcon, color);
        updateThemeName();
        // Sound and image-format settings appear only when PREF_IS_DEV_ROOTED is true; otherwise
        // both cards are hidden and the format spinner gets no adapter.
        if (prefs.getBoolean("PREF_IS_DEV_ROOTED", false)) {
            soundCard.setVisibility(View.VISIBLE);
            soundSwitch.setChecked(prefs.getBoolean("PREF_PLAY_SOUND", true));
            ArrayAdapter formatAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, imageFormats);
            formatSpinner.setAdapter(formatAdapter);
            formatSpinner.setSelection(prefs.getInt("PREF_IMAGE_FORMAT", 0));
            formatCard.setVisibility(View.VISIBLE);
        } else {
            soundCard.setVisibility(View.GONE);
            formatCard.setVisibility(View.GONE);
        }
        // With no stored location, the screenshot directory from ScreenshotUtils is shown.
        saveLocText.setText(prefs.getString("PREF_IMAGE_LOC", ScreenshotUtils.getScreenshotDirectory(context)));
        autoStartSwitch.setChecked(prefs.getBoolean("PREF_AUTO_START_ON_BOOT", false));
        postCaptureSwitch.setChecked(prefs.getBoolean("PREF_SHOW_POST_CAPTURE_ACTIONS", true));
        ArrayAdapter languageAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, android.R.id.text1, languages);
        languageSpinner.setAdapter(languageAdapter);
        // The selection may be reported to onItemSelected, whose check against the stored index
        // keeps it from counting as a change: with 2 stored, setSelection(2) reports position 2,
        // and nothing is written or restarted.
        languageSpinner.setSelection(prefs.getInt("PREF_LANGUAGE", 0));
        toastSwitch.setChecked(prefs.getBoolean("PREF_DISPLAY_TOAST", false));
        vibrateSwitch.setChecked(prefs.getBoolean("PREF_VIBRATE", true));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        themeDrawableText = (TextView) view.findViewById(R.id.tv_theme_drawable);
        themeRipple = (RippleView) view.findViewById(R.id.rv_theme);
        themeRipple.setOnRippleCompleteListener(this);
        themeText = (TextView) view.findViewById(R.id.tv_theme);
        saveLocIcon = (ImageView) view.findViewById(R.id.iv_save_loc);
        saveLocRipple = (RippleView) view.findViewById(R.id.rv_save_loc);
        saveLocRipple.setOnRippleCompleteListener(this);
        saveLocText = (TextView) view.findViewById(R.id.tv_loc);
        // Every switch, spinner and ripple reports back to this fragment, and the handlers tell
        // them apart by view id.
        autoStartSwitch = (SwitchCompat) view.findViewById(R.id.switch_auto_start);
        autoStartSwitch.setOnCheckedChangeListener(this);
        soundCard = (CardView) view.findViewById(R.id.cv_sound_settings);
        soundSwitch = (SwitchCompat) view.findViewById(R.id.switch_sound);
        soundSwitch.setOnCheckedChangeListener(this);
        postCaptureSwitch = (SwitchCompat) view.findViewById(R.id.switch_post_capture);
        postCaptureSwitch.setOnCheckedChangeListener(this);
        languageSpinner = (Spinner) view.findViewById(R.id.spinner_language);
        languageSpinner.setOnItemSelectedListener(this);
        formatCard = (CardView) view.findViewById(R.id.cv_format);
        formatSpinner = (Spinner) view.findViewById(R.id.spinner_format);
        formatSpinner.setOnItemSelectedListener(this);
        toastSwitch = (SwitchCompat) view.findViewById(R.id.switch_toast);
        toastSwitch.setOnCheckedChangeListener(this);
        vibrateSwitch = (SwitchCompat) view.findViewById(R.id.switch_vibrate);
        vibrateSwitch.setOnCheckedChangeListener(this);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        // Save location: the folder picker is shown only if a fragment manager and a transaction
        // are available, tagged with the R.string.select text.
        if (id == R.id.rv_save_loc) {
            FolderPickerDialog folderPicker = new FolderPickerDialog();
            folderPicker.setListener(new LocationSelectionListener(this));
            FragmentManager fragmentManager = getFragmentManager();
            if (fragmentManager != null) {
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                if (transaction != null) {
                    folderPicker.show(transaction, getString(R.string.select));
                }
            }
        } else {
            // Any other ripple id reaches this branch, but only rv_theme with an attached activity
            // opens the theme picker, whose ThemeSelectionListener gets this fragment.
            FragmentActivity activity = getActivity();
            if (activity != null && id == R.id.rv_theme) {
                ThemePickerDialog themePicker = new ThemePickerDialog(activity);
                themePicker.setListener(new ThemeSelectionListener(this));
                themePicker.show();
            }
        }
    }

    /**
     * With no activity attached, nothing is loaded and prefs stays null. prefs is assigned before
     * applyPreferences because the setChecked calls there can fire onCheckedChanged, which writes
     * through prefs.
     */
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            prefs = new AppPreferences(activity);
            languages = Arrays.asList(getResources().getStringArray(R.array.languages));
            imageFormats = Arrays.asList(getResources().getStringArray(R.array.image_formats));
            applyPreferences(activity);
        }
    }

    /**
     * Maps the switch's view id to its boolean key and stores isChecked under it; for example,
     * turning switch_vibrate off stores false under PREF_VIBRATE.
     */
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        String key = null;
        int id = buttonView.getId();
        if (id == R.id.switch_overlay_btn) {
            key = "PREF_IS_OVERLAY_ENABLED";
        } else if (id == R.id.switch_notification) {
            key = "PREF_IS_NOTIFICATION_ENABLED";
        } else if (id == R.id.switch_auto_start) {
            key = "PREF_AUTO_START_ON_BOOT";
        } else if (id == R.id.switch_sound) {
            key = "PREF_PLAY_SOUND";
        } else if (id == R.id.switch_post_capture) {
            key = "PREF_SHOW_POST_CAPTURE_ACTIONS";
        } else if (id == R.id.switch_toast) {
            key = "PREF_DISPLAY_TOAST";
        } else if (id == R.id.switch_vibrate) {
            key = "PREF_VIBRATE";
        }
        prefs.putBoolean(key, isChecked);
        // After any switch change the service is restarted, but only while PREF_SERVICE_ENABLED is
        // stored as true.
        FragmentActivity activity = getActivity();
        if (activity != null && prefs.getBoolean("PREF_SERVICE_ENABLED", false)) {
            ScreenshotUtils.restartServiceIfEnabled(activity);
        }
    }

    /**
     * Writes only when the position differs from the stored index, so reselecting causes no
     * restart, toast or analytics event. The same position picks the name sent to Analytics from
     * languages or imageFormats.
     */
    public void onItemSelected(AdapterView parent, View view, int position, long rowId) {
        int id = parent.getId();
        if (id == R.id.spinner_language) {
            if (prefs.getInt("PREF_LANGUAGE", 0) != position) {
                prefs.putInt("PREF_LANGUAGE", position);
                Analytics.sendEvent(getActivity(), "Settings", getString(R.string.language), (String) languages.get(position));
                // Finishing and relaunching HomeActivity starts the home screen again once the new
                // language index is stored.
                restartHome();
            }
        } else if (id == R.id.spinner_format && prefs.getInt("PREF_IMAGE_FORMAT", 0) != position) {
            prefs.putInt("PREF_IMAGE_FORMAT", position);
            Toast.makeText(getActivity(), getString(R.string.saved_successfully), Toast.LENGTH_SHORT).show();
            Analytics.sendEvent(getActivity(), "Settings", getString(R.string.save_as), (String) imageFormats.get(position));
        }
    }

    /**
     * Losing a selection leaves the stored index unchanged.
     */
    public void onNothingSelected(AdapterView parent) {
    }
}
