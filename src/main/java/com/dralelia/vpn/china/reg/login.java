/*
 * Runs the login screen. onCreate binds the layout's inputs and header buttons to this activity as
 * click listener and reads device and app identifiers through VpnApi. onClick requires a user name
 * and a password of at least six characters each before starting a LoginTask, and otherwise opens
 * the register or password-recovery screens. saveAccount copies whatever the account fields hold
 * into the shared MyApp instance, so those fields must be filled before it is called. onResume and
 * onPause pair the StatService tracking with the activity lifecycle.
 */
package com.dralelia.vpn.china.reg;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class login extends Activity implements View.OnClickListener {
	private Button forgetButton;
	private Button loginButton;
	private ImageButton leftButton;
	private Button registerButton;
	MyApp app;
	Dialog progressDialog;
	VpnApi serverApi;
	private EditText userInput;
	private EditText passwordInput;
	private TextView titleView;
	String baseUrl;
	String androidId;
	String imsi;
	String packages;
	String versionName;
	String userName;
	String password;
	String loginState;
	String userType;
	String expiryDate;
	String userLevel;
	String userLevelNum;
	String mail;
	String looks;
	String userGroup;
	String freeze;
	String killMinute;
	String qq;

	/**
	 * Every account field is pushed to MyApp as it stands, so a field never set is passed on as
	 * null. The statistics event uses id "1", labelled with a fixed prefix and the user name.
	 */
	public final void saveAccount() {
		app.setUserName(userName);
		app.setPassword(password);
		app.setLoginState(loginState);
		app.setUserType(userType);
		app.setExpiryDate(expiryDate);
		app.setUserLevel(userLevel);
		app.setUserLevelNum(userLevelNum);
		app.setLooks(looks);
		app.setUserGroup(userGroup);
		app.setMail(mail);
		app.setQq(qq);
		app.setFreeze(freeze);
		app.setKillMinute(killMinute);
		StatService.onEvent(this, "1", "登陆帐号:" + userName, 1);
	}

	/**
	 * Views are told apart by reference. For the login button the shake plays on every press,
	 * valid or not. Checks stop at the first failure, so a five-character name with a short
	 * password reports only the name error.
	 */
	public void onClick(View view) {
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (view == loginButton) {
			view.startAnimation(animation);
			userName = userInput.getText().toString();
			password = passwordInput.getText().toString();
			if (userName.length() < 6) {
				userInput.setError(serverApi
						.getResourceString(R.string.login_user_alert));
				serverApi.showToast(serverApi
						.getResourceString(R.string.login_user_alert));
			} else if (password.length() < 6) {
				passwordInput.setError(serverApi
						.getResourceString(R.string.login_password_alert));
				serverApi.showToast(serverApi
						.getResourceString(R.string.login_password_alert));
			} else {
				// LoginTask is given this activity and an empty argument array rather than the
				// credentials.
				new LoginTask(this).execute(new String[0]);
			}
		} else if (view == leftButton) {
			finish();
		} else if (view == registerButton) {
			Intent intent2 = new Intent();
			intent2.setClass(this, register.class);
			startActivity(intent2);
		} else if (view == forgetButton) {
			Intent intent = new Intent();
			intent.setClass(this, find_password.class);
			startActivity(intent);
		}
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login);
		// The cast throws ClassCastException unless the application object is a MyApp.
		app = (MyApp) getApplication();
		serverApi = new VpnApi(this);

		baseUrl = "http://service.example/client/";
		progressDialog = new ProgressDialog(this);
		androidId = serverApi.getAndroidId();
		imsi = serverApi.getSubscriberId();
		// Index 0 of the version info is used as the package value and index 1 as the version
		// name.
		packages = (serverApi.getAppVersionInfo())[0];
		versionName = (serverApi.getAppVersionInfo())[1];

		userInput = (EditText) findViewById(R.id.user);
		passwordInput = (EditText) findViewById(R.id.password);

		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		forgetButton = (Button) findViewById(R.id.forget_pw);
		forgetButton.setOnClickListener(this);
		leftButton = (ImageButton) findViewById(R.id.left_button);
		registerButton = (Button) findViewById(R.id.right_button);
		titleView = (TextView) findViewById(R.id.main_title);
		leftButton.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		titleView.setText(R.string.main_title_login);
		// The header's right button acts as the register button on this screen, so its label is
		// replaced.
		registerButton.setText(R.string.right_button_login);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Must stay paired with the onResume call so StatService sees matching page events.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
