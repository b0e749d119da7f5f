/*
 * One step of the repeating login cycle: it waits three seconds, asks the server again for the
 * line list for the current user, and stores, parses and shows a usable reply. Whatever the
 * outcome, it then starts a LoginTask and stores it in activity.loginCycleTask, so cancelling that
 * field always stops whichever step is current.
 */
package com.dralelia.vpn.china;

import android.net.Uri;
import android.os.AsyncTask;

final class DelayedFetchLineTask extends AsyncTask {

    private VpnActivity activity;
    
    DelayedFetchLineTask(VpnActivity activity) {
		this.activity = activity;
	}
    
    private String fetchLines() {
		try {
			Thread.sleep(3000);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		String post_data="type=getline&lang="+activity.lang+"&vip=vip&user="+Uri.encode(activity.settings.getUsername());
		return activity.api.postForm(activity.serverUrl, post_data);
	}
	
	protected Object doInBackground(Object[] params) {
		return fetchLines();
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		String returnDataString=(String)result;
		// Replies of ten characters or fewer count as failures and leave the previous line data
		// and list in place.
		if (returnDataString!=null && returnDataString.length()>10) {
			activity.lineData=returnDataString;
			activity.saveLineData(activity.lineData);
			activity.serverList = activity.api.parseServerList(activity.lineData);
			activity.showServerList(activity.serverList);
		}
		activity.loginCycleTask = new LoginTask(activity).execute(new String[0]);
	}

}
