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

public class edit_qq extends Activity implements View.OnClickListener {

	VpnApi api;
	MyApp app;
	
	Dialog progressDialog;
	String regUrl;
	String newQq;
	
	private ImageButton leftButton;
	private Button rightButton;
	private TextView titleView;
	private EditText newQqField;
	
	public final void showAlert(String s, String result) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(R.string.alert).setMessage(s).setPositiveButton(R.string.confirm, new EditQqClickListener(this, result)).show();
	}
	
	@Override
	public void onClick(View view) {
		if(view == this.leftButton){
			this.finish();
		}else if(view == this.rightButton){
			this.newQq = this.newQqField.getText().toString();
			if(this.newQq.length()<5){
                this.newQqField.setError("请填写QQ");
            }else{
            	String params[] = new String[1];
                params[0] = "type=edit_qq&user=" + Uri.encode(this.app.getUsername()) + "&new_qq=" + Uri.encode(this.newQq);
                EditQqTask editQqTask = new EditQqTask(this);
                editQqTask.execute(params);
            }
        }
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.edit_qq);
		
		this.app = (MyApp) this.getApplication();
		this.api = new VpnApi(this);
		this.regUrl = "http://api.example/client/reg.php";
		this.progressDialog = new ProgressDialog(this);
		this.leftButton = (ImageButton) findViewById(R.id.left_button);
		this.rightButton = (Button) findViewById(R.id.right_button);
		this.titleView = (TextView) findViewById(R.id.main_title);
		this.leftButton.setOnClickListener(this);
		this.rightButton.setOnClickListener(this);
		this.titleView.setText(R.string.edit_qq);
		this.rightButton.setText(R.string.complete);
		
		TextView oldQqView = (TextView) findViewById(R.id.old_qq);
		if((this.app.getQq()==null)||(this.app.getQq().equals(""))){
			oldQqView.setText(this.api.getResourceString(R.string.weishezhi));
        }else{
        	oldQqView.setText(this.app.getQq());
        }
		this.newQqField = (EditText) findViewById(R.id.new_qq);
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
