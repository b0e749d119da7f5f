package com.dralelia.vpn.china.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.dralelia.vpn.china.MyApp;
import com.dralelia.vpn.china.VpnActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageReceiver extends BroadcastReceiver {
    private static String TAG = PushMessageReceiver.class.getSimpleName();
	private SharedPreferences preferences;
    private SharedPreferences.Editor preferencesEditor = null;
    private MyApp app;

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d(TAG, ">>> Receive intent: \r\n" + intent);
        if (intent.getAction().equals("com.baidu.android.pushservice.action.MESSAGE")) {
            String message = intent.getExtras().getString("message_string");
            Log.i(TAG, "onMessage: " + message);
            Intent pushMessageIntent = new Intent("com.baiud.pushdemo.action.MESSAGE");
            pushMessageIntent.putExtra("message", message);
            pushMessageIntent.setClass(context, VpnActivity.class);
            pushMessageIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(pushMessageIntent);
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.RECEIVE")) {
        	app = (MyApp) context.getApplicationContext();
			preferences = context
					.getSharedPreferences(
							"config_file",
							Context.MODE_PRIVATE);
			preferencesEditor = preferences.edit();
            String method = intent.getStringExtra("method");
            int errorCode = intent.getIntExtra("error_msg", 0);
            String content = new String(intent.getByteArrayExtra("content"));
            Log.d(TAG, "onMessage: method : " + method);
            Log.d(TAG, "onMessage: result : " + errorCode);
            Log.d(TAG, "onMessage: content : " + content);
            String clientId = null;
            try {
				JSONObject obj = new JSONObject(content);
				clientId = obj.getJSONObject("response_params").getString(
						"user_id");
			} catch (JSONException e) {
				Log.e("PushDemoActivity", "Parse bind json infos error: "
						+ e);
			}
            if (clientId != null) { // a bind answer that doesn't parse keeps the stored id
            	app.setClientId(clientId);
            	preferencesEditor.putString("clientid", clientId);
				preferencesEditor.commit();
            }
        } else if (intent.getAction().equals("com.baidu.android.pushservice.action.notification.CLICK")) {
        	// 处理通知点击事件，打开VpnActivity并传入通知的标题和内容
        	Log.d(TAG, "intent=" + intent.toUri(0));
        	Intent nfIntent = new Intent();
        	nfIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        	nfIntent.setClass(context, VpnActivity.class);
        	nfIntent.putExtra("notification_title", intent.getStringExtra("notification_title"));
        	nfIntent.putExtra("notification_content", intent.getStringExtra("notification_content"));
        	context.startActivity(nfIntent);
        }
    }

}
