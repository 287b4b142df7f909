/*
 * Base for the app's AsyncTasks: it shows a "please wait" dialog while the task runs and delivers
 * the result to an optional TaskCallback. Subclasses do their work in doInBackground and, after
 * handling the result, call this class's onPostExecute. That method dismisses the dialog before
 * calling the listener, and cancellation dismisses it too.
 */
package com.tools.screenshot.task;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.tools.screenshot.R;
import app.resources.analytics.Analytics;

public abstract class ProgressTask extends AsyncTask {
	
	private Context context;
	private ProgressDialog progressDialog;
	private TaskCallback listener;
	
	public ProgressTask(Context context) {
		this.context = context;
		
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage(context.getString(R.string.please_wait) + "...");
	}

	private void showDialog() {
		if (progressDialog == null) { // the dialog is cleared once it has been dismissed
			progressDialog = new ProgressDialog(context);
			progressDialog.setMessage(context.getString(R.string.please_wait) + "...");
		}
		
		if (progressDialog. isShowing() == false) {
			progressDialog.show();
		}
	}
	
	private void dismissDialog() {
		try {
			if (progressDialog != null) {
				if (progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				// Dropping the reference makes showDialog build a fresh dialog if it runs again.
				progressDialog = null;
			}
		} catch (Exception ex) {
			Analytics.reportError(context, "dismissing dialog failed: " + ex.toString(), true);
		}
	}
	
	protected Context getContext() {
		return context;
	}

	public void setListener(TaskCallback taskCallback) {
		listener = taskCallback;
	}
	
	/**
	 * Must be called before the dialog is dismissed, because afterwards the field is null.
	 */
	public void setCancelable(boolean cancelable) {
		progressDialog.setCancelable(cancelable);
	}

	@Override
	protected void onCancelled() {
		dismissDialog();
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(Object result) {
		dismissDialog();
		if (listener != null) {
			listener.onResult(result);
		}
	}

	@Override
	protected void onPreExecute() {
		showDialog();
	}	
}
