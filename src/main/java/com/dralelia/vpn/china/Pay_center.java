/*
 * Opens the help web view on its pay page; page_id is set before webview's onCreate reads it.
 */
package com.dralelia.vpn.china;

import android.os.Bundle;

/* The pay center: the service's pay page in the help web view. No payment runs in the app. */
public class Pay_center extends webview {

	public void onCreate(Bundle savedInstanceState) {
		getIntent().putExtra("page_id", "pay");
		super.onCreate(savedInstanceState);
	}
}
