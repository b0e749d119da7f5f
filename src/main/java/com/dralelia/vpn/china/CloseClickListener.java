/*
 * Button handler with an empty body: a click only lets the dialog close as it normally does.
 */
package com.dralelia.vpn.china;

import android.content.DialogInterface;

final class CloseClickListener implements DialogInterface.OnClickListener {
    CloseClickListener(VpnActivity activity){};
    public final void onClick(DialogInterface dialoginterface, int i) {}
}
