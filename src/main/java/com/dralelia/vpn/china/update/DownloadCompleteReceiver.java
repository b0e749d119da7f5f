/*
 * Handles the system download-complete broadcast on the DownloadManager path. It unregisters
 * itself, then asks UpdateManager to inspect the stored download id, which either installs the APK
 * or restarts the download.
 */
package com.dralelia.vpn.china.update;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class DownloadCompleteReceiver extends BroadcastReceiver {
	
	private UpdateManager owner;

	DownloadCompleteReceiver(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		owner.context.unregisterReceiver(this); // startDownload registers it anew for each download
		owner.checkDownloadStatus();
	}
}
