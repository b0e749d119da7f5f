package com.dralelia.vpn.china.reg;

import android.content.DialogInterface;

final class EditPasswordClickListener implements DialogInterface.OnClickListener {

	private edit_password passwordActivity;
	private final String result;

	EditPasswordClickListener(edit_password passwordActivity, String result) {
		this.passwordActivity = passwordActivity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if(result.equals("success")){
			this.passwordActivity.finish();
		}
	}
}
