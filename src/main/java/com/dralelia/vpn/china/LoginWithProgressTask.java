/*
 * Interactive login behind the progress dialog: it posts only the username, password and c=2. It
 * then dismisses the dialog and hands a "loginok" reply to onLoginSuccess or shows a failure toast
 * for any other parsed reply. A null parse shows nothing, and no keep-alive cycle is started.
 */
package com.dralelia.vpn.china;

import android.net.Uri;
import android.os.AsyncTask;

final class LoginWithProgressTask extends AsyncTask {

    private VpnActivity activity;
	
	LoginWithProgressTask(VpnActivity activity) {
		this.activity = activity;
	}
	
	protected Object doInBackground(Object[] params) {
		String post_data="type=login&a="+Uri.encode(activity.settings.getUsername())+"&b="+Uri.encode(activity.settings.getPassword())+"&c=2";
		
        return activity.api.parseUserInfo(activity.api.postForm(activity.serverUrl, post_data));
	}
	

	protected void onPostExecute(Object result) {
		String[] userInfo=(String[])result;
		// Dismissing first closes the dialog on every outcome, including a null result.
		activity.progressDialog.dismiss();
		if (userInfo!=null) {
			if (userInfo[0].equals("loginok")) {
				activity.onLoginSuccess(userInfo);
			} else {
				activity.api.showToast(activity.api.getResourceString(R.string.login_server_false_alert));
			}
		}
	}
	
	protected void onPreExecute() {
		activity.progressDialog.show();
	}
}
