/*
 * Shared helper for the VPN screens: it posts form requests to the server, parses the JSON replies
 * into string arrays, and reads device, locale and package details through the held Context.
 * postForm turns a query-style string into a form body, and the parse methods take its reply text.
 * checkGuestbook starts a GuestbookTask that calls back into postForm, loadGuestbookCache and the
 * context field, so that field is package-visible and is set by the constructor before any
 * instance method runs. Failures are mostly printed and turned into null or empty results rather
 * than thrown.
 */
package com.dralelia.vpn.china;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VpnApi {
	/**
	 * Filled by getAppVersionInfo and kept, so a later lookup failure returns the values of the
	 * last successful one, or nulls.
	 */
	private String packageName = null, versionName = null;
	Context context;

	public VpnApi(Context context) {
		this.context = context;
	}

	/**
	 * Reads the whole stream in 1024-byte chunks and closes it, returning the text in the platform
	 * charset, or null if a read fails.
	 */
	private static String readStream(FileInputStream stream) {
		ByteArrayOutputStream bos;
		try {
			bos = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			int len;
			while ((len = stream.read(buffer)) != -1) {
				bos.write(buffer, 0, len);
			}
			bos.close();
			stream.close();
			return bos.toString();
		} catch (IOException e) {
			Log.i("FileTest", e.getMessage());
		}
		return null;
	}

	/**
	 * Collects every installed package name and checks membership; a null list from the package
	 * manager gives false.
	 */
	public static boolean isPackageInstalled(Context context,
			String packagename) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfos = pm.getInstalledPackages(0);
		List<String> pName = new ArrayList<String>();
		if (pinfos != null) {
			for (int i = 0; i < pinfos.size(); i++) {
				pName.add(pinfos.get(i).packageName);
			}
		}
		return pName.contains(packagename);
	}

	public static String[] getTimeZoneInfo() { // get system timezone information
		TimeZone tz = TimeZone.getDefault();
		String zoneinfo[] = new String[3];
		// Offset in hours rounded to the nearest whole hour, e.g. +5:30 gives 19800000 ms, then
		// 5.5, then 6; the third entry, the language code, is what the guestbook request sends as
		// lang.
		float f = tz.getOffset(new Date().getTime()) / (float) (1000 * 60 * 60);
		zoneinfo[0] = String.valueOf(Math.round(f));
		zoneinfo[1] = tz.getID();
		zoneinfo[2] = Locale.getDefault().getLanguage();
		return zoneinfo;
	}

	public static String[][] parseServerList(String jsonText) {

		String[][] serverlist = null;
		// A reply of "false", or any text containing "error", yields null instead of a table.
		if (jsonText != null && !jsonText.equals("false")
				&& jsonText.indexOf("error") < 0) {
			try {
				JSONObject result = new JSONObject(jsonText);
				JSONArray jsonObjs = result.getJSONArray("getline");
				int arrNum = 15;
				// One row per server with 15 fixed columns in the order read below; since the
				// table exists before the loop, a JSON error midway returns it with the remaining
				// rows left null.
				serverlist = new String[jsonObjs.length()][arrNum]; // 2d array
																	// length:
																	// server
																	// number
				for (int i = 0; i < jsonObjs.length(); i++) {
					JSONObject jsonobj = (JSONObject) jsonObjs.opt(i);
					serverlist[i][0] = jsonobj.getString("ipname");
					serverlist[i][1] = jsonobj.getString("ip");
					serverlist[i][2] = jsonobj.getString("onlinenum");
					serverlist[i][3] = jsonobj.getString("maxnum");
					serverlist[i][4] = jsonobj.getString("left");
					serverlist[i][5] = jsonobj.getString("uspw");
					serverlist[i][6] = jsonobj.getString("hyname");
					serverlist[i][7] = jsonobj.getString("hynum");
					serverlist[i][8] = jsonobj.getString("port");
					serverlist[i][9] = jsonobj.getString("tcp");
					serverlist[i][10] = jsonobj.getString("country");
					serverlist[i][11] = jsonobj.getString("flag_img");
					serverlist[i][12] = jsonobj.getString("ov_uuid");
					serverlist[i][13] = jsonobj.getString("ov_type");
					serverlist[i][14] = jsonobj.getString("ov_port");
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
		return serverlist;
	}

	public static String[] parseUserInfo(String jsonText) { // parse user info
															// returned by server
		String[] userinfo = new String[11];
		if (jsonText != null && jsonText != "" && !jsonText.equals("false")) {
			try {
				JSONObject result = new JSONObject(jsonText);
				userinfo[0] = result.getString("loginstat");
				// A loginstat of "userr" fills only entry 0; other values need all ten remaining
				// keys, and a missing one turns the whole result null.
				if (!userinfo[0].equals("userr")) {
					userinfo[1] = result.getString("user_type");
					userinfo[2] = result.getString("ttime"); // expire date
					userinfo[3] = result.getString("user_level");
					userinfo[4] = result.getString("user_level_num");
					userinfo[5] = result.getString("looks");
					userinfo[6] = result.getString("user_group");
					userinfo[7] = result.getString("email");
					userinfo[8] = result.getString("qq");
					userinfo[9] = result.getString("freeze");
					userinfo[10] = result.getString("kill_minute");
				}
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
				userinfo = null;
			}
		} else {
			userinfo = null;
		}
		return userinfo;
	}

	/**
	 * Returns the "stat" field, or null for a null or "false" reply, invalid JSON or a missing
	 * key.
	 */
	public static String parseStat(String jsonText) {
		String stat = null;
		if (jsonText != null && jsonText != "" && !jsonText.equals("false")) {
			try {
				JSONObject result = new JSONObject(jsonText);
				stat = result.getString("stat");
			} catch (JSONException e) {
				System.out.println("Json parse error");
				e.printStackTrace();
			}
		}
		return stat;
	}

	public static boolean isNumeric(String s) {
		boolean isNumeric = false;
		// Accepts only ASCII digits with no sign, so "-1" and "1.5" are false, while an empty
		// string passes the loop and is true.
		for (int i = 0; i < s.length(); i++) {
			if (("0123456789").indexOf(s.charAt(i)) == -1) {
				return isNumeric;
			}
		}
		isNumeric = true;
		return isNumeric;
	}

	private String[][] parseParams(String param) {
		String[] paramgroup = param.split("&");
		String[][] paramMatrix = new String[paramgroup.length][2];
		for (int i = 0; i < paramgroup.length; i++) {
			// Limit 2 keeps any later '=' inside the value, e.g. "a=b=c" gives name a and value
			// b=c.
			String[] name_attr = paramgroup[i].split("=", 2);
			paramMatrix[i][0] = name_attr[0];
			if (name_attr.length == 2) {
				paramMatrix[i][1] = Uri.decode(name_attr[1]); // callers send user input Uri.encode()d
			} else {
				paramMatrix[i][1] = ""; // missing value becomes empty
			}
		}
		return paramMatrix;
	}

	public final String getResourceString(int id) {
		return context.getResources().getString(id);
	}

	public final String postForm(String url, String param) {
		HttpPost httpRequest = new HttpPost(url);
		// Both the connect and the read timeout are 30 seconds.
		httpRequest.getParams().setParameter(CoreConnectionPNames.CONNECTION_TIMEOUT, 30000);  
		httpRequest.getParams().setParameter(CoreConnectionPNames.SO_TIMEOUT, 30000);  
		// Make parameter list
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		// For example "type=get&meid=abc" becomes the pairs type=get and meid=abc, sent as a UTF-8
		// form body.
		String[][] pm = parseParams(param);
		for (int i = 0; i < pm.length; i++) {
			String pvalue = pm[i][1];
			if (pvalue == null)
				pm[i][1] = "";
			params.add(new BasicNameValuePair(pm[i][0], pm[i][1]));
		}
		try {
			/* 添加请求参数到请求对象 */
			httpRequest.setEntity(new UrlEncodedFormEntity(params, HTTP.UTF_8));
			/* 发送请求并等待响应 */
			HttpResponse httpResponse = new DefaultHttpClient()
					.execute(httpRequest);
			// Only a 200 reply returns its body; any other status and every failure return an
			// empty string, never null, which parseStat maps to null.
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				return EntityUtils.toString(httpResponse.getEntity());
				/* 返回数据 */
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		} catch (Exception e) {
			e.printStackTrace();
		}
		return "";
	}

	public final void showToast(String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	public final void checkGuestbook(String deviceuid, String stat) { //get json message from server.
		// Null IDs, or IDs shorter than five characters, are replaced by the Android ID.
		if (deviceuid == null || deviceuid.length() < 5) {
			deviceuid = getAndroidId();
		}
		// The order here is the one GuestbookTask reads: request string, device id, then the stat
		// argument, which the task compares against screen names.
		String[] postdata = { "type=get_check&meid=" + deviceuid,
				deviceuid, stat };
		// Check network connection(wifi and 3G)
		boolean netConn = false;
		ConnectivityManager cmgr = (ConnectivityManager) context
				.getApplicationContext().getSystemService(
						Context.CONNECTIVITY_SERVICE);
		if (cmgr == null) {
			netConn = false;
		} else {
			NetworkInfo info = cmgr.getActiveNetworkInfo();
			if (info != null && info.isAvailable()) {
				netConn = true;
			}
		}
		// Without an available active network nothing is sent and no task starts.
		if (netConn) {
			new GuestbookTask(this).execute(postdata); //load task
		}
	}

	public final String[] getAppVersionInfo() {
		try {
			String pkName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(
					pkName, PackageManager.GET_CONFIGURATIONS);
			packageName = info.packageName;
			versionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		String[] packageVersion = { packageName, versionName };
		return packageVersion;
	}

	/**
	 * Returns null when the cache file has not been written yet or cannot be read.
	 */
	public final String loadGuestbookCache() {
		final String fileName = "guestbook.json";
		String jsontext = null;
		try {
			FileInputStream in = context.openFileInput(fileName);
			jsontext = readStream(in);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return jsontext;
	}

	public final String getLevelName(String level_num) {
		// Any level other than 3 or 5, including 1, gets the level_1 text.
		String level = context.getResources().getString(R.string.level_1);
		if (level_num.equals("1")) {
			level = context.getResources().getString(R.string.level_1);
		} else if (level_num.equals("3")) {
			level = context.getResources().getString(R.string.level_3);
		} else if (level_num.equals("5")) { // get user level description
			level = context.getResources().getString(R.string.level_5);
		}
		return level;
	}

	public final String getAndroidId() { //get android device unique uid
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}

	public final String getSubscriberId() {
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		String imsi = telephonyManager.getSubscriberId();
		return imsi;
	}

	public final void openWebPage(String pageID) {
		Intent intent = new Intent();
		intent.setClass(context, webview.class);
		intent.putExtra("page_id", pageID);
		context.startActivity(intent);
	}

	/**
	 * Returns 1 only when the date is later than now, otherwise -1, including for an equal or
	 * unparsable date.
	 */
	public final int compareDateToNow(String dateStr) {
		Date now = new Date(System.currentTimeMillis()); // 获取当前时间
		String nowstr = now.getTime() + "";
		int dateTimeStamp = 0;
		// Takes the first ten digits of the millisecond count, which are the seconds for a
		// 13-digit value, so that the result fits an int.
		int nowTimeStamp = Integer.parseInt(nowstr.substring(0, 10));
		// The date is read in the device's default time zone, in the form yyyy-MM-dd HH:mm.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		try {
			long dateTime = sdf.parse(dateStr).getTime();
			String dateTimeStampstr = dateTime + "";
			// If parsing fails the stamp stays 0 and the method returns -1.
			dateTimeStamp = Integer.parseInt(dateTimeStampstr.substring(0, 10));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (dateTimeStamp > nowTimeStamp) {
			return 1; // date is in the future
		} else {
			return -1;
		}
	}
}
