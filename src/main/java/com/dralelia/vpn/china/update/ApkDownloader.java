/*
 * Streams the update APK over HTTP on a background thread into updateApkFile on external storage,
 * reporting progress through the owner's handler. Message 1 carries a new percentage in
 * owner.progress, message 0 signals the end, and the owner's cancelled flag stops the loop between
 * chunks.
 */
package com.dralelia.vpn.china.update;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

final class ApkDownloader implements Runnable {
	
	private UpdateManager owner;

	ApkDownloader(UpdateManager owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		try {
			URL url = new URL(owner.downloadUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.connect();
			int length = conn.getContentLength();
			InputStream is = conn.getInputStream();
			StringBuilder pathStr = new StringBuilder()
					.append(Environment.getExternalStorageDirectory()
							.getAbsolutePath());
			pathStr.append("/updateApkFile/");
			File file = new File(pathStr.toString());
			if (!file.exists()) {
				// Only the last path level is created, which is enough because the storage root
				// already exists.
				file.mkdir();
			}
			// download the apk to the local dir
			pathStr = new StringBuilder().append(Environment
					.getExternalStorageDirectory().getAbsolutePath());
			pathStr.append("/updateApkFile/").append(owner.apkName);
			File apkFile = new File(pathStr.toString());
			FileOutputStream fos = new FileOutputStream(apkFile);
			// Running byte total; with length 4096 and 1024 bytes read so far, progress is
			// (1024/4096)*100 = 25.
			int count = 0;
			byte buf[] = new byte[1024];
			do {
				int numread = is.read(buf);
				count += numread;
				// the percentage of download progress
				owner.progress = (int) (((float) count / length) * 100);
				// update the progress bar
				owner.handler.sendEmptyMessage(1);
				// A read of -1 or 0 marks the end of the stream; message 0 makes the handler hide
				// the bar and open the installer.
				if (numread <= 0) {
					// download finish
					owner.handler.sendEmptyMessage(0);
					break;
				}
				// write to the file
				fos.write(buf, 0, numread);
			} while (!owner.cancelled);// cancel the download
			// A cancelled download leaves the loop without sending 0, so no installer is started
			// and the partial file stays on disk.
			fos.close();
			is.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
			owner.handler.sendEmptyMessage(0);
		} catch (IOException e) {
			e.printStackTrace();
			// drop what was written, then the handler hides the progress bar and finds no file to install
			new File(Environment.getExternalStorageDirectory().getAbsolutePath()
					+ "/updateApkFile/" + owner.apkName).delete();
			owner.handler.sendEmptyMessage(0);
		}
	}
}
