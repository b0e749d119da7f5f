/*
 * Dialog item handler that opens the screen chosen by the menu id fixed at construction: 1 starts
 * Myinfo, 10 starts Pay_center, and any other id does nothing. The clicked index is ignored, so
 * each entry needs its own listener.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;
import android.content.Intent;

final class NavigationClickListener implements DialogInterface.OnClickListener {
    private VpnActivity activity;

    private final int menuId;

    NavigationClickListener(VpnActivity activity, int menuId) {
        this.activity = activity;
        this.menuId = menuId;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        if (menuId==1) {
            Intent intent = new Intent();
            intent.setClass(activity, Myinfo.class);
            activity.startActivity(intent);
        }else if(menuId==10){
            Intent intent = new Intent();
            intent.setClass(activity, Pay_center.class);
            activity.startActivity(intent);
        }
    }

}
