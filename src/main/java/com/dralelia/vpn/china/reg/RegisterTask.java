package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

final class RegisterTask extends AsyncTask {
	private register page;

	RegisterTask(register page) {
		this.page = page;
	}

	protected final Object doInBackground(Object aobj[]) {
		String params[] = (String[]) aobj;
		return VpnApi.parseStat(page.serverApi.postForm(page.url, params[0]));
	}

	protected final void onPostExecute(Object obj) {
		String result = (String) obj;
		page.progressDialog.dismiss();
		if (result != null) {
			if (result.equals("success"))
				page.showAlert(page.serverApi.getResourceString(R.string.reg_success)
						+ page.userInput.getText().toString()
						+ page.serverApi.getResourceString(R.string.reg_gologin), "success");
			else if (result.equals("mail_false"))
				page.showAlert(page.serverApi.getResourceString(R.string.reg_mail_false)
						+ page.userInput.getText().toString()
						+ page.serverApi.getResourceString(R.string.reg_gologin), "mail_false");
			else if (result.equals("user_exist"))
				page.showAlert(page.serverApi
						.getResourceString(R.string.user_exist), "user_exist");
			else if (result.equals("mail_exist"))
				page.showAlert(page.serverApi
						.getResourceString(R.string.mail_exist), "mail_exist");
			else if (result.equals("meid_exist"))
				page.showAlert(page.serverApi
						.getResourceString(R.string.meid_exist), "meid_exist");
			else
				page.showAlert(page.serverApi
						.getResourceString(R.string.server_unkown), "no");
		} else {
			page.showAlert(page.serverApi
					.getResourceString(R.string.server_outtime), "no");
		}
	}

	protected final void onPreExecute() {
		page.progressDialog.show();
	}
}
