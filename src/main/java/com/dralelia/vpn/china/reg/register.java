/*
 * Runs the registration screen. It checks the user name, e-mail and password both when a field
 * loses focus and again when the complete button is pressed, and only when every check passes does
 * it build a form-encoded request for RegisterTask. A name or e-mail that passes its local check
 * on blur is sent to RegisterCheckTask, with a tag naming the field. onCreate must run first,
 * because it binds the inputs and collects the device, model, SDK, package and version values that
 * onClick sends.
 */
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
	/**
	 * Holds the TelephonyManager device id, or a random tagged value once the market preference is
	 * "no".
	 */
	private String meid;
	private String model;
	private String sdkVersion;

	/**
	 * Statistics event "2", labelled with a fixed prefix and the user field's text as read at call
	 * time.
	 */
	public final void logRegisterEvent() {
		StatService.onEvent(this, "2",
				"\u767B\u9646\u5E10\u53F7:" + userInput.getText().toString(), 1);
	}

	/**
	 * The type string goes to RegisterClickListener, which handles the confirm press, so the
	 * caller picks the follow-up action through it.
	 */
	public final void showAlert(String message, String type) {
		new AlertDialog.Builder(this)
				.setTitle(R.string.alert)
				.setMessage(message)
				.setPositiveButton(R.string.confirm,
						new RegisterClickListener(this, type)).show();
	}

	/**
	 * Each check runs on its own, so one press can set several field errors and queue several
	 * toasts. The final condition repeats every test to decide whether to submit. Inputs are read
	 * again through findViewById; they are the same views as the stored fields.
	 */
	public void onClick(View view) {
		Animation animation = AnimationUtils.loadAnimation(this,
				R.anim.shake);
		if (view == leftButton) {
			finish();
		} else if (view == rightButton) {
			String user = ((EditText) findViewById(R.id.reg_user)).getText()
					.toString();
			String mail = ((EditText) findViewById(R.id.mail)).getText()
					.toString();
			String password = ((EditText) findViewById(R.id.reg_password)).getText()
					.toString();
			String confirm = ((EditText) findViewById(R.id.reg_confirm_password))
					.getText().toString();
			if (user.length() < 6) {
				this.userInput.setError(this.serverApi
						.getResourceString(R.string.user_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.user_length_false));
			}
			// Only the presence of "@" is tested, so "a@" passes.
			if ((mail.length() == 0) || (mail.indexOf("@") == -1)) {
				this.mailInput.setError(this.serverApi
						.getResourceString(R.string.mail_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.mail_length_false));
			}
			if (password.length() < 6) {
				this.passwordInput.setError(this.serverApi
						.getResourceString(R.string.pw_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_length_false));
			}
			if (confirm.length() < 6) {
				this.confirmInput.setError(this.serverApi
						.getResourceString(R.string.pw_length_false));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_length_false));
			}
			if (!password.equals(confirm)) {
				this.confirmInput.setError(this.serverApi
						.getResourceString(R.string.pw_disaccord));
				this.serverApi.showToast(this.serverApi
						.getResourceString(R.string.pw_disaccord));
			}
			// For example, user "abcdef", mail "a@b", and password and confirm both "secret1" pass
			// all five tests and submit.
			if ((user.length() >= 6) && (mail.indexOf("@") >= 0)
					&& (password.length() >= 6) && (confirm.length() >= 6)
					&& (password.equals(confirm))) {
				String[] timeZoneInfo = VpnApi.getTimeZoneInfo();
				String country = getResources().getConfiguration().locale
						.getCountry();
				SharedPreferences preferences = getSharedPreferences(
						"welcome_file", MODE_PRIVATE);
				// A null market value, or any value other than "no", keeps the device id.
				String market = preferences.getString("market", null);
				if ((market != null) && (market.equals("no"))) {
					// The field is overwritten, so any later submission from this activity also
					// sends the random value. nextInt can be negative, giving a value such as
					// "gly:-42".
					this.meid = ("gly:" + String.valueOf(new Random()
							.nextInt()));
				}
				// Only the user, password, e-mail, model and time-zone name are URI-encoded. Other
				// values are appended as they are, so a null one shows up as the text "null". lang
				// joins timeZoneInfo[2] and the locale's country with "_".
				String params = "type=register&user=" + Uri.encode(user) + "&pw=" + Uri.encode(password)
						+ "&email=" + Uri.encode(mail) + "&packages=" + this.packages
						+ "&meid=" + this.meid + "&android_id="
						+ this.androidId + "&imsi=" + this.imsi
						+ "&versionname=" + this.versionName + "&model="
						+ Uri.encode(this.model) + "&versions=" + this.sdkVersion
						+ "&timezone=" + timeZoneInfo[0] + "&timezonename="
						+ Uri.encode(timeZoneInfo[1]) + "&clientid="
						+ this.app.getClientId() + "&lang=" + timeZoneInfo[2]
						+ "_" + country;
				// The whole query string is the task's only parameter.
				new RegisterTask(this).execute(new String[] { params });
			}
			// The shake plays on every press of complete, including one that submits.
			view.startAnimation(animation);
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

		// On Android, getDeviceId throws SecurityException unless the phone-state permission is
		// granted.
		meid = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE))
				.getDeviceId();
		model = Build.MODEL;
		sdkVersion = String.valueOf(Build.VERSION.SDK_INT);
		androidId = serverApi.getAndroidId();
		imsi = serverApi.getSubscriberId();
		packages = (serverApi.getAppVersionInfo())[0];
		versionName = (serverApi.getAppVersionInfo())[1];

		// The password field gets no listener; its length is checked on submit, and its value only
		// through the confirm check.
		userInput.setOnFocusChangeListener(this);
		mailInput.setOnFocusChangeListener(this);
		confirmInput.setOnFocusChangeListener(this);
	}

	/**
	 * Acts only when a field loses focus. Name and e-mail failures shake the field and are not
	 * sent on. The confirm field is checked only locally, against the password field's current
	 * text, with length checked before equality.
	 */
	public void onFocusChange(View view, boolean hasFocus) {
		String request;
		Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
		if (view == userInput) {
			if (!hasFocus) {
				if (userInput.length() < 6) {
					userInput.setError(serverApi.getResourceString(R.string.user_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.user_length_false));
					view.startAnimation(animation);
				} else {
					request = "type=check&types=user&value=" + Uri.encode(userInput.getText().toString());
					// The second argument "user" or "mail" tells RegisterCheckTask which field the
					// result belongs to.
					new RegisterCheckTask(this).execute(new String[] { request, "user" });
				}
			}
		} else if (view == mailInput) {
			if (!hasFocus) {
				if (mailInput.getText().toString().indexOf("@") == -1) {
					mailInput.setError(serverApi.getResourceString(R.string.mail_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.mail_length_false));
					view.startAnimation(animation);
				} else {
					request = "type=check&types=email&value=" + Uri.encode(mailInput.getText().toString());
					new RegisterCheckTask(this).execute(new String[] { request, "mail" });
				}
			}
		} else if (view == confirmInput) {
			if (!hasFocus) {
				String password = passwordInput.getText().toString();
				String confirm = confirmInput.getText().toString();
				if (confirm.length() < 6) {
					confirmInput.setError(serverApi.getResourceString(R.string.pw_length_false));
					serverApi.showToast(serverApi.getResourceString(R.string.pw_length_false));
					view.startAnimation(animation);
				} else if (!password.equals(confirm)) {
					confirmInput.setError(serverApi.getResourceString(R.string.pw_disaccord));
					serverApi.showToast(serverApi.getResourceString(R.string.pw_disaccord));
					view.startAnimation(animation);
				}
			}
		}

	}

	public void onPause() {
		super.onPause();
		// Paired with the onResume call for StatService page tracking.
		StatService.onPause(this);
	}

	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
