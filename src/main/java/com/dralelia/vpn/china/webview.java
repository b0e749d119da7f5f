/*
 * Help-center screen: it reads the page_id extra and the language from
 * VpnApi.getTimeZoneInfo()[2], loads the matching help page into a JavaScript-enabled WebView and
 * routes page loads through WebPageClient. Back walks the WebView history before leaving, the
 * options menu offers quit and reload, and pause and resume are forwarded to StatService.
 */
package com.dralelia.vpn.china;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;

public class webview extends Activity{
	
	private WebView webView;
	ProgressBar loadingBar;
	TextView loadingText;
	VpnApi api;
	String language;
    public void onCreate(Bundle savedInstanceState) {
    	api=new VpnApi(this);
		getApplication();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.help_center);
        // A missing page_id extra yields null, which string concatenation turns into the text
        // "null" in the query.
        String p=getIntent().getStringExtra("page_id");
        language=api.getTimeZoneInfo()[2];
        webView=(WebView)findViewById(R.id.webview); 
        WebSettings webSettings=webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webView.loadUrl("http://help.vpn.example/?lang="+language+"&p="+p);
        webView.setWebViewClient(new WebPageClient(this));
        // The progress bar and text are looked up after loading has started and are left as fields
        // for other code to reach.
        loadingBar= (ProgressBar)this.findViewById(R.id.webview_progress);
		loadingText = (TextView) findViewById(R.id.webview_ing);
    }
    
    public void onDestroy(){
    	finish();
        super.onDestroy();
    }
    
    
  //为了响应Back键，要重写onKeyDown()方法，如果返回true表示处理了，你自己要处理，返回false，那么系统就继续处理这个消息。
    public boolean onKeyDown(int keyCode,KeyEvent event){
    	boolean bol=false;
    	// Back is consumed only while the WebView has history; on the first page it falls through
    	// to the default handling, which leaves the activity.
    	if((keyCode==KeyEvent.KEYCODE_BACK)&&webView.canGoBack()){
    		webView.goBack();//返回WebView的上一页面
    		bol=true;
    	}else{
    		bol=super.onKeyDown(keyCode, event);
    	}
    	return bol;
    }
    
    //创建菜单
    public boolean onCreateOptionsMenu(Menu menu){
    	// Item ids 1 and 2 set here are the ones matched in onOptionsItemSelected.
    	menu.add(0, 1, 0, R.string.quit_help);
    	menu.add(0, 2, 0, R.string.refresh);
    	return super.onCreateOptionsMenu(menu);
    }
    
  //选择菜单项之后的事件处理
    public boolean onOptionsItemSelected(MenuItem item) {
    	switch(item.getItemId()){
    		case 1:
    			finish();
    			break;
    		case 2:
    			webView.reload();	//刷新WebView页面的方法
    			break;
    	}
    	// The super result is returned after the local handling, so items 1 and 2 are acted on
    	// whatever super reports.
    	return super.onOptionsItemSelected(item);
    }
    
    //创建进度对话框
    protected Dialog onCreateDialog(int id){
    	// Only id 0 builds a dialog; any other id returns null, so no dialog is created for it.
    	ProgressDialog dialog=null;
		switch(id){
		case 0:
			dialog=new ProgressDialog(this);
			dialog.setMessage("请求中,请稍等...");
			break;
		}
		return dialog;
    }
    
	@Override
	public void onPause() {
		super.onPause();
		// Each framework pause and resume is paired with a StatService call on the same activity,
		// after the super call.
		StatService.onPause(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}
}
