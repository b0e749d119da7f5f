package com.dralelia.vpn.china.reg;

import android.net.Uri;
import android.os.AsyncTask;

import com.dralelia.vpn.china.R;

final class LoginTask extends AsyncTask {

	private login loginActivity;

    LoginTask(login loginActivity) {
        this.loginActivity = loginActivity;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
    	String params = "type=login&a=" + Uri.encode(this.loginActivity.userName) + "&b=" + Uri.encode(this.loginActivity.password) + "&android_id=" + this.loginActivity.androidId + "&packages=" + this.loginActivity.packages + "&imsi=" + this.loginActivity.imsi + "&versionname=" + this.loginActivity.versionName + "&clientid=" + this.loginActivity.app.getClientId() +"&c=2";
        return this.loginActivity.serverApi.parseUserInfo(this.loginActivity.serverApi.postForm(this.loginActivity.baseUrl, params));
    }

    @Override
    protected final void onPostExecute(Object obj) {
    	String userInfo[] = (String[])obj;
    	this.loginActivity.progressDialog.dismiss();
        if(userInfo!=null){
        	this.loginActivity.loginState = userInfo[0];
        	if(this.loginActivity.loginState.equals("userr")){
        		this.loginActivity.serverApi.showToast(this.loginActivity.serverApi.getResourceString(R.string.login_false_alert));
        	}else{
        		this.loginActivity.userType = userInfo[1];
        		this.loginActivity.expiryDate = userInfo[2];
        		this.loginActivity.userLevel = userInfo[3];
        		this.loginActivity.userLevelNum = userInfo[4];
        		this.loginActivity.looks = userInfo[5];
        		this.loginActivity.userGroup = userInfo[6];
        		this.loginActivity.mail = userInfo[7];
        		this.loginActivity.qq = userInfo[8];
        		this.loginActivity.freeze = userInfo[9];
        		this.loginActivity.killMinute = userInfo[10];
        		this.loginActivity.saveAccount();
        		this.loginActivity.serverApi.showToast(this.loginActivity.serverApi.getResourceString(R.string.login_success_alert));
        		this.loginActivity.finish();
            }
        }else{
        	this.loginActivity.serverApi.showToast(this.loginActivity.serverApi.getResourceString(R.string.login_server_false_alert));
        }
    }

    @Override
    protected final void onPreExecute() {
    	this.loginActivity.progressDialog.show();
    }
}
