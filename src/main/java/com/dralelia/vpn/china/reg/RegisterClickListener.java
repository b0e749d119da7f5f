package com.dralelia.vpn.china.reg;

import android.content.DialogInterface;

final class RegisterClickListener implements DialogInterface.OnClickListener {

	private register registerActivity;
	private final String result;

	RegisterClickListener(register registerActivity, String result) {
		this.registerActivity = registerActivity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if(result.equals("success")){
			this.registerActivity.logRegisterEvent();
			this.registerActivity.finish();
		}else if(result.equals("mail_false")){
			this.registerActivity.logRegisterEvent();
			this.registerActivity.finish();
		}
	}
}
