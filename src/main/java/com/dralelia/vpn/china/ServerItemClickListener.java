/*
 * List click handler that takes the row at the tapped position and passes ten of its columns to
 * VpnActivity.onServerSelected. Row order must match the list order, and each row needs at least
 * 15 columns.
 */
package com.dralelia.vpn.china;

import android.view.View;
import android.widget.AdapterView;

final class ServerItemClickListener implements AdapterView.OnItemClickListener {
    private VpnActivity activity;
	private final String[][] serverInfo;
    ServerItemClickListener(VpnActivity activity,String[][] serverInfo) {
        this.activity = activity;
        this.serverInfo=serverInfo;
    }
    public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
        String[] server = this.serverInfo[i];
        // Columns go out in the order 0, 1, 4, 6, 2, 3, 5, 12, 13, 14; columns 7 to 11 are never
        // passed.
        activity.onServerSelected(server[0], server[1], server[4], server[6], server[2], server[3],
                server[5], server[12], server[13], server[14]);
    }
}
