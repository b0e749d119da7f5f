/*
 * Dialog button handler that stops every background task VpnActivity has running (the line fetch,
 * each per-row server list update and the current login-cycle step) and then closes the activity.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;
import android.os.AsyncTask;

final class CancelAndExitClickListener implements DialogInterface.OnClickListener {
    private VpnActivity activity;

    CancelAndExitClickListener(VpnActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface dialoginterface, int i) {
        // Cancelling with cancel(true) before finish() makes each task report onCancelled instead
        // of onPostExecute, so none of them touches the closed activity or starts the next cycle
        // step.
        activity.fetchLineTask.cancel(true);
        for (AsyncTask serverListUpdateTask : activity.serverListUpdateTasks) {
            serverListUpdateTask.cancel(true);
        }
        activity.loginCycleTask.cancel(true); // the running DelayedFetchLineTask, LoginTask or KeepAliveTask
        activity.finish();
    }

}
