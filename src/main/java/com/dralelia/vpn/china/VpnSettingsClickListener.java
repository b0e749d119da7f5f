/*
 * Dialog button handler that opens the system VPN settings screen through the
 * android.net.vpn.SETTINGS action; if starting it throws, the exception is printed and nothing
 * else happens.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;
import android.content.Intent;

final class VpnSettingsClickListener implements DialogInterface.OnClickListener {
    private VpnActivity mainActivity;
    
    VpnSettingsClickListener(VpnActivity activity) {
        mainActivity = activity;
    }
    
    public final void onClick(DialogInterface dialoginterface, int i) {
    	try {
            mainActivity.startActivity(new Intent("android.net.vpn.SETTINGS"));
        }catch (Exception exception) {
        	exception.printStackTrace();
        }
    }
}
