package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class EditPasswordTask extends AsyncTask {
	
	private edit_password passwordActivity;
            
	EditPasswordTask(edit_password passwordActivity) {
        this.passwordActivity = passwordActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params[] = (String[])aobj;
        return this.passwordActivity.api.parseStat(this.passwordActivity.api.postForm(this.passwordActivity.regUrl, params[0]));
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String result = (String)obj;
        this.passwordActivity.progressDialog.dismiss();
        if(result!=null){
        	if(result.equals("success")){
        		this.passwordActivity.app.setPassword(this.passwordActivity.newPasswordValue);
        		this.passwordActivity.showAlert(this.passwordActivity.api.getResourceString(R.string.edit_success), "success");
        	}else if(result.equals("pw_false")){
        		this.passwordActivity.showAlert(this.passwordActivity.api.getResourceString(R.string.edit_old_pw_false), "false");
        	}else if(result.equals("false")){
        		this.passwordActivity.showAlert(this.passwordActivity.api.getResourceString(R.string.edit_false), "false");
            }else{
            	this.passwordActivity.showAlert(this.passwordActivity.api.getResourceString(R.string.edit_false), "unkown");
            }
        }else{
        	this.passwordActivity.showAlert(this.passwordActivity.api.getResourceString(R.string.server_outtime), "server_false");
        }
    }

    @Override
    protected final void onPreExecute() {
        this.passwordActivity.progressDialog.show();
    }
}
