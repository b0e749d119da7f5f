/*
 * Button handler with an empty body; the activity passed to the constructor is not stored.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class IgnoreClickListener implements DialogInterface.OnClickListener {
    IgnoreClickListener(VpnActivity activity){};
    public final void onClick(DialogInterface dialoginterface, int i) {}
}
