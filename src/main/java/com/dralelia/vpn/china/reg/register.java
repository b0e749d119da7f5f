package com.dralelia.vpn.china.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dralelia.vpn.china.MyApp;
import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

import java.util.Random;

public class register extends Activity implements OnClickListener, OnFocusChangeListener {
	String url;
	
	EditText userInput;
	EditText mailInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private ImageButton leftButton;
	private Button rightButton;
	private TextView titleView;
	private String androidId;
	private String imsi;
	private String packages;
	private String versionName;
	Dialog progressDialog;
	VpnApi serverApi;
	private MyApp app;
	private String meid;
	private String model;
	private String sdkVersion;

	public final void logRegisterEvent() {
		StatService.onEvent(this, "2",
				"\u767B\u9646\u5E10\u53F7:" + userInput.getText().toString(), 1);
	}

	public final void showAlert(String message, String type) {
		new android.app.AlertDialog.Builder(this)
				.setTitle(R.string.alert)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new RegisterClickListener(this, type)).show();
	}

	public void onClick(View paramView) {
		Animation localAnimation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		if (paramView == leftButton) {
			finish();
		} else if (paramView == rightButton) {
			String str1 = ((EditText) findViewById(R.id.reg_user)).getText()
					.toString();
			String str2 = ((EditText) findViewById(R.id.mail)).getText()
					.toString();
			String str3 = ((EditText) findViewById(R.id.reg_password)).getText()
					.toString();
			String str4 = ((EditText) findViewById(R.id.reg_confirm_password))
					.getText().toString();
			if (str1.length() < 6) {
				this.userInput.setError(this.serverApi
						.getResourceString(R.string.user_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.user_length_false));
			}
			if ((str2.length() == 0) || (str2.indexOf("@") == -1)) {
				this.mailInput.setError(this.serverApi
						.getResourceString(R.string.mail_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.mail_length_false));
			}
			if (str3.length() < 6) {
				this.passwordInput.setError(this.serverApi
						.getResourceString(R.string.pw_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_length_false));
			}
			if (str4.length() < 6) {
				this.confirmInput.setError(this.serverApi
						.getResourceString(R.string.pw_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_length_false));
			}
			if (!str3.equals(str4)) {
				this.confirmInput.setError(this.serverApi
						.getResourceString(R.string.pw_disaccord));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_disaccord));
			}
			if ((str1.length() >= 6) && (str2.indexOf("@") >= 0)
					&& (str3.length() >= 6) && (str4.length() >= 6)
					&& (str3.equals(str4))) {
				String[] arrayOfString1 = VpnApi.getTimeZoneInfo();
				String str6 = getResources().getConfiguration().locale
						.getCountry();
				SharedPreferences localSharedPreferences = getSharedPreferences(
						"welcome_file", MODE_PRIVATE);
				String sss = localSharedPreferences.getString("market", null);
				if ((sss != null) && (sss.equals("no"))) {
					this.meid = ("gly:" + String.valueOf(new Random()
							.nextInt()));
				}
				String str9 = "type=register&user=" + Uri.encode(str1) + "&pw=" + Uri.encode(str3)
						+ "&email=" + Uri.encode(str2) + "&packages=" + this.packages
						+ "&meid=" + this.meid + "&android_id="
						+ this.androidId + "&imsi=" + this.imsi
						+ "&versionname=" + this.versionName + "&model="
						+ Uri.encode(this.model) + "&versions=" + this.sdkVersion
						+ "&timezone=" + arrayOfString1[0] + "&timezonename="
						+ Uri.encode(arrayOfString1[1]) + "&clientid="
						+ this.app.getClientId() + "&lang=" + arrayOfString1[2]
						+ "_" + str6;
				new RegisterTask(this).execute(new String[] { str9 });
			}
			paramView.startAnimation(localAnimation);
			return;
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		app = ((MyApp) getApplication());
		serverApi = new VpnApi(this);
		
		url = "http://service.example/client/reg.php";

		progressDialog = new ProgressDialog(this);

		leftButton = ((ImageButton) findViewById(R.id.left_button));
		rightButton = ((Button) findViewById(R.id.right_button));
		titleView = ((TextView) findViewById(R.id.main_title));

		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		titleView.setText(R.string.reg_page);
		rightButton.setText(R.string.complete);
		userInput = ((EditText) findViewById(R.id.reg_user));
		mailInput = ((EditText) findViewById(R.id.mail));
		passwordInput = ((EditText) findViewById(R.id.reg_password));
		confirmInput = ((EditText) findViewById(R.id.reg_confirm_password));
		findViewById(R.id.qq);

		meid = ((TelephonyManager) getSystemService("phone"))
				.getDeviceId();
		model = Build.MODEL;
		sdkVersion = String.valueOf(android.os.Build.VERSION.SDK_INT);
		androidId = serverApi.getAndroidId();
		imsi = serverApi.getSubscriberId2();
		packages = (serverApi.getAppVersionInfo())[0];
		versionName = (serverApi.getAppVersionInfo())[1];

		userInput.setOnFocusChangeListener(this);
		mailInput.setOnFocusChangeListener(this);
		confirmInput.setOnFocusChangeListener(this);
	}

	public void onFocusChange(View paramView, boolean paramBoolean) {
		String str;
		Animation localAnimation = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (paramView == userInput) {
			if (!paramBoolean) {
				if (userInput.length() < 6) {
					userInput.setError(serverApi.getResourceString(R.string.user_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.user_length_false));
					paramView.startAnimation(localAnimation);
				} else {
					str = "type=check&types=user&value=" + Uri.encode(userInput.getText().toString());
					new RegisterCheckTask(this).execute(new String[] { str, "user" });
				}
			}
		} else if (paramView == mailInput) {
			if (!paramBoolean) {
				if (mailInput.getText().toString().indexOf("@") == -1) {
					mailInput.setError(serverApi.getResourceString(R.string.mail_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.mail_length_false));
					paramView.startAnimation(localAnimation);
				} else {
					str = "type=check&types=email&value=" + Uri.encode(mailInput.getText().toString());
					new RegisterCheckTask(this).execute(new String[] { str, "mail" });
				}
			}
		} else if (paramView == confirmInput) {
			if (!paramBoolean) {
				String str1 = passwordInput.getText().toString();
				String str2 = confirmInput.getText().toString();
				if (str2.length() < 6) {
					confirmInput.setError(serverApi.getResourceString(R.string.pw_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.pw_length_false));
					paramView.startAnimation(localAnimation);
				} else if (!str1.equals(str2)) {
					confirmInput.setError(serverApi.getResourceString(R.string.pw_disaccord));
					serverApi.showToast(serverApi.getResourceString(R.string.pw_disaccord));
					paramView.startAnimation(localAnimation);
				}
			}
		}

	}

	public void onPause() {
		super.onPause();
		com.baidu.mobstat.StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		com.baidu.mobstat.StatService.onResume(this);
	}
}
