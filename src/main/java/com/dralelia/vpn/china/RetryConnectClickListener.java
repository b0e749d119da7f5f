/*
 * Button handler that retries a connection: it first drops any current VPN session, then connects
 * to the server address, protocol, credentials and region stored when the listener was built.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class RetryConnectClickListener implements DialogInterface.OnClickListener {
    private VpnActivity activity;

	private final String serverAddress;
	private final String protocol;
	private final String username;
	private final String password;
	private final String region;

    RetryConnectClickListener(VpnActivity activity,String serverAddress,String protocol,String username,String password,String region) {
        this.activity = activity;
        this.serverAddress=serverAddress;
        this.protocol=protocol;
        this.username=username;
        this.password=password;
        this.region=region;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    	activity.vpnManager.disconnect(activity.getApplicationContext());
        try {
			// Sleeping here holds the UI thread for half a second between disconnect and connect;
			// an interrupted sleep still goes on to connect.
			Thread.sleep(500);
		} catch (InterruptedException e) {}
		// The first two arguments are the app account from settings, separate from the
		// server-specific username and password fields.
		activity.vpnManager.connect(activity.settings.getUsername(), activity.settings.getPassword(), serverAddress, protocol, username, password, region);
    }

}
