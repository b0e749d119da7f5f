/*
 * Negative button of the pre-Honeycomb progress dialog: it closes the dialog and raises the flag
 * that ApkDownloader checks after each chunk.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class CancelUpdateListener implements DialogInterface.OnClickListener {
	
	private UpdateManager owner;

	CancelUpdateListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.cancelled = true;
	}
}
