package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

final class RegisterTask2 extends AsyncTask {
	private register page;

	RegisterTask2(register registerinstance) {
		page = registerinstance;
	}

	protected final Object doInBackground(Object aobj[]) {
		String as[] = (String[]) (String[]) aobj;
		return VpnApi.parseStat(page.serverApi.postForm(page.url, as[0]));
	}

	protected final void onPostExecute(Object obj) {
		String s = (String) (String) obj;
		page.progressDialog.dismiss();
		if (s != null) {
			if (s.equals("success"))
				page.showAlert((new StringBuilder(String.valueOf(page.serverApi
						.getResourceString(R.string.reg_success))))
						.append(page.userInput.getText().toString()).append(
								page.serverApi.getResourceString(R.string.reg_gologin))
						.toString(), "success");
			else if (s.equals("mail_false"))
				page.showAlert((new StringBuilder(String.valueOf(page.serverApi
						.getResourceString(R.string.reg_mail_false))))
						.append(page.userInput.getText().toString()).append(
								page.serverApi.getResourceString(R.string.reg_gologin))
						.toString(), "mail_false");
			else if (s.equals("user_exist"))
				page.showAlert(page.serverApi
						.getResourceString(R.string.user_exist), "user_exist");
			else if (s.equals("mail_exist"))
				page.showAlert(page.serverApi
						.getResourceString(R.string.mail_exist), "mail_exist");
			else if (s.equals("meid_exist"))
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
