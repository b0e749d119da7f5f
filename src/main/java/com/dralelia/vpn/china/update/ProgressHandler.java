/*
 * Applies ApkDownloader's messages on the thread whose looper this handler was created on, because
 * the download thread must not touch the progress bar itself. Message 1 copies owner.progress into
 * the bar. Message 0 hides the bar and, if updateApkFile/apkName exists, launches the package
 * installer with that file.
 */
package com.dralelia.vpn.china.update;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.io.File;

final class ProgressHandler extends Handler {
	
	private UpdateManager owner;

	ProgressHandler(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			owner.progressBar.setVisibility(View.INVISIBLE);// 隐藏进度条
			StringBuilder pathStr = new StringBuilder()
					.append(Environment.getExternalStorageDirectory()
							.getAbsolutePath());
			pathStr.append("/updateApkFile/").append(owner.apkName);
			File appFile = new File(pathStr.toString());
			if (appFile.exists()) {
				Intent i = new Intent(Intent.ACTION_VIEW);
				i.setDataAndType(
						Uri.fromFile(new File(appFile.getAbsolutePath())),
						"application/vnd.android.package-archive");
				owner.context.startActivity(i);
			}
			break;
		case 1:
			owner.progressBar.setProgress(owner.progress);
			break;
		}
	}
}
