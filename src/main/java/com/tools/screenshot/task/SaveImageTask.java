/*
 * Writes a bitmap to the path given to execute, in the image format chosen by the app's settings.
 * Afterwards it shows either a success message with the path or a failure message.
 */
package com.tools.screenshot.task;

import app.resources.ui.MessageHelper;

import android.content.Context;
import android.graphics.Bitmap;

import com.tools.screenshot.R;
import com.tools.screenshot.theme.ImageSaver;
import com.tools.screenshot.theme.ScreenshotUtils;
import app.resources.analytics.Analytics;

public class SaveImageTask extends ProgressTask {

	private Bitmap bitmap;
	private String savedPath;
	
	public SaveImageTask(Context ctx, Bitmap result) {
		super(ctx);
		
		bitmap = result;
	}
	
	protected Boolean saveImage(String... params) {
		Boolean result = false;
		
		savedPath = params[0];
		
		// A null or empty path skips saving and reports failure; a save exception is reported to
		// Analytics and also yields false.
		if (savedPath != null && !savedPath.isEmpty()) {
			try {
				ImageSaver.saveBitmap(bitmap, savedPath, ScreenshotUtils.getImageCompressFormat(getContext()));
				result = true;
				
			} catch (Exception err) {
				err.printStackTrace();
				Analytics.reportError(getContext(), "saveImage failed with: " + err.toString(), true);
			}
		}
		
		return result;
	}
	
	protected void showResult(Boolean result) {
		// The dialog is dismissed and the listener told before the message is shown.
		super.onPostExecute(result);
		
		if (result) {
			MessageHelper.showSuccess(getContext(), getContext().getString(R.string.saved_successfully) + "\n" + savedPath);
		} else {
			MessageHelper.showError(getContext(), getContext().getString(R.string.failed_to_save));
		}
	}
	
	@Override
	protected Object doInBackground(Object[] params) {
		return saveImage((String[])params);
	}
	
	@Override
	protected void onPostExecute(Object result) {
		showResult((Boolean)result);
	}
}
