/*
 * Idle step of the login cycle: it sleeps five minutes (300000 ms) off the UI thread, then starts
 * a DelayedFetchLineTask, which leads back to login.
 */
package com.dralelia.vpn.china;

import android.os.AsyncTask;

final class KeepAliveTask extends AsyncTask {

    private VpnActivity activity;
	
	KeepAliveTask(VpnActivity activity) {
		this.activity = activity;
	}
	
	private static String waitForTimeout() {
		try {
			Thread.sleep(300000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return null;
	}
	
	protected Object doInBackground(Object[] params) {
		return waitForTimeout();
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		// When the task is cancelled, onCancelled runs in place of this method, so the cycle stops
		// here.
		activity.loginCycleTask = new DelayedFetchLineTask(activity).execute(new String[0]);
	}
	
}
