/*
 * Download button of the new-version dialog, which picks how the APK is fetched. Without mounted
 * external storage it shows an alert and stops. Below Honeycomb it inflates a progress dialog,
 * hands its bar to UpdateManager and runs ApkDownloader on a new thread; otherwise it delegates to
 * UpdateManager.startDownload and the system DownloadManager.
 */
package com.dralelia.vpn.china.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import com.dralelia.vpn.china.R;

@SuppressLint("NewApi")
final class UpdateConfirmListener implements DialogInterface.OnClickListener {
	
	private UpdateManager owner;

	UpdateConfirmListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// check the sdcard
		if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			AlertDialog.Builder sdError = new AlertDialog.Builder(owner.context);
			sdError.setTitle(R.string.alert);
			sdError.setMessage(R.string.noSDcart);
			sdError.setPositiveButton(R.string.confirm, new DismissListener(this));
			sdError.show();
			return;
		}
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			AlertDialog.Builder version_updatting = new AlertDialog.Builder(owner.context);
			version_updatting.setTitle(R.string.version_updatting);
			LayoutInflater inflater = LayoutInflater.from(owner.context);
			View progressView = inflater.inflate(R.layout.update_progress, null);
			// This must be set before the thread starts, because ProgressHandler writes to this
			// bar on every message.
			owner.progressBar = (ProgressBar) progressView.findViewById(R.id.pb_update_progress);
			version_updatting.setView(progressView);
			version_updatting.setNegativeButton(R.string.Cancel, new CancelUpdateListener(owner));
			version_updatting.create().show();
			new Thread(owner.downloadRunnable).start();
		} else {
			owner.startDownload();
		}
		// Reached on both download paths but not after the storage alert, which returns early.
		owner.helper.showToast(owner.helper.getResourceString(R.string.version_updatting));
	}
}
