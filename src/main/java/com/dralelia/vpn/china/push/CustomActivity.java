package com.dralelia.vpn.china.push;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.widget.TextView;

/*
 * 显示通知标题和内容的页面，布局和控件通过资源名查找
 */
public class CustomActivity extends Activity {

	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Resources res = getResources();
        String pkgName = getPackageName();
        setContentView(res.getIdentifier("custom_activity", "layout", pkgName));
        TextView tv_title = (TextView) findViewById(res.getIdentifier("title", "id", pkgName));
        TextView tv_content = (TextView) findViewById(res.getIdentifier("content", "id", pkgName));

        // 从启动的intent中读取通知的标题和内容
        Intent intent = this.getIntent();
        String notification_title = intent.getStringExtra("notification_title");
        String notification_content = intent.getStringExtra("notification_content");
        tv_title.setText(notification_title);
        tv_content.setText(notification_content);
    }

}
