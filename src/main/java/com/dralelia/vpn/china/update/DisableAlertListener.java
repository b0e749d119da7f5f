/*
 * Stores tishimessage as "1". parseUpdateInfo shows the tishi_type 1 notice only while that key is
 * unset, so that notice never appears again.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class DisableAlertListener implements DialogInterface.OnClickListener {
	
	private UpdateManager owner;

	DisableAlertListener(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		owner.editor.putString("tishimessage", "1");
		owner.editor.commit();
	}
}
