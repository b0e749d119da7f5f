/*
 * Tests VpnActivity against the ServiceServer: the cached and fetched server lists, ping display,
 * login and expiry, the connect, switch, reconnect and retry dialogs, the login prompt without an
 * account, exit, and the menu. Most tests begin with start, which waits for the three servers the
 * service lists.
 */
package com.dralelia.vpn.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class VpnActivityTest extends ServerTestBase {

	@Before
	public void noNewRelease() {
		// Version 1.0 leaves no newer release to offer, so no update dialog covers the dialogs
		// under test.
		server.release.setProperty("version", "1.0");
	}

	private static VpnActivity start() throws InterruptedException {
		VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
		waitFor(() -> activity.listAdapter.getCount() == 3);
		return activity;
	}

	private static void tap(VpnActivity activity, int row) {
		shadowOf((ListView) activity.findViewById(R.id.server_list)).performItemClick(row);
	}

	@Test
	public void showsCachedListWhileServiceIsDownThenFetchedServersWithTheirSpeed() throws Exception {
		List<String> file = Files.readAllLines(Paths.get("stubs/server/data/servers.json"));
		// The cache gets only the second line of servers.json, which is the first server entry.
		// Its trailing comma is stripped and it is wrapped as a getline array, so the cache holds
		// one server.
		app().getSharedPreferences("config_file", 0).edit()
				.putString("linedata", "{\"getline\":[" + file.get(1).replaceAll(",$", "") + "]}").commit();
		// With the server stopped the fetch fails, and once the progress dialog closes, only the
		// cached row remains.
		server.stop();
		VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
		waitFor(() -> !activity.progressDialog.isShowing());
		assertEquals(1, activity.listAdapter.getCount());

		startServer();
		// Menu item 3 refreshes the lines after the server is back.
		shadowOf(activity).clickMenuItem(3);
		ListView list = (ListView) activity.findViewById(R.id.server_list);
		waitFor(() -> activity.listAdapter.getCount() == 3 && speedsShown(list));
		View row = activity.listAdapter.getView(1, null, list);
		assertEquals("日本 东京", text(row, R.id.ipname));
		// With ping_value_shown unset, a speed shows as the ping_value_1 text in brackets rather
		// than as a number.
		assertEquals("(" + activity.getString(R.string.ping_value_1) + ")", text(row, R.id.speed));
		// The fetched list has replaced the cache under linedata.
		assertTrue(activity.getSharedPreferences("config_file", 0).getString("linedata", "").contains("香港"));
	}

	@Test
	public void pingValueSettingShowsMilliseconds() throws Exception {
		// With ping_value_shown true, the first row's speed becomes plain digits, the
		// milliseconds.
		app().getSharedPreferences("config_file", 0).edit().putBoolean("ping_value_shown", true).commit();
		VpnActivity activity = start();
		waitFor(() -> !activity.serverItems.get(0).get("_speed").equals(""));
		assertTrue(String.valueOf(activity.serverItems.get(0).get("_speed")).matches("[0-9]+"));
	}

	@Test
	public void loginShowsAccountStateAndOffersPayCenterWhenExpired() throws Exception {
		// The & = + characters in the password check the encoding end to end, and a paid date in
		// the past makes the login expired.
		account("alice01", "se&cr=t+1", "alice@example.com", true).paidUntil = new Date(120, 0, 1); // 2020
		VpnActivity activity = start();
		AlertDialog expired = waitForDialog(activity.getString(R.string.account_expired));
		String state = text(activity.getWindow().getDecorView(), R.id.account_state);
		// The state line names the user and the level_1 text, and the mail from the login has been
		// saved to MyApp.
		assertTrue(state, state.contains("alice01") && state.contains(activity.getString(R.string.level_1)));
		assertEquals("alice@example.com", app().getMail());

		click(expired, AlertDialog.BUTTON_POSITIVE);
		assertEquals(Pay_center.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void confirmingAServerConnectsAndAnotherOffersTheSwitch() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		VpnActivity activity = start();
		tap(activity, 0);
		// Not yet connected, so the row's dialog offers a plain connect.
		click(waitForDialog("美国 洛杉矶"), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.vpnManager.isConnected());
		assertEquals("127.0.0.2", activity.vpnManager.address);
		assertEquals("alice01", activity.vpnManager.account);
		assertEquals("pptp", activity.vpnManager.protocol);
		assertEquals(activity.getString(R.string.vpn_state_2), text(activity.getWindow().getDecorView(), R.id.vpn_state));

		// While connected, another row's dialog offers the switch, which moves the connection to
		// that row's address and region.
		tap(activity, 1);
		click(waitForDialog(activity.getString(R.string.switch_server)), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.vpnManager.isConnected() && activity.vpnManager.address.equals("127.0.0.3"));
		assertEquals("jp", activity.vpnManager.region);
	}

	@Test
	public void withoutAccountTheServerDialogLeadsToMyInfo() throws Exception {
		VpnActivity activity = start();
		tap(activity, 2);
		click(waitForDialog(activity.getString(R.string.please_login)), AlertDialog.BUTTON_POSITIVE);
		assertEquals(Myinfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void droppedConnectionOffersReconnect() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		VpnActivity activity = start();
		// selectServer connects by name without the dialog, and after a drop, Reconnect returns to
		// that same address.
		activity.selectServer("日本 东京");
		waitFor(() -> activity.vpnManager.isConnected());
		activity.vpnManager.drop();
		click(waitForDialog(activity.getString(R.string.vpn_state_4)), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.vpnManager.isConnected());
		assertEquals("127.0.0.3", activity.vpnManager.address);
	}

	@Test
	public void failedConnectionOffersRetryAndVpnSettings() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		VpnActivity activity = start();
		// findServer returns the row itself, so changing its address here makes the next connect
		// fail.
		activity.serverList[0][1] = "vpn.does-not-resolve";
		activity.selectServer("美国 洛杉矶");
		AlertDialog failed = waitForDialog(activity.getString(R.string.vpn_state_3));
		// The neutral button opens the system VPN settings.
		click(failed, AlertDialog.BUTTON_NEUTRAL);
		assertEquals("android.net.vpn.SETTINGS", shadowOf(activity).getNextStartedActivity().getAction());

		// The reset lets waitForDialog find the second failure dialog rather than the first.
		ShadowAlertDialog.reset();
		click(failed, AlertDialog.BUTTON_POSITIVE); // retries the address that failed
		AlertDialog again = waitForDialog(activity.getString(R.string.vpn_state_3));
		click(again, AlertDialog.BUTTON_NEGATIVE);
		assertFalse(again.isShowing());
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		VpnActivity activity = start();
		// Back only asks: Cancel leaves the activity running, and Exit finishes it.
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(waitForDialog(activity.getString(R.string.exit_confirm)), AlertDialog.BUTTON_NEGATIVE);
		assertFalse(activity.isFinishing());
		ShadowAlertDialog.reset();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(waitForDialog(activity.getString(R.string.exit_confirm)), AlertDialog.BUTTON_POSITIVE);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void exitCancelsTheRunningLoginCycle() throws Exception {
		account("alice01", "secret1", "alice@example.com", true);
		// There is no waiting for the list. Exit comes while the login cycle may still run, and
		// once that cycle has finished, the account line must still read not_logged_in.
		VpnActivity activity = Robolectric.buildActivity(VpnActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		click(waitForDialog(activity.getString(R.string.exit_confirm)), AlertDialog.BUTTON_POSITIVE);
		waitFor(() -> activity.loginCycleTask.getStatus() == AsyncTask.Status.FINISHED);
		assertEquals(activity.getString(R.string.not_logged_in), text(activity.getWindow().getDecorView(), R.id.account_state));
	}

	@Test
	public void menuOpensScreensAndRefreshesTheAccount() throws Exception {
		// The account exists but is not saved, and a wrong password is saved in its place so that
		// the first refresh fails.
		account("alice01", "se&cr=t+1", "alice@example.com", false);
		app().setUserName("alice01");
		app().setPassword("wrong-password");
		VpnActivity activity = start();
		shadowOf(activity).clickMenuItem(1);
		assertEquals(Myinfo.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(2);
		// Help opens the webview with page_id help.
		Intent help = shadowOf(activity).getNextStartedActivity();
		assertEquals(webview.class.getName(), help.getComponent().getClassName());
		assertEquals("help", help.getStringExtra("page_id"));

		shadowOf(activity).clickMenuItem(4);
		// A failed refresh shows login_server_false_alert as a toast and closes the progress
		// dialog.
		waitFor(() -> activity.getString(R.string.login_server_false_alert).equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.progressDialog.isShowing());
		// With the right password, the same menu item logs in and the state line names the user.
		app().setPassword("se&cr=t+1");
		shadowOf(activity).clickMenuItem(4);
		waitFor(() -> text(activity.getWindow().getDecorView(), R.id.account_state).contains("alice01"));
	}
}
