/*
 * Button handler with an empty body; the activity argument is neither stored nor used.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class NothingClickListener implements DialogInterface.OnClickListener {
    NothingClickListener(VpnActivity activity){};
    public final void onClick(DialogInterface dialoginterface, int i) {
    }
}
