/*
 * Dialog button handler that passes the server name fixed at construction to
 * VpnActivity.selectServer, whichever button index the dialog reports.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class ConfirmServerClickListener implements DialogInterface.OnClickListener {
    private VpnActivity activity;

	private final String serverName;

    ConfirmServerClickListener(VpnActivity activity,String serverName) {
        this.activity = activity;
        this.serverName=serverName;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
    	activity.selectServer(serverName);
    }

}
