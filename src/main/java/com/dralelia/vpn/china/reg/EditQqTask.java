package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class EditQqTask extends AsyncTask {

	private edit_qq qqActivity;
            
    EditQqTask(edit_qq qqActivity) {
        this.qqActivity = qqActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params[] = (String[])aobj;
        return this.qqActivity.api.parseStat(this.qqActivity.api.postForm(this.qqActivity.regUrl, params[0]));
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String result = (String)obj;
        this.qqActivity.progressDialog.dismiss();
        if(result!=null){
        	if(result.equals("success")){
        		this.qqActivity.app.setQq(this.qqActivity.newQq);
        		this.qqActivity.showAlert(this.qqActivity.api.getResourceString(R.string.edit_success), "success");
        	}else if(result.equals("false")){
        		this.qqActivity.showAlert(this.qqActivity.api.getResourceString(R.string.edit_false), "false");
            }else{
            	this.qqActivity.showAlert(this.qqActivity.api.getResourceString(R.string.edit_false), "unkown");
            }
        }else{
        	this.qqActivity.showAlert(this.qqActivity.api.getResourceString(R.string.server_outtime), "server_false");
        }
    }

    @Override
    protected final void onPreExecute() {
        this.qqActivity.progressDialog.show();
    }
}
