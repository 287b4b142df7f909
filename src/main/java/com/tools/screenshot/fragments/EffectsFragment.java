/*
 * Previews an image file loaded with Glide and applies one named effect at a time through an
 * EffectTask, showing each result in place of the preview. A single EffectRequest holds the effect
 * name, label and value or RGB values. setEffect fills in defaults, and the seek bars and the red,
 * green and blue ripple buttons change the request, each change then calling applyEffect. The task
 * field marks a running effect, so new requests are dropped until onEffectResult clears it. The
 * source bitmap is captured once and copied for each run, and saveImage writes the shown bitmap,
 * after which the activity finishes.
 */
package com.tools.screenshot.fragments;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.tools.screenshot.CaptureScreenshotApplication;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.EffectRequest;
import com.tools.screenshot.task.EffectTask;
import com.tools.screenshot.task.SaveImageTask;
import com.tools.screenshot.task.TaskCallback;

import java.io.File;

import app.resources.analytics.Analytics;

/**
 * Shows one effect at a time over a preview of an image file, and runs it in an EffectTask on a
 * fresh copy of the source bitmap. It also implements RippleView.OnRippleCompleteListener so
 * the RippleView listeners can call back into this fragment.
 */
public class EffectsFragment extends Fragment implements View.OnClickListener,
        SeekBar.OnSeekBarChangeListener, RippleView.OnRippleCompleteListener, TaskCallback {

    /**
     * Bundle key under which newInstance stores the image path that onCreate reads back.
     */
    private static final String EXTRA_IMAGE_PATH = "EXTRA_IMAGE_PATH";

    /**
     * The one request used by every step; it is null until openEffect selects an effect, and
     * showEffectPanel, saveImage and toEffectValue treat null as nothing chosen.
     */
    private EffectRequest effect;

    /** Source image */
    private Bitmap sourceBitmap;
    /**
     * Mutable copy of sourceBitmap handed to EffectTask; prepareWorkingBitmap recycles the
     * previous copy (when the source is not recycled) before making a new one, so each run starts
     * from the unmodified source.
     */
    private Bitmap workingBitmap;

    private File imageFile;
    /**
     * The running EffectTask, or null when idle; applyEffect starts nothing while it is set, and
     * onEffectResult clears it.
     */
    private EffectTask task;

    // layout
    private ImageView previewView;
    private View editPanel;
    private TextView valueText;
    private SeekBar valueSeekBar;
    private ImageView cancelButton;
    private Button firstButton, secondButton, thirdButton;
    private RippleView redRipple, greenRipple, blueRipple;
    private LinearLayout buttonRow;

    /**
     * Panel with three seek bars used only by the gamma effect; at most one of it and editPanel is
     * shown, since each show method hides the other.
     */
    private View gammaPanel;
    private TextView redValueText, greenValueText, blueValueText;
    private ImageView gammaCancelButton;
    private SeekBar redSeekBar, greenSeekBar, blueSeekBar;

    /**
     * The path goes into the arguments Bundle, which the platform keeps when the fragment is
     * re-created; onCreate rejects a null or empty path.
     */
    public static EffectsFragment newInstance(String path) {
        Bundle args = new Bundle();
        args.putString(EXTRA_IMAGE_PATH, path);

        EffectsFragment fragment = new EffectsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_effects, container,
                false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String imagePath = getArguments().getString(EXTRA_IMAGE_PATH);
        if (imagePath == null || imagePath.isEmpty()) {
            throw new IllegalArgumentException("imagePath is required");
        }
        imageFile = new File(imagePath);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        previewView = (ImageView) view.findViewById(R.id.iv_effect);
        previewView.setOnClickListener(this);

        editPanel = view.findViewById(R.id.effect_edit_values);
        // Both panels start hidden; showEffectPanel opens one after an effect result arrives or
        // when the preview is tapped.
        editPanel.setVisibility(View.GONE);
        valueText = (TextView) view.findViewById(R.id.tv_value);
        valueSeekBar = (SeekBar) view.findViewById(R.id.sb_value);
        valueSeekBar.setOnSeekBarChangeListener(this);

        cancelButton = (ImageView) view.findViewById(R.id.iv_cancel);
        cancelButton.setOnClickListener(this);

        firstButton = (Button) view.findViewById(R.id.btn_first);
        redRipple = (RippleView) view.findViewById(R.id.rv_red);
        // The three colour buttons act through their RippleView wrappers, whose completion
        // callback is onComplete below.
        redRipple.setOnRippleCompleteListener(this);

        secondButton = (Button) view.findViewById(R.id.btn_second);
        greenRipple = (RippleView) view.findViewById(R.id.rv_green);
        greenRipple.setOnRippleCompleteListener(this);

        thirdButton = (Button) view.findViewById(R.id.btn_third);
        blueRipple = (RippleView) view.findViewById(R.id.rv_blue);
        blueRipple.setOnRippleCompleteListener(this);

        buttonRow = (LinearLayout) view.findViewById(R.id.ll_buttons);

        // gamma layout
        gammaPanel = view.findViewById(R.id.effect_gamma_values);
        gammaPanel.setVisibility(View.GONE);
        blueValueText = (TextView) view.findViewById(R.id.tv_blue_value);
        redValueText = (TextView) view.findViewById(R.id.tv_red_value);
        greenValueText = (TextView) view.findViewById(R.id.tv_green_value);

        gammaCancelButton = (ImageView) view.findViewById(R.id.iv_gamma_cancel);
        gammaCancelButton.setOnClickListener(this);

        redSeekBar = (SeekBar) view.findViewById(R.id.sb_red);
        redSeekBar.setOnSeekBarChangeListener(this);

        greenSeekBar = (SeekBar) view.findViewById(R.id.sb_green);
        greenSeekBar.setOnSeekBarChangeListener(this);

        blueSeekBar = (SeekBar) view.findViewById(R.id.sb_blue);
        blueSeekBar.setOnSeekBarChangeListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading waits until the activity exists because loadImageView returns without one; Glide
        // fills previewView asynchronously, so sourceBitmap cannot be taken yet.
        loadImageView();
    }

    @Override
    public void onDestroy() {
        if (task != null) {
            // Asks a running effect task to stop when the fragment is destroyed, passing true to
            // allow interrupting it.
            task.cancel(true);
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        // Clicks that arrive without an activity are ignored, since the animations below need it
        // as a context.
        if (activity == null) {
            return;
        }

        int id = view.getId();
        if (id == R.id.iv_effect) {
            // Tapping the preview reopens the panel for the current effect; showEffectPanel
            // ignores the tap if a panel is already open or no effect is chosen.
            showEffectPanel();

        } else if (id == R.id.iv_cancel) {
            // Hiding sets GONE first and then plays the slide-out animation on the same view;
            // openEffect also reaches these branches through performClick.
            editPanel.setVisibility(View.GONE);
            Animation hideAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.abc_slide_out_bottom);
            editPanel.startAnimation(hideAnim);

        } else if (id == R.id.iv_gamma_cancel) {
            gammaPanel.setVisibility(View.GONE);
            Animation hideAnim = AnimationUtils.loadAnimation(activity,
                    R.anim.abc_slide_out_bottom);
            gammaPanel.startAnimation(hideAnim);
        }
    }

    @Override
    public void onComplete(RippleView rippleView) {
        int id = rippleView.getId();
        // Boost's colour buttons each set the label to their colour and re-run the effect with the
        // value already stored in the request; the text shows the bar position through
        // toEffectValue, which leaves boost unchanged, so position 120 reads as the colour, then
        // 120%.
        if (id == R.id.rv_red) {
            valueText.setText(getString(R.string.red) + ": "
                    + toEffectValue(valueSeekBar.getProgress()) + "%");
            effect.setLabel(getString(R.string.red));
            applyEffect();
        } else if (id == R.id.rv_green) {
            valueText.setText(getString(R.string.green) + ": "
                    + toEffectValue(valueSeekBar.getProgress()) + "%");
            effect.setLabel(getString(R.string.green));
            applyEffect();
        } else if (id == R.id.rv_blue) {
            valueText.setText(getString(R.string.blue) + ": "
                    + toEffectValue(valueSeekBar.getProgress()) + "%");
            effect.setLabel(getString(R.string.blue));
            applyEffect();
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Only user drags update text here; the show methods call setProgress themselves, which
        // reports fromUser as false, so those methods set the texts directly.
        if (!fromUser) {
            return;
        }
        int id = seekBar.getId();
        if (id == R.id.sb_value) {
            // The main bar shows the converted effect value, e.g. brightness position 150 shows
            // 50%, while the gamma bars show their raw position.
            updateValueText(toEffectValue(progress));
        } else if (id == R.id.sb_red) {
            redValueText.setText(getString(R.string.red) + ": " + progress);
        } else if (id == R.id.sb_green) {
            greenValueText.setText(getString(R.string.green) + ": " + progress);
        } else if (id == R.id.sb_blue) {
            blueValueText.setText(getString(R.string.blue) + ": " + progress);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // nothing to do
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Values are stored and the effect re-run only when the finger lifts, so dragging starts
        // no task per step; any bar other than the main one is taken as a gamma bar, and all three
        // gamma positions are read together.
        if (seekBar.getId() == R.id.sb_value) {
            effect.setValue(String.valueOf(toEffectValue(seekBar.getProgress())));
        } else {
            effect.setRgbValues(String.valueOf(redSeekBar.getProgress()),
                    String.valueOf(greenSeekBar.getProgress()),
                    String.valueOf(blueSeekBar.getProgress()));
        }
        applyEffect();
    }

    @Override
    public void onResult(Object output) {
        // Task output is cast to Bitmap; a null output passes the cast and onEffectResult then
        // leaves the preview unchanged.
        Bitmap resultBitmap = (Bitmap) output;
        onEffectResult(resultBitmap);
    }

    /**
     * Entry point for choosing an effect by name; null or empty names are ignored.
     */
    public void openEffect(String effectName) {
        if (effectName == null || effectName.isEmpty()) {
            return;
        }
        // Close open effect panels
        cancelButton.performClick();
        gammaCancelButton.performClick();
        // Panels are closed first because showEffectPanel, reached when the new result arrives,
        // returns early while either panel is visible.
        selectEffect(effectName);
    }

    private void loadSourceBitmap() {
        Drawable drawable = previewView.getDrawable();
        // A source is only found once the preview holds a GlideBitmapDrawable. Until then
        // sourceBitmap stays null and no effect is applied.
        if (drawable != null && drawable instanceof GlideBitmapDrawable) {
            sourceBitmap = ((GlideBitmapDrawable) drawable).getBitmap();
        }
    }

    /**
     * Takes the source from the preview on first use, then replaces workingBitmap with a fresh
     * copy; with no source yet, workingBitmap keeps its previous value, which is null before any
     * copy.
     */
    public void prepareWorkingBitmap() {
        if (sourceBitmap == null) {
            loadSourceBitmap();
        }
        if (sourceBitmap != null) {
            if (workingBitmap != null && !sourceBitmap.isRecycled()) {
                workingBitmap.recycle();
            }
            // Copying with the mutable flag set gives EffectTask a bitmap it can change while the
            // source stays untouched.
            workingBitmap = sourceBitmap.copy(sourceBitmap.getConfig(), true);
        }
    }

    public void onEffectResult(Bitmap resultBitmap) {
        try {
            if (!CaptureScreenshotApplication.isReady()) {
                return;
            }
            // A null or recycled result leaves the preview as it was.
            if (resultBitmap == null || resultBitmap.isRecycled()) {
                return;
            }
            // setImageBitmap replaces the Glide drawable with a plain bitmap drawable, so later
            // loadSourceBitmap calls find no GlideBitmapDrawable and the first captured source is
            // kept.
            previewView.setImageBitmap(resultBitmap);
            // The panel opens after each result, unless a panel is already showing.
            showEffectPanel();
        } catch (Exception e) {
            // Failures while showing the result are logged to analytics rather than thrown.
            Analytics.logEvent(getActivity(), "failed to set result bitmap: "
                    + e.toString(), false);
        } finally {
            // Clearing task on every path, including the early returns above, is what lets the
            // next applyEffect start.
            task = null;
        }
    }

    public void saveImage(File file) {
        // Nothing is saved until an effect has been chosen.
        if (effect == null) {
            return;
        }

        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        // A non-null saveTask blocks a second save; EffectSaveCallback clears it when the save
        // finishes.
        if (saveTask == null) {
            loadSourceBitmap();
            // The preview holds the effect's result once one is shown, else the source.
            Drawable shown = previewView.getDrawable();
            saveTask = new SaveImageTask(activity, shown instanceof BitmapDrawable ? ((BitmapDrawable) shown).getBitmap() : sourceBitmap);
            saveTask.setListener(new EffectSaveCallback(this, activity));
            // The destination is passed to the task as an absolute path string.
            saveTask.execute(new String[]{file.getAbsolutePath()});
        }
    }

    /**
     * Package-visible so EffectSaveCallback can reset it to null.
     */
    SaveImageTask saveTask;

    private void showEffectPanel() {
        if (editPanel.getVisibility() == View.VISIBLE
                || gammaPanel.getVisibility() == View.VISIBLE) {
            return;
        }

        if (effect == null) {
            return;
        }

        // Each effect picks its seek bar maximum, e.g. hue uses 0 to 360 and rotate uses 720
        // positions that toEffectValue maps to -360 to 360 degrees; names not listed here open no
        // panel.
        if (effect.getName().equals(getString(R.string.effect_boost))) {
            showValuePanel(150);

        } else if (effect.getName().equals(getString(R.string.effect_brightness))) {
            showValuePanel(200);

        } else if (effect.getName().equals(getString(R.string.effect_color_depth))) {
            showValuePanel(128);

        } else if (effect.getName().equals(getString(R.string.effect_contrast))) {
            showValuePanel(100);

        } else if (effect.getName().equals(getString(R.string.effect_hue))) {
            showValuePanel(360);

        } else if (effect.getName().equals(getString(R.string.effect_saturation))) {
            showValuePanel(200);

        } else if (effect.getName().equals(getString(R.string.effect_gamma))) {
            // Gamma uses three bars of 0 to 48 instead of the single value bar.
            showGammaPanel(48);

        } else if (effect.getName().equals(getString(R.string.effect_rotate))) {
            showValuePanel(720);
        }
    }

    /**
     * Sets the defaults and runs the effect at once, so a newly chosen effect is previewed before
     * any panel opens.
     */
    private void selectEffect(String name) {
        setEffect(name);
        applyEffect();
    }

    private void setEffect(String name) {
        if (effect == null) {
            // The request is created once and reused, so fields from an earlier effect remain
            // unless overwritten below; a gamma choice, for example, keeps the last single value.
            effect = new EffectRequest();
        }

        effect.setName(name);

        // Defaults map to bar positions in showValuePanel: brightness 0 to position 100 of 200,
        // contrast 0 to 50 of 100, rotate 90 to 450 of 720; boost starts on the red channel at
        // 100.
        if (name.equals(getString(R.string.effect_boost))) {
            effect.setLabel(getString(R.string.red));
            effect.setValue("100");

        } else if (name.equals(getString(R.string.effect_brightness))) {
            effect.setLabel(getString(R.string.effect_brightness));
            effect.setValue("0");

        } else if (name.equals(getString(R.string.effect_color_depth))) {
            effect.setLabel(getString(R.string.effect_color_depth));
            effect.setValue("32");

        } else if (name.equals(getString(R.string.effect_contrast))) {
            effect.setLabel(getString(R.string.effect_contrast));
            effect.setValue("0");

        } else if (name.equals(getString(R.string.effect_hue))) {
            effect.setLabel(getString(R.string.effect_hue));
            effect.setValue("180");

        } else if (name.equals(getString(R.string.effect_saturation))) {
            effect.setLabel(getString(R.string.effect_saturation));
            effect.setValue("100");

        } else if (name.equals(getString(R.string.effect_gamma))) {
            effect.setLabel(getString(R.string.effect_gamma));
            effect.setRgbValues("24", "24", "24");

        } else if (name.equals(getString(R.string.effect_rotate))) {
            effect.setLabel(getString(R.string.effect_rotate));
            effect.setValue("90");
        }
    }

    private void applyEffect() {
        // Requests made while a task runs are dropped, not queued.
        if (task != null) {
            return;
        }

        prepareWorkingBitmap();
        // No task starts until Glide has shown the image and a source could be copied.
        if (workingBitmap == null) {
            return;
        }

        task = new EffectTask(getActivity(), workingBitmap);
        task.setListener(this);
        task.setCancelable(false);
        task.execute(new EffectRequest[]{effect});
    }

    private void loadImageView() {
        if (getActivity() == null) {
            return;
        }
        // Glide decodes the file asynchronously and scales it with fitCenter into previewView; the
        // drawable it sets is what loadSourceBitmap reads.
        Glide.with(this).load(imageFile).fitCenter().into(previewView);
    }

    private void showValuePanel(int max) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        gammaPanel.setVisibility(View.GONE);

        // The stored effect value is shown as text first and then shifted to a bar position, the
        // reverse of toEffectValue; brightness -30, for example, becomes position 70.
        int value = Integer.parseInt(effect.getValue());

        updateValueText(value);

        // The maximum is set before the progress so the new position is not clamped by the
        // previous effect's maximum.
        valueSeekBar.setMax(max);

        if (effect.getName().equals(getString(R.string.effect_brightness))) {
            value = value + 100;

        } else if (effect.getName().equals(getString(R.string.effect_contrast))) {
            value = value + 50;

        } else if (effect.getName().equals(getString(R.string.effect_rotate))) {
            value = value + 360;
        }

        valueSeekBar.setProgress(value);

        // Only boost shows the red, green and blue buttons that choose its channel.
        if (effect.getName().equals(getString(R.string.effect_boost))) {
            buttonRow.setVisibility(View.VISIBLE);
            firstButton.setText(getString(R.string.red));
            secondButton.setText(getString(R.string.green));
            thirdButton.setText(getString(R.string.blue));
        } else {
            buttonRow.setVisibility(View.GONE);
        }

        editPanel.setVisibility(View.VISIBLE);
        Animation showAnim = AnimationUtils.loadAnimation(activity,
                R.anim.abc_slide_in_bottom);
        editPanel.startAnimation(showAnim);
    }

    /**
     * Converts a bar position into the effect's value: brightness position 150 gives 50, colour
     * depth snaps up to 16, 32, 64 or 128 so 40 gives 64, and effects with no case here, such as
     * hue or boost, keep the position.
     */
    private int toEffectValue(int input) {
        if (effect == null) {
            return input;
        }
        int value = input;
        String effectName = effect.getName();
        if (effectName.equals(getString(R.string.effect_brightness))) {
            value = value - 100;
        } else if (effectName.equals(getString(R.string.effect_contrast))) {
            // Position 50 is zero, 80 gives 30 and 20 gives -30.
            if (value == 50) {
                value = 0;
            } else if (value < 50) {
                value = value - 50;
            } else {
                value = value - 50;
            }
        } else if (effectName.equals(getString(R.string.effect_color_depth))) {
            if (value <= 16) {
                value = 16;
            } else if (value <= 32) {
                value = 32;
            } else if (value <= 64) {
                value = 64;
            } else if (value <= 128) {
                value = 128;
            }
        } else if (effectName.equals(getString(R.string.effect_rotate))) {
            // Rotate positions 0 to 720 become -360 to 360 degrees and are then rounded to a
            // multiple of five: position 453 is 93 with remainder 3, giving 95, and 452 gives 90;
            // Java's remainder keeps the sign, so position 352 (-8, remainder -3) gives -5.
            value = value - 360;
            // round value to multiple of 5
            int remainder = value % 5;
            if (remainder != 0) {
                if (remainder > 2) {
                    value = value + (5 - remainder);
                } else {
                    value = value - remainder;
                }
            }
        }
        return value;
    }

    /**
     * Builds the label, a colon and the value, followed by the degrees string for rotate and a
     * percent sign otherwise; callers run it only once an effect is set, since it reads effect
     * without a null check.
     */
    private void updateValueText(int value) {
        String effectName = effect.getName();
        StringBuilder sb = new StringBuilder().append(effect.getLabel());
        sb.append(": ").append(value);
        if (effectName.equals(getString(R.string.effect_rotate))) {
            sb.append(" ").append(getString(R.string.degrees));
        } else {
            sb.append("%");
        }
        valueText.setText(sb.toString());
    }

    private void showGammaPanel(int max) {
        android.support.v4.app.FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }

        editPanel.setVisibility(View.GONE);

        // Indexes 0, 1 and 2 hold red, green and blue as strings, parsed here; each bar's maximum
        // is set before its progress.
        String[] rgb = effect.getRgbValues();

        redSeekBar.setMax(max);
        redSeekBar.setProgress(Integer.parseInt(rgb[0]));

        greenSeekBar.setMax(max);
        greenSeekBar.setProgress(Integer.parseInt(rgb[1]));

        blueSeekBar.setMax(max);
        blueSeekBar.setProgress(Integer.parseInt(rgb[2]));

        // Texts are set directly because these setProgress calls are not from the user, so
        // onProgressChanged skips them.
        redValueText.setText(getString(R.string.red) + ": " + rgb[0]);
        greenValueText.setText(getString(R.string.green) + ": " + rgb[1]);
        blueValueText.setText(getString(R.string.blue) + ": " + rgb[2]);

        gammaPanel.setVisibility(View.VISIBLE);
        Animation showAnim = AnimationUtils.loadAnimation(activity,
                R.anim.abc_slide_in_bottom);
        gammaPanel.startAnimation(showAnim);
    }

}
