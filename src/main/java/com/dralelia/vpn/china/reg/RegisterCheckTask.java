/*
 * Asks the service in the background whether a username or e-mail is already taken, and marks the
 * matching field on the register screen. doInBackground posts params[0] as the form and pairs the
 * parsed status with params[1], the field kind. onPostExecute reads that pair on the UI thread.
 */
package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class RegisterCheckTask extends AsyncTask {
	
	private register registerActivity;

	RegisterCheckTask(register registerActivity) {
		this.registerActivity = registerActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params[] = (String[])aobj;
    	String result = this.registerActivity.serverApi.parseStat(this.registerActivity.serverApi.postForm(this.registerActivity.url, params[0]));
        String result_type[] = new String[2];
        result_type[0] = result;
        result_type[1] = params[1];
        return result_type;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String result_type[] = (String[])obj;
    	// A null status does nothing. So does any status but "exist", and any kind but "user" or
    	// "mail".
    	if(result_type[0]!=null){
    		if(result_type[1].equals("user")&&result_type[0].equals("exist")){
    			this.registerActivity.serverApi.showToast(this.registerActivity.serverApi.getResourceString(R.string.user_exist));
            	this.registerActivity.userInput.setError(this.registerActivity.serverApi.getResourceString(R.string.user_exist));
            }else if(result_type[1].equals("mail")&&result_type[0].equals("exist")){
            	this.registerActivity.serverApi.showToast(this.registerActivity.serverApi.getResourceString(R.string.mail_exist));
            	this.registerActivity.mailInput.setError(this.registerActivity.serverApi.getResourceString(R.string.mail_exist));
            }
    	}
    }

}
