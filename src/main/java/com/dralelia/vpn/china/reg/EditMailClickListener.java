package com.dralelia.vpn.china.reg;

import android.content.DialogInterface;

final class EditMailClickListener implements DialogInterface.OnClickListener {
	
	private edit_mail mailActivity;
	private final String result;

	EditMailClickListener(edit_mail mailActivity, String result) {
		this.mailActivity = mailActivity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if(result.equals("success")){
			this.mailActivity.finish();
		}
	}
}
