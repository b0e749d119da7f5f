/*
 * Say-later button of the new-version dialog: it closes the dialog without downloading or changing
 * stored state.
 */
package com.dralelia.vpn.china.update;

import android.content.DialogInterface;

final class LaterListener implements DialogInterface.OnClickListener {
	
	LaterListener(UpdateManager owner) {}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
