/*
 * One-shot fetch of the server line list behind the activity's progress dialog: onPreExecute shows
 * the dialog, doInBackground posts a getline request with the language and URL-encoded username,
 * and onPostExecute saves, parses and shows a reply longer than ten characters. Unlike
 * DelayedFetchLineTask it does not wait first and starts no login.
 */
package com.dralelia.vpn.china;

import android.net.Uri;
import android.os.AsyncTask;

final class FetchLineTask extends AsyncTask {

    private VpnActivity activity;

    FetchLineTask(VpnActivity activity) {
		this.activity = activity;
	}
    
	protected Object doInBackground(Object[] params) {
		String post_data="type=getline&lang="+activity.lang+"&vip=vip&user="+Uri.encode(activity.settings.getUsername());
		return activity.api.postForm(activity.serverUrl, post_data);
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		String returnDataString=(String)result;
		// The dialog is dismissed before the reply check, so it closes even when the reply is null
		// or too short.
		activity.progressDialog.dismiss();
		if (returnDataString!=null && returnDataString.length()>10) {
			activity.lineData=returnDataString;
			activity.saveLineData(activity.lineData);
			activity.serverList = activity.api.parseServerList(activity.lineData);
			activity.showServerList(activity.serverList);
		}
	}
	
	protected void onPreExecute() {
		activity.progressDialog.show();
	}
	
}
