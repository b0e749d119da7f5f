package com.dralelia.vpn.china.reg;

import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class EditMailTask extends AsyncTask {

	private edit_mail mailActivity;
            
    EditMailTask(edit_mail mailActivity) {
        this.mailActivity = mailActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params[] = (String[])aobj;
    	// 先检查邮箱是否可用，返回ok后再提交修改
    	String result = this.mailActivity.api.parseStat(this.mailActivity.api.postForm(this.mailActivity.regUrl, params[0]));
        if(result != null){
        	if(result.equals("ok")){
        		result = this.mailActivity.api.parseStat(this.mailActivity.api.postForm(this.mailActivity.regUrl, params[1]));
            }
        }
        return result;
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String result = (String)obj;
        this.mailActivity.progressDialog.dismiss();
        if(result!=null){
        	if(result.equals("success")){
        		this.mailActivity.app.setMail(this.mailActivity.newMail);
        		this.mailActivity.showAlert(this.mailActivity.api.getResourceString(R.string.edit_success), "success");
        	}else if(result.equals("false")){
        		this.mailActivity.showAlert(this.mailActivity.api.getResourceString(R.string.edit_false), "false");
        	}else if(result.equals("exist")){
        		this.mailActivity.showAlert(this.mailActivity.api.getResourceString(R.string.mail_exist), "false");
            }else{
            	this.mailActivity.showAlert(this.mailActivity.api.getResourceString(R.string.edit_false), "unkown");
            }
        }else{
        	this.mailActivity.showAlert(this.mailActivity.api.getResourceString(R.string.server_outtime), "server_false");
        }
    }

    @Override
    protected final void onPreExecute() {
        this.mailActivity.progressDialog.show();
    }
}
