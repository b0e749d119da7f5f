/*
 * Tests the help web view, the pay center, the update check and download, the welcome notice, the
 * guestbook cache and the push receiver against the ServiceServer from ServerTestBase. Each test
 * drives real activities through Robolectric and waits on the main looper for the app's background
 * work.
 */
package com.dralelia.vpn.china;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.dralelia.vpn.china.push.CustomActivity;
import com.dralelia.vpn.china.update.UpdateManager;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

public class HelpUpdateMessagePushTest extends ServerTestBase {

	@Test
	public void helpPageOpensWithTheLanguageAndKeepsLinksInTheApp() throws Exception {
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		// openWebPage only starts the webview activity, so the test takes the started intent and
		// builds it as a real activity.
		new VpnApi(host).openWebPage("faq");
		webview page = Robolectric.buildActivity(webview.class, shadowOf(host).getNextStartedActivity()).setup().get();
		WebView view = (WebView) page.findViewById(R.id.webview);
		ShadowWebView web = shadowOf(view);
		String lang = VpnApi.getTimeZoneInfo()[2];
		// The first load puts lang before the page, as lang=<lang>&p=faq.
		assertEquals("http://help.vpn.example/?lang=" + lang + "&p=faq", web.getLastLoadedUrl());

		web.getWebViewClient().onPageFinished(view, web.getLastLoadedUrl());
		assertEquals(View.GONE, page.findViewById(R.id.webview_progress).getVisibility());
		// A link inside the help site stays in the view with lang appended after its own query;
		// here ?p=vpn becomes ?p=vpn&lang=<lang>.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://help.vpn.example/?p=vpn");
		assertEquals("http://help.vpn.example/?p=vpn&lang=" + lang, web.getLastLoadedUrl());
		// An APK link goes out as ACTION_VIEW rather than loading in the view.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://update.example/client/VpnChina_1.1.apk");
		assertEquals(Intent.ACTION_VIEW, shadowOf(page).getNextStartedActivity().getAction());
		// A pay link with the #alipay fragment also leaves, unchanged, as ACTION_VIEW, and the
		// help page finishes.
		web.getWebViewClient().shouldOverrideUrlLoading(view, "http://help.vpn.example/?p=pay#alipay");
		Intent pay = shadowOf(page).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, pay.getAction());
		assertEquals("http://help.vpn.example/?p=pay#alipay", pay.getDataString());
		assertTrue(page.isFinishing());
	}

	@Test
	public void payCenterShowsThePayPage() {
		Pay_center pay = Robolectric.buildActivity(Pay_center.class).setup().get();
		// Pay_center's page_id ends up as p=pay at the end of the URL.
		assertTrue(shadowOf((WebView) pay.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("&p=pay"));
	}

	@Test
	public void newerReleaseDownloadsBelowHoneycombAndAsksToInstall() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// SDK_INT is forced to GINGERBREAD_MR1, so the update takes the below-Honeycomb path that
		// the test name expects.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD_MR1);
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(host).checkUpdate();
		// The offer's message is the release's displayMessage, and accepting it starts the
		// download.
		click(waitForDialog(server.release.getProperty("displayMessage")), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
		// The install intent carries the APK MIME type, and the file saved under updateApkFile
		// must match the served bytes exactly.
		assertEquals("application/vnd.android.package-archive", shadowOf(host).getNextStartedActivity().getType());
		File apk = new File(Environment.getExternalStorageDirectory(), "updateApkFile/VpnChina_1.1.apk");
		assertArrayEquals(Files.readAllBytes(Paths.get("stubs/server/data/VpnChina_1.1.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void failedDownloadHidesTheProgressAndOffersNothing() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.GINGERBREAD_MR1);
		// Pointing apkName at a file the server lacks makes the download fail.
		server.release.setProperty("apkName", "missing.apk");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(host).checkUpdate();
		click(waitForDialog(server.release.getProperty("displayMessage")), AlertDialog.BUTTON_POSITIVE);
		View bar = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.pb_update_progress);
		// The failure shows as the progress bar turning INVISIBLE, and no install activity
		// follows.
		waitFor(() -> bar.getVisibility() == View.INVISIBLE);
		assertNull(shadowOf(host).getNextStartedActivity());
	}

	@Test
	public void newerReleaseWithoutSdCardSaysSo() throws Exception {
		// Unlike the tests above, external storage is left unmounted, so accepting the offer ends
		// in the noSDcart message.
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		new UpdateManager(host).checkUpdate();
		click(waitForDialog(server.release.getProperty("displayMessage")), AlertDialog.BUTTON_POSITIVE);
		assertEquals(host.getString(R.string.noSDcart), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void noticeOfType1StopsAfterDontRemindButType_1AlwaysShows() throws Exception {
		// Version 1.0 means there is no newer release, so only the welcome notice of tishi_type 1
		// appears. Its negative button is the don't-remind choice that the test name refers to.
		server.release.setProperty("version", "1.0");
		server.release.setProperty("tishi_type", "1");
		Activity host = Robolectric.buildActivity(Activity.class).setup().get();
		SharedPreferences prefs = host.getSharedPreferences("welcome_file", 0);
		new UpdateManager(host).checkUpdate();
		click(waitForDialog("欢迎使用"), AlertDialog.BUTTON_NEGATIVE);

		ShadowAlertDialog.reset();
		// market is removed so that its return marks the second check as finished; by then no
		// dialog may have shown.
		prefs.edit().remove("market").commit();
		new UpdateManager(host).checkUpdate();
		waitFor(() -> prefs.getString("market", null) != null);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// With tishi_type -1, the notice shows again despite the earlier dismissal.
		server.release.setProperty("tishi_type", "-1");
		new UpdateManager(host).checkUpdate();
		click(waitForDialog("欢迎使用"), AlertDialog.BUTTON_POSITIVE);
	}

	@Test
	public void unreadMessagesAreCachedAndFlagged() throws Exception {
		TelephonyManager phone = (TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE);
		// Messages are filed under the device id, which VpnActivity's onCreate sends with
		// checkGuestbook.
		shadowOf(phone).setDeviceId("860000000000001");
		server.addMessage("860000000000001", "第一条回复");
		server.addMessage("860000000000001", "第二条回复");
		Robolectric.buildActivity(VpnActivity.class).setup();
		// pop becomes 1 once unread replies have arrived, and guestbook.json then holds both of
		// them.
		waitFor(() -> "1".equals(app().getSharedPreferences("config_file", 0).getString("pop", null)));
		String cached = new String(Files.readAllBytes(app().getFileStreamPath("guestbook.json").toPath()), "UTF-8");
		assertTrue(cached, cached.contains("第一条回复") && cached.contains("第二条回复"));
	}

	@Test
	public void boundClientIdIsSentAtTheNextLogin() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		// A bind broadcast whose JSON content carries user_id 8765 must be saved as the client id,
		// and then sent with the next login that VpnActivity runs.
		app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.RECEIVE").putExtra("method", "method_bind")
				.putExtra("content", "{\"response_params\":{\"user_id\":\"8765\"}}".getBytes()));
		// Idling the main looper delivers the broadcast to the receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("8765", app().getClientId());
		Robolectric.buildActivity(VpnActivity.class).setup();
		waitFor(() -> "8765".equals(server.clientIdOf("alice01")));
	}

	@Test
	public void pushMessageAndClickedNotificationShowOnTheMainScreen() throws Exception {
		server.release.setProperty("version", "1.0"); // no update offer over the message
		app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.MESSAGE").putExtra("message_string", "服务器维护"));
		shadowOf(Looper.getMainLooper()).idle();
		// The message broadcast starts an activity. That intent is built as VpnActivity, which
		// shows the text in a dialog.
		Robolectric.buildActivity(VpnActivity.class, shadowOf(app()).getNextStartedActivity()).setup();
		waitForDialog("服务器维护");

		app().sendBroadcast(new Intent("com.baidu.android.pushservice.action.notification.CLICK")
				.putExtra("notification_title", "通知").putExtra("notification_content", "新线路上线"));
		shadowOf(Looper.getMainLooper()).idle();
		Intent notification = shadowOf(app()).getNextStartedActivity();
		// A clicked notification has no message extra, so the dialog falls back to
		// notification_content. CustomActivity shows the same content from the same intent.
		Robolectric.buildActivity(VpnActivity.class, notification).setup();
		waitForDialog("新线路上线");

		CustomActivity custom = Robolectric.buildActivity(CustomActivity.class, notification).setup().get();
		assertEquals("新线路上线", ((TextView) custom.findViewById(R.id.content)).getText().toString());
	}
}
