/*
 * Closes the missing-SD-card alert; the UpdateConfirmListener argument is accepted but not kept.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class DismissListener implements DialogInterface.OnClickListener {
	
	DismissListener(UpdateConfirmListener owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
