package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class FindPasswordTask extends AsyncTask {
	
	private find_password findActivity;

	FindPasswordTask(find_password findActivity) {
        this.findActivity = findActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params[] = (String[])aobj;
    	return this.findActivity.api.parseStat(this.findActivity.api.postForm(this.findActivity.regUrl, params[0]));
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String result = (String)obj;
        this.findActivity.progressDialog.dismiss();
        if(result!=null){
        	if(result.equals("success")){
        		this.findActivity.showAlert(this.findActivity.api.getResourceString(R.string.find_pw_success), "success");
        	}else if(result.equals("false")){
        		this.findActivity.showAlert(this.findActivity.api.getResourceString(R.string.login_false_alert), "false");
        	}else if(result.equals("mail_false")){
        		this.findActivity.showAlert(this.findActivity.api.getResourceString(R.string.find_pw_send_false), "false");
            }else{
            	this.findActivity.showAlert(this.findActivity.api.getResourceString(R.string.edit_false), "unkown");
            }
        }else{
        	this.findActivity.showAlert(this.findActivity.api.getResourceString(R.string.server_outtime), "server_false");
        }
    }

    @Override
    protected final void onPreExecute() {
    	this.findActivity.progressDialog.show();
    }
}
