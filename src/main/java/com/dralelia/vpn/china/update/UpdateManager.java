/*
 * Drives the update check: checkUpdate loads prefs, editor and the installed version, then
 * UpdateInfoTask queries the server and passes the reply to parseUpdateInfo. A newer version opens
 * a dialog whose handlers download either with ApkDownloader and ProgressHandler, or through
 * startDownload and the system DownloadManager. The DownloadManager id is kept under downloadId,
 * where 0 means nothing is queued. The package-private fields are the state those helper classes
 * share, so checkUpdate must run first.
 */
package com.dralelia.vpn.china.update;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.webkit.MimeTypeMap;
import android.widget.ProgressBar;

import com.dralelia.vpn.china.R;
import com.dralelia.vpn.china.VpnApi;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public final class UpdateManager {
	VpnApi helper;
	Context context;
	private SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * Compared as doubles, so "1.10" parses to 1.1 and counts as older than "1.2".
	 */
	private Double currentVersion;
	private Double latestVersion;
	private int tishiType;
	private String tishiMessage;
	private String displayMessage;
	String downloadUrl;
    String apkName;
    private DownloadManager downloadManager;
    /**
     * Registered in startDownload and unregistered by itself on the first download-complete
     * broadcast.
     */
    private BroadcastReceiver downloadReceiver = new DownloadCompleteReceiver(this);
    ProgressBar progressBar;
	/**
	 * Set by CancelUpdateListener and read by ApkDownloader after each chunk.
	 */
	boolean cancelled = false;
	int progress = 0;
	Runnable downloadRunnable = new ApkDownloader(this);
	Handler handler = new ProgressHandler(this);
	String market = null;

	public UpdateManager(Context context) {
		this.context = context;
	}

	/**
	 * Looks up the download whose id is stored, so prefs must be loaded and startDownload must
	 * already have set downloadManager. A successful record with its file present opens the
	 * installer. A successful record whose file is gone, or no record at all, resets the id to 0
	 * and enqueues a fresh download. Failed, paused, pending and running states are only logged.
	 */
	final void checkDownloadStatus() {
		DownloadManager.Query query = new DownloadManager.Query();
		query.setFilterById(prefs.getLong("downloadId", 0));
		Cursor cur = downloadManager.query(query);
		if (cur.moveToFirst()) {
			int columnIndex = cur.getColumnIndex(DownloadManager.COLUMN_STATUS);
			int status = cur.getInt(columnIndex);
			int fileNameIdx = cur
					.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
			String fileName = cur.getString(fileNameIdx);
			switch (status) {
			case DownloadManager.STATUS_FAILED:
				Log.v("down", "STATUS_FAILED");
				break;
			case DownloadManager.STATUS_PAUSED:
				Log.v("down", "STATUS_PAUSED");
				break;
			case DownloadManager.STATUS_PENDING:
				Log.v("down", "STATUS_PENDING");
				break;
			case DownloadManager.STATUS_RUNNING:
				Log.v("down", "STATUS_RUNNING");
				break;
			case DownloadManager.STATUS_SUCCESSFUL:
				File appFile = new File(fileName);
				if (!appFile.exists()) {
					editor.putLong("downloadId", 0).commit();
					startDownload();
				} else {
					Intent installIntent = new Intent(Intent.ACTION_VIEW);
					installIntent.setDataAndType(Uri.fromFile(new File(appFile
							.getAbsolutePath())),
							"application/vnd.android.package-archive");
					context.startActivity(installIntent);
				}
				Log.v("down", "\u4e0b\u8f7d\u5b8c\u6210");
				break;
			}
		} else {
			editor.putLong("downloadId", 0).commit();
			startDownload();
		}
		cur.close();
	}

	/**
	 * Builds a form body such as package=<pkg>&lang=<value>&market=none and runs UpdateInfoTask
	 * with it. appInfo[1] must parse as a double, or NumberFormatException is thrown before the
	 * task starts.
	 */
	public final void checkUpdate() {
		helper = new VpnApi(context);
		prefs = context.getSharedPreferences("welcome_file",
				Context.MODE_PRIVATE);
		editor = prefs.edit();
		String[] appInfo = helper.getAppVersionInfo();
		String pack = appInfo[0];
		StringBuilder paramBuilder = new StringBuilder().append("package=")
				.append(pack);
		paramBuilder.append('&');
		paramBuilder.append("lang=").append(
				VpnApi.getTimeZoneInfo()[2]);
		paramBuilder.append('&');
		paramBuilder.append("market=").append("none");
		currentVersion = Double.parseDouble(appInfo[1]);
		new UpdateInfoTask(this).execute(new String[] { paramBuilder.toString() });
	}

	/**
	 * Reads every key before comparing, so a missing key throws JSONException, which is only
	 * printed, and no dialog appears.
	 */
	public final void parseUpdateInfo(String result) {
		try {
			JSONObject json = new JSONObject(result);
			latestVersion = Double.parseDouble(json.getString("version"));
			tishiType = Integer.parseInt(json.getString("tishi_type"));
			tishiMessage = json.getString("tishimessage");
			apkName = json.getString("apkName");
			downloadUrl = json.getString("downloadURL");
			displayMessage = json.getString("displayMessage");
			market = json.getString("market");
			// For example, latest 2.1 against current 2.0 offers the download, while equal
			// versions fall through to the notice handling.
			if (latestVersion > currentVersion) {
				AlertDialog.Builder version_dialog = new AlertDialog.Builder(context);
				version_dialog.setTitle(R.string.version_update);
				version_dialog.setMessage(displayMessage);
				version_dialog.setPositiveButton(R.string.download, new UpdateConfirmListener(this));
				version_dialog.setNegativeButton(R.string.say_later,
						new LaterListener(this));
				version_dialog.create().show();
			} else {
				switch (tishiType) {
				// Type -1 shows its notice on every check, type 1 only until DisableAlertListener
				// sets the tishimessage key, and other values show nothing.
				case -1:
					new AlertDialog.Builder(context)
					.setTitle(R.string.friendly_alert)
					.setMessage(tishiMessage)
					.setPositiveButton(R.string.confirm, new AlertConfirmListener(this))
					.show();
					break;
				case 1:
					if (prefs.getString("tishimessage", null) == null) {
						new AlertDialog.Builder(context)
						.setTitle(R.string.friendly_alert)
						.setMessage(tishiMessage)
						.setPositiveButton(R.string.confirm,
								new ConfirmListener(this))
						.setNegativeButton(R.string.Cancel_alert,
								new DisableAlertListener(this))
						.show();
					}
					break;
				default:
					break;
				}
				// With no newer version, any remembered download id is dropped, so a later update
				// enqueues a new request instead of reusing an old record.
				editor.putLong("downloadId", 0).commit();
			}
		} catch (JSONException e) {
			System.out.println("Json parse error");
			e.printStackTrace();
		}
	}

	/**
	 * Enqueues a new request only when no id is stored; otherwise it defers to
	 * checkDownloadStatus, which can reset the id and call back here.
	 */
	@SuppressLint("NewApi")
	public final void startDownload() {
		downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		if (prefs.getLong("downloadId", 0) == 0) {
			Uri downloadUri = Uri.parse(downloadUrl);
			DownloadManager.Request request = new DownloadManager.Request(downloadUri);
			request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
					| DownloadManager.Request.NETWORK_MOBILE);
			request.setAllowedOverRoaming(false);
			MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
			String mimeString = mimeTypeMap.getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(downloadUrl));
			request.setMimeType(mimeString);
			request.setShowRunningNotification(true);
			request.setVisibleInDownloadsUi(true);
			request.setDestinationInExternalPublicDir("/updateApkFile/", apkName);
			request.setTitle(apkName + " update");
			long id = downloadManager.enqueue(request);
			editor.putLong("downloadId", id).commit();
		} else {
			checkDownloadStatus();
		}
		// Registered after either branch so that the next completion broadcast reaches
		// DownloadCompleteReceiver.
		context.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
	}
}
