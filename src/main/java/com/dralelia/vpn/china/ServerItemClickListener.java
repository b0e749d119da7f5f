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
        String s = this.serverInfo[i][0];
        String s2 = this.serverInfo[i][1];
        String s3 = this.serverInfo[i][4];
        String s4 = this.serverInfo[i][6];
        String s5 = this.serverInfo[i][2];
        String s6 = this.serverInfo[i][3];
        String s7 = this.serverInfo[i][5];
        String s8 = this.serverInfo[i][12];
        String s9 = this.serverInfo[i][13];
        String s10= this.serverInfo[i][14];
        activity.onServerSelected(s, s2, s3, s4, s5, s6, s7, s8, s9, s10);
    }
}
