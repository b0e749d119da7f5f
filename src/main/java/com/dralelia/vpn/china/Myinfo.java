/*
 * Shows the saved account and sends taps to the login or edit screens. onCreate wires the back
 * button, the login button and the three edit buttons to the one onClick, which picks the screen
 * by view id. onResume rereads MyApp every time, so changes saved by those screens show on return,
 * and it enables the edit buttons only while a username is saved.
 */
package com.dralelia.vpn.china;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dralelia.vpn.china.reg.edit_mail;
import com.dralelia.vpn.china.reg.edit_password;
import com.dralelia.vpn.china.reg.edit_qq;
import com.dralelia.vpn.china.reg.login;

/* My info: the saved account, and the way to log in and to edit the password, e-mail and QQ. */
public class Myinfo extends Activity implements View.OnClickListener {

	private MyApp app;
	private final int[] editButtons = { R.id.info_edit_password, R.id.info_edit_mail, R.id.info_edit_qq };

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.left_button) {
			finish();
			return;
		}
		// Any id not matched below, which here means info_login, opens the login screen.
		Class<?> screen = login.class;
		if (id == R.id.info_edit_password) {
			screen = edit_password.class;
		} else if (id == R.id.info_edit_mail) {
			screen = edit_mail.class;
		} else if (id == R.id.info_edit_qq) {
			screen = edit_qq.class;
		}
		startActivity(new Intent(this, screen));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.myinfo);
		app = (MyApp) getApplication();
		((TextView) findViewById(R.id.main_title)).setText(R.string.myinfo);
		findViewById(R.id.right_button).setVisibility(View.GONE);
		findViewById(R.id.left_button).setOnClickListener(this);
		findViewById(R.id.info_login).setOnClickListener(this);
		for (int id : editButtons) {
			findViewById(id).setOnClickListener(this);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
		// A null username stands for no account: the user line then shows not_logged_in and the
		// edit buttons are disabled.
		String user = app.getUsername();
		((TextView) findViewById(R.id.info_user)).setText(user != null ? user : getString(R.string.not_logged_in));
		((TextView) findViewById(R.id.info_mail)).setText(app.getMail());
		((TextView) findViewById(R.id.info_qq)).setText(app.getQq());
		for (int id : editButtons) {
			findViewById(id).setEnabled(user != null);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
