/*
 * Lets the user set up how screenshots are triggered. onActivityCreated either runs a
 * RootCheckTask, whose RootTestCallback later calls setupServiceToggle, or calls
 * setupServiceToggle directly with the stored PREF_IS_DEV_ROOTED value. Rooted devices get the
 * trigger switches and a shake threshold; other devices get the trigger steps view; each branch
 * binds the service toggle inside its own layout. Switch changes restart the service when it is
 * enabled, and user drags on the seek bar store the shake threshold. Non-pro builds load an
 * interstitial, shown when the toggle reports disabled, and a banner whose lifecycle follows
 * onResume, onPause and onDestroy.
 */
package com.tools.screenshot.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.AdRequest;
import com.tools.screenshot.R;
import com.tools.screenshot.ads.AdManager;
import com.tools.screenshot.ads.AdRequestBuilder;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.task.RootCheckTask;
import com.tools.screenshot.theme.ExternalIntents;
import com.tools.screenshot.theme.ScreenshotUtils;
import com.tools.screenshot.widgets.ButtonsComboSwitch;
import com.tools.screenshot.widgets.NotificationSwitch;
import com.tools.screenshot.widgets.OverlaySwitch;
import com.tools.screenshot.widgets.ServiceToggleButton;
import com.tools.screenshot.widgets.ShakeDeviceSwitch;

import java.util.Locale;

import app.resources.preferences.AppPreferences;

public class TriggersFragment extends Fragment implements
        CompoundButton.OnCheckedChangeListener,
        SeekBar.OnSeekBarChangeListener {

    private static final Logger LOG = new Logger(TriggersFragment.class.getSimpleName());
    /**
     * Defaults to true, so the root check runs when the preference has never been stored.
     */
    private static final Boolean defaultTestForRoot = true;

    /**
     * The two alternative layouts; setupServiceToggle hides whichever one does not apply to the
     * device.
     */
    private View screenshotTriggersView, triggerStepsView;
    private LinearLayout shakeThresholdLayout;
    private TextView shakeThresholdText;
    private View header;

    private ButtonsComboSwitch comboSwitch;

    private ShakeDeviceSwitch shakeSwitch;

    private NotificationSwitch notificationSwitch;

    private OverlaySwitch overlaySwitch;

    private SeekBar thresholdSeekBar;

    /**
     * Within the unrooted layout, this is visible only while PREF_SERVICE_ENABLED is true.
     */
    private View triggerStepsContainer;

    /**
     * Null until setupServiceToggle runs; onServiceToggled reads it, so clicks can only arrive
     * after it has been bound.
     */
    private ServiceToggleButton serviceToggle;

    /**
     * Package-private so RootTestCallback can write to it; it is created in onActivityCreated
     * before any task or listener uses it.
     */
    AppPreferences prefs;

    /**
     * Both ad fields stay null in the pro version, so every later use checks for null.
     */
    private InterstitialAd interstitialAd;

    private AdManager bannerAd;

    /**
     * Non-null while the root check runs; RootTestCallback or onDestroy clears it.
     */
    RootCheckTask rootTask;

    private void updateStepsVisibility() {
        // Defaults to false, so the steps stay hidden until the service has been enabled once.
        boolean serviceEnabled = prefs.getBoolean("PREF_SERVICE_ENABLED", false);
        triggerStepsContainer.setVisibility(serviceEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_triggers, container, false);
    }

    /**
     * Loads interstitial and banner ads.
     */
    private void initAds() {
        FragmentActivity act = getActivity();
        if (act == null) {
            LOG.error("initAds(): activity is null");
        } else {
            // In the pro version neither ad is created.
            if (ScreenshotUtils.isProVersion(act)) {
                LOG.info("initAds(): it's a paid act, skipping ads");
            } else {
                interstitialAd = new InterstitialAd(act);
                interstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

                interstitialAd.loadAd(AdRequestBuilder.applyTargeting(new AdRequest.Builder()).build());

                bannerAd = new AdManager(act);
                // header is bound in onViewCreated, which must run before this.
                bannerAd.setContainer(header);
                bannerAd.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");
                bannerAd.load();
            }
        }
    }

    private void updateShakeSettings() {
        boolean shakeEnabled = prefs.getBoolean("PREF_IS_SHAKE_ENABLED", false);
        shakeThresholdLayout.setVisibility(shakeEnabled ? View.VISIBLE : View.GONE);

        // The maximum is fixed at 3000 and the default progress is 1500, the midpoint; a stored
        // value above 3000 is clamped by SeekBar and shown at the maximum.
        thresholdSeekBar.setMax(3000);
        int seekBarValue = prefs.getInt("PREF_SHAKE_THRESHOLD", 1500);
        thresholdSeekBar.setProgress(seekBarValue);
    }

    void onServiceToggled(boolean enabled) {
        // The toggle's enabled state is read at click time, after the widget has handled the
        // click.
        boolean isServiceEnabled = serviceToggle.isEnabled();

        // if this callback is for a rooted user, ignore it
        if (!enabled) {
            triggerStepsContainer.setVisibility(
                    isServiceEnabled ? View.VISIBLE : View.GONE
            );
        }

        // The interstitial is shown only when the toggle reports not enabled and
        // interstitialAd.isLoaded() is true.
        if (!isServiceEnabled) {
            if (interstitialAd != null && interstitialAd.isLoaded()) {
                interstitialAd.show();
            }
        }
    }

    private void showShakeThreshold() {
        comboSwitch.setVisibility(View.VISIBLE);

        // The label is uppercased using the device's default locale.
        shakeThresholdText.setText(getString(R.string.shake_threshold).toUpperCase(Locale.getDefault()));

        updateShakeSettings();
    }

    void setupServiceToggle(boolean isDevRooted) {
        if (isDevRooted) {
            showShakeThreshold();

            // On rooted devices the steps layout is hidden and only the trigger switches stay
            // visible.
            triggerStepsView.setVisibility(View.GONE);

            // Each layout has its own btn_service_toggle, so the lookup is scoped to the layout
            // that stays visible.
            serviceToggle = (ServiceToggleButton) screenshotTriggersView.findViewById(R.id.btn_service_toggle);
        } else {
            updateStepsVisibility();

            screenshotTriggersView.setVisibility(View.GONE);
            serviceToggle = (ServiceToggleButton) triggerStepsView.findViewById(R.id.btn_service_toggle);
        }

        // isDevRooted becomes the enabled argument of onServiceToggled, which is why the steps
        // update runs only for unrooted devices.
        serviceToggle.setOnClickListener(new ServiceToggleClickListener(this, isDevRooted));
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.triggers, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        screenshotTriggersView = view.findViewById(R.id.view_screenshot_triggers);

        triggerStepsView = view.findViewById(R.id.view_trigger_steps);
        triggerStepsContainer = view.findViewById(R.id.trigger_steps);

        notificationSwitch = (NotificationSwitch) view.findViewById(R.id.switch_notification);
        notificationSwitch.setCustomListener(this);
        shakeSwitch = (ShakeDeviceSwitch) view.findViewById(R.id.switch_shake);
        shakeSwitch.setCustomListener(this);

        shakeThresholdText = (TextView) view.findViewById(R.id.tv_shake_threshold);

        overlaySwitch = (OverlaySwitch) view.findViewById(R.id.switch_overlay_btn);
        overlaySwitch.setCustomListener(this);

        shakeThresholdLayout = (LinearLayout) view.findViewById(R.id.ll_shake_threshold);

        thresholdSeekBar = (SeekBar) view.findViewById(R.id.sb_shake_threshold);
        thresholdSeekBar.setOnSeekBarChangeListener(this);

        comboSwitch = (ButtonsComboSwitch) view.findViewById(R.id.switch_button_combo);

        header = view.findViewById(R.id.header);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        int id = item.getItemId();

        if (id == R.id.action_tutorial) {
            ExternalIntents.openUrl(getContext(),
                    "https://video.example/watch?v=tutorial",
                    getString(R.string.watch_video_tutorial));
            // The tutorial item is consumed here; any other item goes to the superclass.
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }

        return handled;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        Activity activity = getActivity();
        if (activity == null) {
            LOG.error("onActivityCreated(): activity is null");
        } else {
            // Clears the activity title while this screen is shown.
            activity.setTitle("");

            prefs = new AppPreferences(activity);

            boolean shouldTestForRoot = prefs.getBoolean("PREF_TEST_FOR_ROOT2", defaultTestForRoot);
            if (shouldTestForRoot) {
                rootTask = new RootCheckTask(activity);
                // The root task is made non-cancelable and is tracked in rootTask so onDestroy can
                // cancel it.
                rootTask.setCancelable(false);
                rootTask.setListener(new RootTestCallback(this));
                rootTask.execute(new Void[0]);
            } else {
                // With no stored result the flag defaults to false and the unrooted layout is
                // used.
                setupServiceToggle(prefs.getBoolean("PREF_IS_DEV_ROOTED", false));
            }

            // Ads load in both branches, even while the root check is still running.
            initAds();
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        // Only the shake switch changes the threshold controls, but every switch, shake included,
        // then triggers a restart of the service if it is running.
        if (id == R.id.switch_shake) {
            updateShakeSettings();
        }

        // default case is to restart the service if it's already running
        ScreenshotUtils.restartServiceIfEnabled(getActivity());
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags are stored; setProgress in updateShakeSettings reports fromUser as
        // false, so loading the value does not write it back.
        if (fromUser) {
            prefs.putInt("PREF_SHAKE_THRESHOLD", progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // do nothing
    }

    @Override
    public void onResume() {
        super.onResume();
        // bannerAd is null in the pro version, or when getActivity() returned null during setup.
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (bannerAd != null) {
            bannerAd.pause();
        }
    }

    @Override
    public void onDestroy() {
        if (rootTask != null) {
            // Cancelling may interrupt the running check; clearing the field keeps
            // RootTestCallback's state consistent with a task that is no longer running.
            rootTask.cancel(true);
            rootTask = null;
        }

        if (bannerAd != null) {
            // Released only when it exists, which means only in non-pro builds where setup reached
            // the ad code.
            bannerAd.destroy();
        }

        super.onDestroy();
    }
}
