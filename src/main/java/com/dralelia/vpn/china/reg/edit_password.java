package com.dralelia.vpn.china.reg;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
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

public class edit_password extends Activity implements View.OnClickListener {
	
    VpnApi api;
    MyApp app;
    Dialog progressDialog;
    String regUrl;
    
    private ImageButton leftButton;
    private Button rightButton;
    private TextView titleView;
    private EditText oldPasswordField;
    private EditText newPasswordField;
    private EditText confirmPasswordField;
    private Button forgetButton;
    
    private String oldPasswordValue;
    String newPasswordValue;
    private String confirmPasswordValue;

    public final void showAlert(String s, String result) {
    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
    	builder.setTitle(R.string.alert).setMessage(s).setPositiveButton(R.string.confirm, new EditPasswordClickListener(this, result)).show();
    }

    @Override
    public void onClick(View view) {
    	if(view == this.leftButton){
    		finish();
    	}else if(view == this.rightButton){
    		this.oldPasswordValue = this.oldPasswordField.getText().toString();
            this.newPasswordValue = this.newPasswordField.getText().toString();
            this.confirmPasswordValue = this.confirmPasswordField.getText().toString();
            if(this.oldPasswordValue.length()<6){
                this.oldPasswordField.setError("密码不小于6位");
            }else if(this.newPasswordValue.length()<6){
            	this.newPasswordField.setError("新密码不小于6位");
            }else if(!this.confirmPasswordValue.equals(this.newPasswordValue)){
            	this.newPasswordField.setError("两次输入不一样");
            }else{
            	String params[] = new String[1];
                params[0] = "type=edit_pw&user=" + Uri.encode(this.app.getUsername()) + "&pw=" + Uri.encode(this.oldPasswordValue) + "&new_pw=" + Uri.encode(this.newPasswordValue);
                EditPasswordTask editPasswordTask = new EditPasswordTask(this);
                editPasswordTask.execute(params);
            }
        }else if(view == this.forgetButton){
        	Intent intent = new Intent();
            intent.setClass(edit_password.this, find_password.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedinstancestate) {
        super.onCreate(savedinstancestate);
        setContentView(R.layout.edit_password);
        this.app = (MyApp) this.getApplication();
        this.api = new VpnApi(this);
        this.regUrl = "http://api.example/client/reg.php";
        this.progressDialog = new ProgressDialog(this);
        this.leftButton = (ImageButton) findViewById(R.id.left_button);
        this.rightButton = (Button) findViewById(R.id.right_button);
        this.titleView = (TextView) findViewById(R.id.main_title);
        this.leftButton.setOnClickListener(this);
        this.rightButton.setOnClickListener(this);
        this.titleView.setText(R.string.edit_pw);
		this.rightButton.setText(R.string.complete);
		this.oldPasswordField = (EditText) findViewById(R.id.old_password);
		this.newPasswordField = (EditText) findViewById(R.id.new_password);
		this.confirmPasswordField = (EditText) findViewById(R.id.new_confirm_password);
		this.forgetButton = (Button) findViewById(R.id.forget_pw);
		this.forgetButton.setOnClickListener(this);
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
