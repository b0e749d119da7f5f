/*
 * Login step of the repeating cycle: after a half-second pause it posts the stored username and
 * password, version name, client id and package list as a login form and parses the reply into
 * user info fields. A reply whose first field is "loginok" goes to onLoginSuccess; in every case a
 * KeepAliveTask follows so the cycle goes on.
 */
package com.dralelia.vpn.china;

import android.net.Uri;
import android.os.AsyncTask;

final class LoginTask extends AsyncTask {

    private VpnActivity activity;
	
	LoginTask(VpnActivity activity) {
		this.activity = activity;
	}
	
	private String[] requestLogin() {
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		// With no stored username no request is sent and null is returned, which skips
		// onLoginSuccess but still schedules the keep-alive.
		if(null!=activity.settings.getUsername() ) {
			String post_data="type=login&a="+Uri.encode(activity.settings.getUsername())+"&b="+Uri.encode(activity.settings.getPassword())+"&versionname="+activity.versionName+"&clientid="+activity.settings.getClientId()+"&packages="+activity.packages+"&c=2";
			String returnDataString=activity.api.postForm(activity.serverUrl, post_data);
			return activity.api.parseUserInfo(returnDataString);

		}
		return null;
	}
	
	protected Object doInBackground(Object[] params) {
		return requestLogin();
	}
	
	protected void onCancelled() {
		super.onCancelled();
	}

	protected void onPostExecute(Object result) {
		String[] userInfo=(String[])result;
		if (userInfo!=null) {
			// The first element is read without a length check, so any non-null result must hold
			// at least one entry.
			if (userInfo[0].equals("loginok")) {
				activity.onLoginSuccess(userInfo);
				
			}
		}
		activity.loginCycleTask = new KeepAliveTask(activity).execute(new String[0]);
	}
	
}
