package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class CancelAndExitClickListener implements DialogInterface.OnClickListener {
    private VpnActivity activity;

    CancelAndExitClickListener(VpnActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        new FetchLineTask(activity).cancel(true);
        new ServerListUpdateTask(activity).cancel(true);
        new DelayedFetchLineTask(activity).cancel(true);
        new LoginTask(activity).cancel(true);
        new KeepAliveTask(activity).cancel(true);
        activity.finish();
    }

}
