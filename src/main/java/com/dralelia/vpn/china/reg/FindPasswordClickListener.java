package com.dralelia.vpn.china.reg;

import android.content.DialogInterface;

final class FindPasswordClickListener implements DialogInterface.OnClickListener {

	private find_password findActivity;
	private final String result;

	FindPasswordClickListener(find_password findActivity, String result) {
		this.findActivity = findActivity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if(result.equals("success")){
			this.findActivity.finish();
		}
	}
}
