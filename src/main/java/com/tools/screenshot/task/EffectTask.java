/*
 * Applies one image effect to a bitmap on a background thread and hands the result to
 * ProgressTask's dialog-and-callback handling. The first EffectRequest's name is matched against
 * localized effect strings. Numeric parameters are parsed from its value or, for gamma, from three
 * RGB strings. An unknown name, or any exception while parsing or filtering, makes the result
 * null; the exception is also reported to Analytics.
 */
package com.tools.screenshot.task;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.tools.screenshot.R;
import com.tools.screenshot.activities.EffectRequest;
import imaging.filters.ImageFilters;
import app.resources.analytics.Analytics;

public class EffectTask extends ProgressTask {

	private Bitmap bitmap;

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
	
	public EffectTask(Activity context, Bitmap bitmap) {
		super(context);
		
		if (bitmap == null) {
			throw new NullPointerException("bitmap is required");
		}
		if (bitmap.isRecycled()) {
			throw new NullPointerException("bitmap is already recycled");
		}
		
		this.bitmap = bitmap;
	}
	
	/**
	 * Maps a localized color label to the boost filter's channel index: red 1, green 2, blue 3,
	 * and 0 for a null, empty or any other label.
	 */
	int colorIndex(String name) {
		int index = 0;
		
		if (name != null && !name.isEmpty()) {
			if (name.equals(getContext().getString(R.string.red))) {
    			index = 1;
    		} else if (name.equals(getContext().getString(R.string.green))) {
    			index = 2;
    		} else if (name.equals(getContext().getString(R.string.blue))) {
    			index = 3;
    		}
		}
		
		return index;
	}

	/**
	 * Only the first request is read; every branch returns the filter's output directly, so the
	 * final null means an unrecognized name or a caught exception.
	 */
	protected Bitmap applyEffect(EffectRequest... params) {
		final Context ctx = getContext();
		
		try {
			String effectName = params[0].getName();
			
			if (effectName.equals(ctx.getString(R.string.effect_boost))) {
				// Values must be decimal integers; "abc" throws NumberFormatException, which the
				// catch reports and turns into a null result.
				return ImageFilters.boost(this.bitmap, colorIndex(params[0].getLabel()), Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_brightness))) {
				return ImageFilters.brightness(this.bitmap, Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_color_depth))) {
				return ImageFilters.colorDepth(this.bitmap, Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_contrast))) {
				// Contrast, hue and rotate parse an integer before widening it, so a fractional
				// value such as "1.5" fails.
				return ImageFilters.contrast(this.bitmap, (double) Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_emboss))) {
				return ImageFilters.emboss(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_gaussian))) {
				return ImageFilters.gaussianBlur(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_grayscale))) {
				return ImageFilters.grayscale(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_hue))) {
				return ImageFilters.hue(this.bitmap, (float) Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_invert))) {
				return ImageFilters.invert(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_noise))) {
				return ImageFilters.noise(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_saturation))) {
				return ImageFilters.saturation(this.bitmap, Integer.parseInt(params[0].getValue()));
				
			} else if (effectName.equals(ctx.getString(R.string.effect_sepia))) {
				return ImageFilters.sepia(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_sharpen))) {
				return ImageFilters.sharpen(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_sketch))) {
				return ImageFilters.sketch(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_vignette))) {
				return ImageFilters.vignette(this.bitmap);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_gamma))) {
				// Three strings in red, green, blue order; a shorter array throws and ends in the
				// null result.
				String[] gammaValues = params[0].getRgbValues();
				int red = Integer.parseInt(gammaValues[0]);
				int green = Integer.parseInt(gammaValues[1]);
				int blue = Integer.parseInt(gammaValues[2]);
				
				return ImageFilters.gamma(this.bitmap, red, green, blue);
				
			} else if (effectName.equals(ctx.getString(R.string.effect_rotate))) {
				return ImageFilters.rotate(this.bitmap, (float) Integer.parseInt(params[0].getValue()));
			}
		} catch (Exception err) {
			Analytics.reportError(ctx, "applying " + params[0].getName() + " effect failed:\n" + err.toString(), false);
		}
		
		return null;
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		// The cast needs the array handed to execute to be an actual EffectRequest[], since an
		// Object[] holding requests cannot be cast.
		return applyEffect((EffectRequest[])params);
	}
	
	protected void publishResult(Bitmap result) {
		// ProgressTask.onPostExecute dismisses the dialog and gives the listener the bitmap, or
		// null on failure.
		super.onPostExecute(result);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		publishResult((Bitmap)result);
	}
}
