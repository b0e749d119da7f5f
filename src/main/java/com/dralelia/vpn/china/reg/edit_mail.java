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
import com.dralelia.vpn.china.MyApp;
import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

public class edit_mail extends Activity implements View.OnClickListener {

	VpnApi api;
	MyApp app;
	
	Dialog progressDialog;
	String regUrl;
	String newMail;
	
	private ImageButton leftButton;
	private Button rightButton;
	private TextView titleView;
	private TextView oldEmailView;
	private TextView newEmailField;
	
	public final void showAlert(String s, String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert).setMessage(s).setPositiveButton(R.string.confirm, new EditMailClickListener(this, result)).show();
	}
	
	@Override
	public void onClick(View view) {
		if(view == this.leftButton){
			this.finish();
		}else if(view == this.rightButton){
			this.newMail = this.newEmailField.getText().toString();
			if((this.newMail.length()>=6)&&(this.newMail.indexOf("@")>=0)){
				if(this.app.getMail().equals(this.newMail)){
					this.newEmailField.setError(this.api.getResourceString(R.string.edit_mail_false_2));
				}else{
					String params[] = new String[2];
                    params[0] = "type=check&types=email&value=" + Uri.encode(this.newMail);
                    params[1] = "type=edit_mail&user=" + Uri.encode(this.app.getUsername()) + "&new_mail=" + Uri.encode(this.newMail);
                    EditMailTask editMailTask = new EditMailTask(this);
                    editMailTask.execute(params);
				}
            }else{
                this.newEmailField.setError(this.api.getResourceString(R.string.edit_mail_false_1));
            }
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_mail);
		this.app = (MyApp) this.getApplication();
		this.api = new VpnApi(this);
		this.regUrl = "http://api.example/client/reg.php";
		this.progressDialog = new ProgressDialog(this);
		
		this.leftButton = (ImageButton) findViewById(R.id.left_button);
		this.rightButton = (Button) findViewById(R.id.right_button);
		this.titleView = (TextView) findViewById(R.id.main_title);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.titleView.setText(R.string.edit_mails);
		this.rightButton.setText(R.string.complete);
		
		this.oldEmailView = (TextView) findViewById(R.id.old_email);
		this.oldEmailView.setText(this.app.getMail());
		this.newEmailField = (EditText) findViewById(R.id.new_email);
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
