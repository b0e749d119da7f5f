/*
 * Button handler for the tishi_type -1 notice dialog; a click runs no code of its own.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class AlertConfirmListener implements DialogInterface.OnClickListener {
	
	AlertConfirmListener(UpdateManager owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
