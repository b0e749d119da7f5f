package com.dralelia.vpn.china.reg;

import android.content.DialogInterface;

final class EditQqClickListener implements DialogInterface.OnClickListener {
	
	private edit_qq qqActivity;
	private final String result;

	EditQqClickListener(edit_qq qqActivity, String result) {
		this.qqActivity = qqActivity;
		this.result = result;
	}

	@Override
	public final void onClick(DialogInterface dialog, int i) {
		if(result.equals("success")){
			this.qqActivity.finish();
		}
	}
}
