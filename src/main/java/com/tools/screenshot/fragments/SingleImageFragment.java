/*
 * Shows one image file in a zoomable PhotoView with two floating buttons: one opens the effects
 * showcase, the other toggles the file's favorite status through FavoritesManager. onCreate reads
 * the path into imageFile and onViewCreated binds the views and listeners. onActivityCreated tints
 * the buttons and calls refreshView, which sets the favorite icon and tag and loads the image with
 * Glide. Tapping the photo shows or hides the buttons and the action bar together. The favorite
 * button's tag holds the current Boolean state, which refreshView writes first and toggleFavorite
 * flips.
 */
package com.tools.screenshot.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.Toast;

import com.andexert.library.RippleView;
import com.bumptech.glide.Glide;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.EffectsShowcaseActivity;
import com.tools.screenshot.activities.SingleImageActivity;
import com.tools.screenshot.data.FavoritesManager;
import com.tools.screenshot.logging.Logger;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.resources.views.ViewTintUtils;
import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class SingleImageFragment extends Fragment implements
        RippleView.OnRippleCompleteListener, PhotoViewAttacher.OnViewTapListener {

    private static final Logger LOG = new Logger(SingleImageFragment.class.getSimpleName());

    /**
     * Stays null if the fragment has no arguments; every later use reads its absolute path.
     */
    private File imageFile;

    private PhotoView photoView;

    /**
     * Wraps favButton; the click is handled in onComplete after the ripple finishes, not on the
     * button itself.
     */
    private RippleView favRipple;

    /**
     * Its tag holds the Boolean favorite state, so toggleFavorite can flip it without asking
     * FavoritesManager again.
     */
    private ImageButton favButton;

    /**
     * Its visibility is the single record of whether the controls are shown; onViewTap reads it.
     */
    private RippleView effectsRipple;

    private ImageButton effectsButton;

    /**
     * Unlike CropFragment, this does not check the path; onCreate passes it straight to File.
     */
    public static SingleImageFragment newInstance(String imagePath) {
        SingleImageFragment result = new SingleImageFragment();
        Bundle args = new Bundle();
        args.putString("EXTRA_IMAGE_PATH", imagePath);
        result.setArguments(args);
        return result;
    }

    private void tintButtons() {
        Resources res = getResources();

        int color = res.getColor(R.color.black_translucent);

        // Both buttons get the same translucent black tint.
        ViewTintUtils.tint(favButton, color);
        ViewTintUtils.tint(effectsButton, color);
    }

    private void refreshView(File image) {
        if (image != null && image.exists()) {
            FragmentActivity act = getActivity();
            if (act == null) {
                LOG.error("refreshView(): activity is null");
            } else {
                FavoritesManager fm = new FavoritesManager(act);

                // Looks up imageFile, which is the same file that onActivityCreated passes in as
                // image.
                boolean isFav = fm.isFavorite(imageFile.getAbsolutePath());

                // A favorite gets the filled icon and any other file gets the outline icon.
                int favResId = (isFav)
                        ? R.drawable.ic_action_favorite
                        : R.drawable.ic_action_favorite_outline;
                favButton.setImageResource(favResId);
                // This first write of the tag must happen before toggleFavorite runs, because that
                // method reads the tag with toString.
                favButton.setTag(isFav);

                // fitCenter scales the image to fit the view while keeping its aspect ratio.
                Glide.with(this)
                        .load(imageFile).fitCenter()
                        .into(photoView);
            }
        } else {
            LOG.error(String.format("refreshView(): imageFile=%s is null or does not exist", image.getAbsolutePath()));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_single_image, container, false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A null path in the arguments makes the File constructor throw NullPointerException
            // here.
            imageFile = new File(args.getString("EXTRA_IMAGE_PATH"));
        }
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        // For example, when the effects button is visible the tap hides the controls, and when it
        // is gone the tap shows them.
        boolean isVisible = (effectsRipple.getVisibility() == View.VISIBLE);
        toggleControls(!isVisible);
    }

    private void toggleControls(boolean show) {
        // The cast requires the host to be a SingleImageActivity, since the action bar comes from
        // that activity.
        SingleImageActivity act = (SingleImageActivity) getActivity();
        if (act != null) {
            ActionBar actionBar = act.getSupportActionBar();

            Animation a;
            if (show) {
                // The isShowing checks mean the action bar is only shown or hidden when its state
                // actually changes.
                if (actionBar != null && !actionBar.isShowing()) {
                    actionBar.show();
                }

                // One Animation instance is started on both ripples, so the two buttons slide in
                // or out together.
                a = AnimationUtils.loadAnimation(act, R.anim.abc_slide_in_bottom);

                effectsRipple.setVisibility(View.VISIBLE);
                favRipple.setVisibility(View.VISIBLE);
            } else {
                if (actionBar != null && actionBar.isShowing()) {
                    actionBar.hide();
                }

                a = AnimationUtils.loadAnimation(act, R.anim.abc_slide_out_bottom);

                effectsRipple.setVisibility(View.GONE);
                favRipple.setVisibility(View.GONE);
            }

            effectsRipple.startAnimation(a);
            favRipple.startAnimation(a);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        photoView = (PhotoView) view.findViewById(R.id.iv_screenshot);
        photoView.setOnViewTapListener(this);
        favRipple = (RippleView) view.findViewById(R.id.rv_fab_fav);
        favRipple.setOnRippleCompleteListener(this);
        favButton = (ImageButton) view.findViewById(R.id.ib_fav);
        effectsRipple = (RippleView) view.findViewById(R.id.rv_fab_effects);
        effectsRipple.setOnRippleCompleteListener(this);
        effectsButton = (ImageButton) view.findViewById(R.id.ib_effects);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        tintButtons();
        refreshView(imageFile);
    }

    @Override
    public void onComplete(RippleView rippleView) {
        // Only the two known ripple ids are handled; any other ripple is ignored.
        int id = rippleView.getId();
        if (id == R.id.rv_fab_effects) {
            EffectsShowcaseActivity.start(getActivity(), imageFile.getAbsolutePath());
        } else if (id == R.id.rv_fab_fav) {
            toggleFavorite();
        }
    }

    private void toggleFavorite() {
        FragmentActivity a = getActivity();
        if (a == null) {
            // Called only from a ripple callback, so a detached fragment fails here rather than
            // later.
            throw new IllegalArgumentException("getActivity() returned null");
        }

        // toggleFavorites takes a list and returns the paths it could not toggle; here the list
        // holds only this file.
        List<String> toToggle = new ArrayList<>();
        toToggle.add(imageFile.getAbsolutePath());
        FavoritesManager fm = new FavoritesManager(a);
        List<String> failed = fm.toggleFavorites(toToggle);

        // A null or empty result counts as success; on any failure the tag and icon stay as they
        // were and a toast asks the user to retry.
        if (failed != null && !failed.isEmpty()) {
            Toast.makeText(a,
                    getString(R.string.error_occurred_please_try_again),
                    Toast.LENGTH_SHORT)
                    .show();
        } else {
            // The tag is parsed from its string form, which matches the Boolean written by
            // refreshView and by this method.
            boolean isFavorite = Boolean.valueOf(favButton.getTag().toString());

            // For example, a tag of true becomes false and the outline icon is shown; a tag of
            // false becomes true and the filled icon is shown.
            favButton.setTag(!isFavorite);
            int iconResId = (isFavorite) ? R.drawable.ic_action_favorite_outline : R.drawable.ic_action_favorite;
            favButton.setImageResource(iconResId);
        }
    }

    @Override
    public void onDestroy() {
        // Removes the image drawable from the view before the fragment is destroyed.
        photoView.setImageDrawable(null);
        super.onDestroy();
    }
}
