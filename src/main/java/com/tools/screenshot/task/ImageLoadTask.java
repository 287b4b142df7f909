/*
 * Looks up favorite images for a list of paths in the background, then checks on the UI thread
 * that the lookup returned one entry per path before passing the list to the listener. The paths
 * are kept in a field so the check can compare counts and name them in errors.
 */
package com.tools.screenshot.task;

import android.app.Activity;

import com.tools.screenshot.data.FavoritesManager;

import java.util.Arrays;
import java.util.List;

public class ImageLoadTask extends ProgressTask {

	private String[] imagePaths;
	
	public ImageLoadTask(Activity ctx) {
		super(ctx);
	}
	
	protected List loadImages(String[]... params) { // please get me list of paths as image files...
		imagePaths = params[0]; // just take the first parameter...
		
		if (imagePaths == null || imagePaths.length == 0) {
			throw new IllegalArgumentException("imagepaths are missing");
		}
		
		FavoritesManager favoritesManager = new FavoritesManager(getContext());
		return favoritesManager.getFavoriteImages(imagePaths);
	}
	
	protected void checkResults(List favoriteImages) {
		if (favoriteImages == null || favoriteImages.isEmpty()) {
			throw new RuntimeException("got empty result for: " + Arrays.toString(imagePaths));
		}
		
		int resultCount = favoriteImages.size();
		// A list of a different length, e.g. 2 results for 3 paths, throws instead of reaching the
		// listener.
		if (imagePaths.length != resultCount) {
			throw new RuntimeException("got result count mismatch for: " + Arrays.toString(imagePaths));
		}
		
		super.onPostExecute(favoriteImages);
	}

	@Override
	protected Object doInBackground(Object[] params) {
		return loadImages((String[][])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		checkResults((List)result);
	}
}
