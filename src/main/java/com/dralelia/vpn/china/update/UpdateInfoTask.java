/*
 * Posts the update query off the main thread. A non-null reply goes to parseUpdateInfo on the main
 * thread, and owner.market is then saved under "market".
 */
package com.dralelia.vpn.china.update;

import android.os.AsyncTask;

final class UpdateInfoTask extends AsyncTask {
	
	private UpdateManager owner;

	UpdateInfoTask(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	protected final Object doInBackground(Object... args) {
		// The cast holds because the String[] given to execute is used directly as the varargs
		// array.
		return owner.helper.postForm(
				"http://update.example/client/update_china.php", ((String[]) args)[0]);
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String) result;
		if (response != null) {
			owner.parseUpdateInfo(response);
			owner.editor.putString("market", owner.market);
			owner.editor.commit();
		}
	}
}
