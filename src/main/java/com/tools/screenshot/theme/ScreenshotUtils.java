/*
 * Static helpers that capture screenshots, choose where image files go and what they are named,
 * and switch the capture services on and off. Below Lollipop, a capture pipes screencap into a su
 * shell; on Lollipop and above it opens ScreenCaptureLollipopAndAbove instead. A saved path then
 * goes through processSavedScreenshot, which vibrates, plays a sound, shows a preview or
 * notification and runs a media scan. Service state is kept in the PREF_SERVICE_ENABLED
 * preference. Each change also stops or starts OverlayService and
 * ScreenshotDirectoryObserverService and refreshes the home screen widgets. Every call reads its
 * settings again through a new AppPreferences.
 */
package com.tools.screenshot.theme;

import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Vibrator;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;

import app.resources.sound.SoundPlayer;
import app.resources.preferences.AppPreferences;
import app.resources.ui.MessageHelper;
import com.tools.screenshot.R;
import com.tools.screenshot.activities.ScreenCaptureLollipopAndAbove;
import com.tools.screenshot.activities.SingleImageActivity;
import com.tools.screenshot.logging.Logger;
import com.tools.screenshot.services.OverlayService;
import com.tools.screenshot.services.ScreenshotDirectoryObserverService;
import com.tools.screenshot.widgets.CaptureScreenshotAppWidgetProvider;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Comparator;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class ScreenshotUtils {

	private static final Logger LOGGER = new Logger(ScreenshotUtils.class.getSimpleName());
	/**
	 * getTriggerStepsText bolds these words. Matching is case-sensitive, so the trigger step
	 * strings must contain them in these exact capitals.
	 */
	private static final String[] keyNames = {"POWER", "HOME", "VOLUME DOWN"};


	/**
	 * Pipes the screencap command into a su shell and returns screenshotPath once the shell exits.
	 * It returns null if no stdin stream was available, the shell exited with a non-zero status
	 * (root denied or screencap failed) or anything threw.
	 */
	public static String takeRootScreenshot(Application context, final String screenshotPath) {
		// The path is put into the shell command unquoted.
		String cmd = "/system/bin/screencap -p " + screenshotPath;

		Process process = null;
		OutputStream out = null;
		try 
		{
			process = Runtime.getRuntime().exec("su", null, null);
			if (process != null) 
			{
				out = process.getOutputStream();
			}

			if (out != null) 
			{

				out.write(cmd.getBytes("ASCII"));				
				out.flush();
				// Closing stdin gives the shell end of input, so it runs the command and exits.
				// Without this, waitFor below could block forever.
				out.close();
				if (process.waitFor() != 0)
				{
					return null;
				}
			}
			else
			{
				return null;
			}		


		} 
		catch (Exception ex) 
		{
			ex.printStackTrace();
			return null;
		} finally {

			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (process != null) 
			{
				process.destroy();
			}

		}
		// Only reached when the shell exited with status 0, so the caller can treat a non-null
		// result as a written file.
		return screenshotPath;

	}


	public static String getScreenshotDirectory(Context context) {
		// The default is Pictures/Screenshots in public external storage. It is used only when
		// PREF_IMAGE_LOC has no value.
		String defaultDir = getDefaultScreenshotDirectory(context);

		AppPreferences prefs = new AppPreferences(context);
		String path = prefs.get("PREF_IMAGE_LOC", defaultDir);
		File dir = new File(path);

		if (!dir.exists()) {
			// The result of mkdirs is ignored. The exists check below decides whether the
			// directory can be used.
			dir.mkdirs();
		}

		if (!dir.exists()) {
			// Falls back to the external storage root when the chosen directory cannot be created.
			// That root is returned without checking it.
			path = Environment.getExternalStorageDirectory().getAbsolutePath();
		}

		return path;
	}



	public static Comparator getScreenshotComparator() {
		// A new comparator is built on each call; the raw Comparator type leaves element checks to
		// the caller.
		return new ScreenshotComparator();
	}




	/**
	 * The dialog cannot be cancelled, so it closes only through its OK button. The third argument
	 * carries the showStatusToast flag passed in by applyServiceState.
	 */
	private static void showTriggerStepsDialog(Context context, final ServiceStateListener listener, final boolean isServiceEnabled) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);

		//inflate view
		View v = View.inflate(context, R.layout.dialog_trigger_steps, null);

		SpannableString s = getTriggerStepsText(context);
		TextView textView = (TextView)v.findViewById(R.id.tv_trigger_steps);
		textView.setText(s);

		b.setTitle(R.string.to_take_a_screenshot).setCancelable(false)
		.setView(v)
		.setPositiveButton(context.getString(android.R.string.ok), new TriggerStepsClickListener(context, listener, isServiceEnabled))
		.create()
		.show();
	}



	public static void setScreenshotServiceEnabled(Context context, boolean isEnabled, boolean showTriggerSteps, boolean showStatusToast, ServiceStateListener listener) {
		// Uses the stored PREF_IS_DEV_ROOTED flag, not the screenshot probe in isDeviceRooted, so
		// this call never runs su.
		boolean isDeviceRooted = isDevRooted(context);
		applyServiceState(context, isDeviceRooted, isEnabled, showTriggerSteps, showStatusToast, listener);
	}





	/**
	 * Starts or stops the screenshot services depending on the rooted status.
	 * On a device without root, the trigger steps dialog may be shown instead;
	 * the status toast is then left to that dialog.
	 */
	private static void applyServiceState(Context context, boolean isRooted, boolean isEnabled, boolean showTriggerSteps, boolean showStatusToast, ServiceStateListener listener) {

		AppPreferences prefs = new AppPreferences(context);

		if (isEnabled) {

			if (isRooted) {

				// On a rooted device OverlayService always starts. The directory observer is added
				// only when the button combo is on.
				context.startService(new Intent(context, OverlayService.class));

				//only monitor the directory if the button combo is enabled
				if (prefs.get("PREF_BUTTON_COMBO", false) ) 
					context.startService(new Intent(context, ScreenshotDirectoryObserverService.class));

				// The preference is written before the widgets are rebuilt and the listener is
				// told, so anything reading PREF_SERVICE_ENABLED at those points sees the new
				// state.
				prefs.put("PREF_SERVICE_ENABLED", true);
				updateAppWidgets(context);
				
				if (listener != null)
					listener.onServiceStateChanged(true);

			} else {
				if (showTriggerSteps) {
					showTriggerStepsDialog(context, listener, showStatusToast);
					// Returning here leaves the services, the preference and the widgets untouched
					// and skips the toast at the end.
					return;
				} else {
					// Without root and without the dialog, only the directory observer starts;
					// OverlayService does not.
					context.startService(new Intent(context, ScreenshotDirectoryObserverService.class));
					prefs.put("PREF_SERVICE_ENABLED", true);
					updateAppWidgets(context);
					
					if (listener != null)
						listener.onServiceStateChanged(true);
				}
			}



		} else {

			// Disabling stops both services whatever the rooted state, even if one of them was
			// never started.
			context.stopService(new Intent(context, OverlayService.class));
			context.stopService(new Intent(context, ScreenshotDirectoryObserverService.class));

			prefs.put("PREF_SERVICE_ENABLED", false);
			updateAppWidgets(context);
			
			if (listener != null)
				listener.onServiceStateChanged(false);
		}


		if (showStatusToast)
			showServiceStateToast(context, isEnabled);

	}


	/**
	 * Does not write PREF_SERVICE_ENABLED. captureScreen writes it before calling this.
	 */
	private static void handleServiceStateChange(Context context, boolean needsUpdate) {
		context.stopService(new Intent(context, OverlayService.class));
		context.stopService(new Intent(context, ScreenshotDirectoryObserverService.class));
		if (needsUpdate)
			updateAppWidgets(context);
	}





	/**
	 * Below Lollipop, tries up to twice to take a root screenshot.
	 * Lollipop and above always count as rooted.
	 * 
	 * @param context
	 * @return <b>true</b> if a root screenshot could be taken or the device runs Lollipop or above<br>
	 * <b>false</b> otherwise
	 */
	public static boolean isDeviceRooted(Application context) {

		// Stays true on Lollipop and above, where no su probe runs.
		boolean isDevRooted = true;

		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
			isDevRooted = false;
			boolean retry = true;
			int maxTries = 2;

			for (int i = 0; retry && i < maxTries; i++) {
				// Each try builds a new timestamped path, so a second try does not reuse the first
				// file name.
				String path = getScreenshotFilePath(context);


				// The probe takes a real screenshot. A success leaves that image file at path.
				if (takeRootScreenshot(context, path) != null) {
					retry = false;
					isDevRooted = true;
				}

			}
		}
		LOGGER.debug("checkForRoot(): returning isDevRooted=" + isDevRooted);
		return isDevRooted;		
	}






	/**
	 * Builds year_month_day_hour_minute_second_millis_AM|PM.extension with no zero padding. HOUR
	 * is on the 12-hour clock, so the AM/PM part tells morning from afternoon. For example, month
	 * index 2, day 7, hour 2, minute 5, second 9, millisecond 123 in the afternoon gives a name
	 * ending in _3_7_2_5_9_123_PM.png.
	 */
	public static String buildScreenshotFileName(Context context) {
		StringBuffer nameBuffer = new StringBuffer();

		Calendar c = Calendar.getInstance();
		nameBuffer.append(c.get(Calendar.YEAR));
		nameBuffer.append("_");
		//month starts at 0
		nameBuffer.append(c.get(Calendar.MONTH) + 1);
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.DAY_OF_MONTH));
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.HOUR));
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.MINUTE));
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.SECOND));
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.MILLISECOND));
		//am/pm - 1 = PM, 0 = AM
		nameBuffer.append("_");
		nameBuffer.append(c.get(Calendar.AM_PM) == 1 ? "PM" : "AM");
		nameBuffer.append(".");

		//append image format
		nameBuffer.append(getImageExtension(context));


		return nameBuffer.toString();
	}


	/**
	 * On success, hands the file to processSavedScreenshot. On failure, turns the service off.
	 * Throws IllegalArgumentException when context is null.
	 */
	private void captureScreen(Application context) {
		if (context == null)
			throw new IllegalArgumentException("context is null");


		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

			Intent intent = new Intent(context, ScreenCaptureLollipopAndAbove.class);
			// The flag is needed because context is an Application, not an Activity, and Android
			// requires a new task to start an activity from such a context.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);

			return;

		} 

		String path = getScreenshotFilePath(context);


		// The file path is built just before capture, so its timestamp is the capture time.
		String screenshot = takeRootScreenshot(context, path);

		if (screenshot != null) {

			processSavedScreenshot(context, screenshot);

		} 

		else {
			AppPreferences prefs = new AppPreferences(context);
			// A failed root capture marks the service off, then stops both services and refreshes
			// the widgets.
			prefs.put("PREF_SERVICE_ENABLED", false);
			handleServiceStateChange(context, true);
		}

	}











	public static void processSavedScreenshot(Application context, String screenshotPath) {

		// An empty path is rejected just like null, and both throw NullPointerException, not
		// IllegalArgumentException.
		if (context == null || screenshotPath == null || screenshotPath.isEmpty()) {
			LOGGER.error("processSavedScreenshot(): either context is null or screenshotPath is empty");
			throw new NullPointerException("processSavedScreenshot(): either context is null or screenshotPath is empty");
		}

		// Only queues MainThreadRunnable and returns at once. The vibration and sound below can
		// therefore start before it runs.
		postOnMainThread(context);

		vibrateIfEnabled(context);



		AppPreferences prefs = new AppPreferences(context);


		//play the capture sound if enabled
		if (prefs.get("PREF_PLAY_SOUND", true))
			SoundPlayer.playSound(context, R.raw.click);


		// With the default true, the preview activity opens and no notification is shown.
		if (prefs.get("PREF_SHOW_POST_CAPTURE_ACTIONS", true)) {

			//launch activity to show the captured image
			SingleImageActivity.start(context, screenshotPath, false);

		} 

		else {
			//otherwise show a notification that opens the image

			Intent viewIntent = new Intent(Intent.ACTION_VIEW);
			File f = new File(screenshotPath);

			// The view intent points at the file through a file URI, typed as any image.
			viewIntent.setDataAndType(Uri.fromFile(new File(screenshotPath)), "image/*");
			NotificationHelper.showNotification(context, 
					R.drawable.ic_launcher, 
					R.drawable.ic_launcher, 
					f.getName(), 
					screenshotPath, 
					viewIntent, 
					context.getString(R.string.screenshot_saved) + "!", 
					0, 
					2);
		}


		// Runs whichever branch was taken, so the new file is always handed to the media scanner.
		MediaScanner.scanFile(context, screenshotPath);

	}














	/**
	 * getScreenshotDirectory may create the directory as a side effect. The file itself is not
	 * created here.
	 */
	public static String getScreenshotFilePath(Context context) {


		String exportPath = getScreenshotDirectory(context);
		String screenshotFileName = buildScreenshotFileName(context);
		//Create instance of file and get its path as a string
		File exportFile = new File(exportPath, screenshotFileName);
		String fullPath = exportFile.getAbsolutePath();

		return fullPath;
	}




	static void showServiceStateToast(Context c, boolean isEnabled) {

		// The text is chosen from isEnabled only; no service state is read here.
		String toastText = isEnabled ? c.getString(R.string.service_started_successfully) : c.getString(R.string.service_stopped_successfully);
		MessageHelper.show(c, toastText);
	}


	public static void postOnMainThread(Context context) {
		new Handler(Looper.getMainLooper()).post(new MainThreadRunnable(context));
	}


	/**
	 * Does nothing unless PREF_SERVICE_ENABLED is true. The stop and start calls pass no trigger
	 * steps, no toast and no listener. Because showTriggerSteps is false, a device without root
	 * starts the observer directly and never gets the dialog.
	 */
	public static void restartServiceIfEnabled(Context context) {
		AppPreferences prefs = new AppPreferences(context);
		boolean isServiceEnabled = prefs.get("PREF_SERVICE_ENABLED", false);
		if (isServiceEnabled) {
			//stop the service
			setScreenshotServiceEnabled(context, false, false, false, null);
			//start the service up again
			setScreenshotServiceEnabled(context, true, false, false, null);
		}
	}


	/**
	 * Joins three strings with blank lines between them. It bolds every occurrence of each key
	 * name; the search resumes after each match, so "POWER" found at index p is bolded over p to
	 * p+5 and the next search starts at p+5. Only the first occurrence of the middle line is
	 * underlined.
	 */
	public static SpannableString getTriggerStepsText(Context context) {
		String lightUpText = context.getString(R.string.if_that_does_not_work);
		String dialogText = context.getString(R.string.press_and_hold_power_and_volume_down) + "\n\n" + lightUpText + "\n\n" + context.getString(R.string.press_and_hold_power_and_home);
		SpannableString s = new SpannableString(dialogText);
		int posTemp;
		int position;
		for (int i = 0; i < keyNames.length; i++) {
			posTemp = 0;
			while (true) {
				position  = dialogText.indexOf(keyNames[i], posTemp);
				if (position == -1) break;
				posTemp = position + keyNames[i].length();
				s.setSpan(new StyleSpan(Typeface.BOLD), position, posTemp, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		position = dialogText.indexOf(lightUpText);
		if (position != -1) {
			s.setSpan(new UnderlineSpan(), position, position + lightUpText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		
		return s;
	}



	public static void vibrateIfEnabled(Context c) {
		// Fails fast on a null context before any preference read.
		if (c == null)
			throw new IllegalArgumentException("context is required");
		
		AppPreferences prefs = new AppPreferences(c);
		//vibrate for 100 ms if enabled
		if (prefs.get("PREF_VIBRATE", true))
		{
			((Vibrator)c.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
		}
	}

	public static boolean isProVersion(Context context) {
		// True only when the package name exactly equals this string.
		return context.getPackageName().equals("com.tools.screenshot_pro");
	}


	/**
	 * Returns the entry of R.array.image_formats at the stored PREF_IMAGE_FORMAT index, or png
	 * when that index is outside the array. For example, index 1 in a two-entry array picks the
	 * second entry, and index 5 falls back to png.
	 */
	private static String getImageExtension(Context context) {

		int bitmapIndex = 0;



		String imageExtension = "png"; //default extension

		//available image format extensions
		String bitmapFormats[] = context.getResources().getStringArray(R.array.image_formats);


		try {
			AppPreferences prefs = new AppPreferences(context);
			bitmapIndex = prefs.get("PREF_IMAGE_FORMAT", 0);
			
			imageExtension = bitmapFormats[bitmapIndex];
		} catch (NumberFormatException e) {
			e.printStackTrace();
		} catch (ArrayIndexOutOfBoundsException e) {
			e.printStackTrace();
		}

		return imageExtension;

	}


	private static String getDefaultScreenshotDirectory(Context c) {
		//default location
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separatorChar + "Screenshots";
	}


	/**
	 * Uses the same PREF_IMAGE_FORMAT index as getImageExtension but maps it in code: 0 gives PNG,
	 * 1 gives JPEG, anything else throws IllegalArgumentException.
	 */
	public static Bitmap.CompressFormat getImageCompressFormat(Context context) {
		AppPreferences prefs =  new AppPreferences(context);
		Bitmap.CompressFormat format;
		//get compression format
		int index = prefs.get("PREF_IMAGE_FORMAT", 0);
		
		switch(index) {
		case 0:
			//PNG 
			format = Bitmap.CompressFormat.PNG;
			break;
		
		case 1:
			//JPEG
			format = Bitmap.CompressFormat.JPEG;
			break;
			
		default:
			throw new IllegalArgumentException(index + " is an invalid index for image format");
		}
		
		return format;
	}


	/**
	 * An instance method, reached through scheduleDelayedCapture. With no stored value the delay
	 * is 1 second.
	 */
	private int getDelaySeconds(Context context) {
		AppPreferences prefs =  new AppPreferences(context);
		//in seconds
		int delaySeconds = prefs.get("PREF_DELAY", 1);

		return delaySeconds;
	}


	private static boolean isDevRooted(Context context) {
		AppPreferences prefs =  new AppPreferences(context);
		//defaults to not rooted
		return prefs.get("PREF_IS_DEV_ROOTED", false);
	}


	/**
	 * Use this method if any changes need to be saved to the 
	 *  app widget
	 */
	static void updateAppWidgets(Context context) {
		// Passing the provider's ComponentName replaces the views of every placed instance of that
		// widget at once.
		AppWidgetManager manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(new ComponentName(context, CaptureScreenshotAppWidgetProvider.class), CaptureScreenshotAppWidgetProvider.buildRemoteViews(context));
	}
	
	
	

	/**
	 * Stops OverlayService first, then calls captureScreen after PREF_DELAY seconds on a new
	 * single worker thread. The capture and processSavedScreenshot run on that worker, not the
	 * main thread, except for the work postOnMainThread queues.
	 */
	public void scheduleDelayedCapture(final Application context, int flags) {
		context.stopService(new Intent(context, OverlayService.class));
		//capture after the configured delay
		ScheduledExecutorService worker = Executors.newSingleThreadScheduledExecutor();
		worker.schedule(new Runnable() {
			@Override
			public void run() {
				captureScreen(context);

			}
		}, getDelaySeconds(context), TimeUnit.SECONDS);
		// The scheduled capture still runs; the thread ends after it.
		worker.shutdown();
		
	}

}
