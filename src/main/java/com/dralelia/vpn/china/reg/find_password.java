package com.dralelia.vpn.china.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

public class find_password extends Activity implements View.OnClickListener {
	
	VpnApi api;
	
	Dialog progressDialog;
	String regUrl;
	
	private ImageButton leftButton;
	private Button rightButton;
	private TextView titleView;
	private EditText userField;
	private EditText emailField;
	
	public final void showAlert(String s, String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert).setMessage(s).setPositiveButton(R.string.confirm, new FindPasswordClickListener(this, result)).show();
	}
	
	@Override
	public void onClick(View view) {
		if(view == this.leftButton){
			this.finish();
		}else if(view == this.rightButton){
			String user = this.userField.getText().toString();
			String email = this.emailField.getText().toString();
            if((user.length()<6)||(email.indexOf("@")<0)){
                this.userField.setError(this.api.getResourceString(R.string.login_false_alert));
            }else{
            	String params[] = new String[1];
                params[0] = "type=find_pw&user=" + Uri.encode(user) + "&email=" + Uri.encode(email) + "&lang=" + this.api.getTimeZoneInfo()[2];
                FindPasswordTask findPasswordTask = new FindPasswordTask(this);
                findPasswordTask.execute(params);
            }
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.find_password);
		this.api = new VpnApi(this);
		this.regUrl = "http://api.example/client/reg.php";
		this.progressDialog = new ProgressDialog(this);
		
		this.leftButton = (ImageButton) findViewById(R.id.left_button);
		this.rightButton = (Button) findViewById(R.id.right_button);
		this.titleView = (TextView) findViewById(R.id.main_title);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.titleView.setText(R.string.find_pw);
		this.rightButton.setText(R.string.complete);
		
		this.userField = (EditText) findViewById(R.id.find_user);
		this.emailField = (EditText) findViewById(R.id.find_email);
	}
	@Override
	public void onPause() {
	    super.onPause();
	    StatService.onPause(this);
	}
	@Override
	public void onResume() {
	    super.onResume();
	    StatService.onResume(this);
	}
}
