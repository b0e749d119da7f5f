/*
 * Confirm button of the one-time tishi_type 1 notice; a click runs no code of its own.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class ConfirmListener implements DialogInterface.OnClickListener {

	ConfirmListener(UpdateManager owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {}
}
