/*
 * Runs the main screen. onCreate shows the server list cached under linedata at once, then starts
 * FetchLineTask for a fresh list, LoginTask for the account, an update check and a guestbook
 * check, and shows any push message carried in its intent. showServerList starts one
 * ServerListUpdateTask per row, and the tests show these filling in each row's speed. A tapped row
 * goes through onServerSelected, which offers login, a switch or a connect. VpnManager reports
 * each state change back through onVpnStateChanged.
 */
package com.dralelia.vpn.china;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.dralelia.vpn.china.update.UpdateManager;

import device.VpnManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/* The main screen: the service's VPN servers with their speed, the account state and the VPN state. */
public class VpnActivity extends Activity implements VpnManager.Listener {
	VpnApi api;
	MyApp settings;
	/**
	 * This is the third entry of getTimeZoneInfo; the help tests expect the same value as the lang
	 * parameter of help URLs.
	 */
	String lang;
	String serverUrl = "http://service.example/client/";
	String versionName;
	String packages;
	String lineData;
	/**
	 * Parsed rows of lineData, one String[] per server. Column 0 is the name that findServer
	 * matches, 1 the address, 4 the left value, 6 the VIP level and 11 the icon flag.
	 */
	String[][] serverList;
	/**
	 * This is the adapter's own backing list, so rows are changed in place and announced with
	 * notifyDataSetChanged.
	 */
	List<Map<String, Object>> serverItems = new ArrayList<Map<String, Object>>();
	SimpleAdapter listAdapter;
	ProgressDialog progressDialog;
	VpnManager vpnManager;
	// the running tasks, which the exit cancels (loginCycleTask: LoginTask, KeepAliveTask or DelayedFetchLineTask)
	AsyncTask fetchLineTask;
	AsyncTask loginCycleTask;
	List<AsyncTask> serverListUpdateTasks = new ArrayList<AsyncTask>();
	private ListView listView;
	private TextView accountState;
	private TextView vpnState;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		api = new VpnApi(this);
		settings = (MyApp) getApplication();
		vpnManager = new VpnManager(this);
		lang = VpnApi.getTimeZoneInfo()[2];
		String[] version = api.getAppVersionInfo();
		packages = version[0];
		versionName = version[1];
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage(getString(R.string.loading_lines));
		accountState = (TextView) findViewById(R.id.account_state);
		vpnState = (TextView) findViewById(R.id.vpn_state);
		listView = (ListView) findViewById(R.id.server_list);
		listAdapter = new SimpleAdapter(this, serverItems, R.layout.server_item,
				new String[] { "_phone_icon", "_ipname", "_ip", "_left", "_speed", "_vip" },
				new int[] { R.id.phone_icon, R.id.ipname, R.id.ip, R.id.left, R.id.speed, R.id.vip });
		listView.setAdapter(listAdapter);

		// The cached list is shown before any network call, so the screen has servers even when
		// the service is down. The stopped-server test expects exactly the cached row.
		lineData = getSharedPreferences("config_file", MODE_PRIVATE).getString("linedata", null);
		if (lineData != null) {
			serverList = api.parseServerList(lineData);
			showServerList(serverList);
		}
		fetchLineTask = new FetchLineTask(this).execute(new String[0]);
		loginCycleTask = new LoginTask(this).execute(new String[0]);
		new UpdateManager(this).checkUpdate();
		// The device id keys the guestbook check. The tests show unread replies stored in
		// guestbook.json and pop set to 1.
		api.checkGuestbook(((TelephonyManager) getSystemService(TELEPHONY_SERVICE)).getDeviceId(), "vpnactivity");

		// a push message or a clicked notification, passed in by PushMessageReceiver
		Intent intent = getIntent();
		String title = intent.getStringExtra("notification_title");
		String message = intent.getStringExtra("message");
		// A push message carries message, and a clicked notification carries notification_title
		// and notification_content. The title falls back to push_message, and the text falls back
		// to notification_content when message is absent.
		if (message != null || title != null) {
			new AlertDialog.Builder(this).setTitle(title != null ? title : getString(R.string.push_message))
					.setMessage(message != null ? message : intent.getStringExtra("notification_content"))
					.setPositiveButton(R.string.confirm, new NothingClickListener(this)).show();
		}
	}

	final void saveLineData(String data) {
		getSharedPreferences("config_file", MODE_PRIVATE).edit().putString("linedata", data).commit();
	}

	final void showServerList(String[][] servers) {
		// A null list leaves the current rows and their tasks as they are.
		if (servers == null) {
			return;
		}
		// Both lists are emptied first, so a refresh replaces the rows instead of adding to them.
		serverItems.clear();
		serverListUpdateTasks.clear();
		for (int i = 0; i < servers.length; i++) {
			Map<String, Object> row = new HashMap<String, Object>();
			row.put("_phone_icon", getServerIcon(servers[i][11]));
			row.put("_ipname", servers[i][0]);
			// The address is always shown masked. Speed starts empty until the row's update task
			// fills it in.
			row.put("_ip", "******.net");
			row.put("_left", servers[i][4]);
			row.put("_speed", "");
			row.put("_vip", servers[i][6]);
			serverItems.add(row);
			// params: flag, name, address, left, row, VIP level
			serverListUpdateTasks.add(new ServerListUpdateTask(this).execute(new String[] { servers[i][11], servers[i][0], servers[i][1],
					servers[i][4], String.valueOf(i), servers[i][6] }));
		}
		listAdapter.notifyDataSetChanged();
		// A new listener is built with each list, so taps resolve against the rows just shown.
		listView.setOnItemClickListener(new ServerItemClickListener(this, servers));
	}

	final int getServerIcon(String flag) {
		// getIdentifier returns 0 when no drawable has the flag's name, so an unknown flag such as
		// "xx" falls back to R.drawable.server.
		int icon = getResources().getIdentifier(flag, "drawable", getPackageName());
		return icon != 0 ? icon : R.drawable.server;
	}

	final void onLoginSuccess(String[] userInfo) {
		// Mail and QQ are saved so that Myinfo can show them. The expiry date in column 2 is both
		// shown and compared with today.
		settings.setMail(userInfo[7]);
		settings.setQq(userInfo[8]);
		accountState.setText(getString(R.string.account_state, settings.getUsername(),
				api.getLevelName(userInfo[4]), userInfo[2]));
		// A negative comparison means the date has passed. The dialog's positive button uses
		// navigation id 10, the same id as the pay-center menu item.
		if (api.compareDateToNow(userInfo[2]) < 0) {
			new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.account_expired)
					.setPositiveButton(R.string.pay_center, new NavigationClickListener(this, 10))
					.setNegativeButton(R.string.Cancel, new NothingClickListener(this)).show();
		}
	}

	final void onServerSelected(String name, String address, String left, String level, String online,
			String max, String password, String user, String protocol, String port) {
		String message = getString(R.string.server_info, name, left, level, online, max);
		AlertDialog.Builder dialog = new AlertDialog.Builder(this).setTitle(name);
		// There are three cases, in this order. With no saved username, a login button uses
		// navigation id 1, the My info id. With a live connection, a switch button gets the tapped
		// row's columns. Otherwise, a confirm button is keyed by the name.
		if (settings.getUsername() == null) {
			message += "\n\n" + getString(R.string.please_login);
			dialog.setPositiveButton(R.string.login, new NavigationClickListener(this, 1));
		} else if (vpnManager.isConnected()) {
			String[] server = findServer(name);
			message += "\n\n" + getString(R.string.switch_server);
			// The switch takes the same five columns, in the same order, that selectServer passes
			// to connect.
			dialog.setPositiveButton(R.string.connect, new SwitchServerClickListener(this, server[1], server[13],
					server[12], server[5], server[10]));
		} else {
			dialog.setPositiveButton(R.string.connect, new ConfirmServerClickListener(this, name));
		}
		dialog.setMessage(message).setNegativeButton(R.string.Cancel, new NothingClickListener(this)).show();
	}

	final void selectServer(String name) {
		String[] server = findServer(name);
		// Credentials are read from MyApp at connect time, so the connect uses whatever is saved
		// then.
		vpnManager.connect(settings.getUsername(), settings.getPassword(), server[1], server[13], server[12],
				server[5], server[10]);
	}

	private String[] findServer(String name) {
		// Returns the first row whose name matches, or null when none does. It hands back the row
		// itself, so edits to it show up here.
		for (String[] server : serverList) {
			if (server[0].equals(name)) {
				return server;
			}
		}
		return null;
	}

	@Override
	public void onVpnStateChanged(VpnManager vpn, int state) {
		// state indexes the vpn_states array, so every state VpnManager reports needs an entry
		// there.
		vpnState.setText(getResources().getStringArray(R.array.vpn_states)[state]);
		if (state == VpnManager.DROPPED) {
			// Reconnect reuses the address, protocol, credentials and region that VpnManager last
			// used, so it returns to the dropped server.
			new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.vpn_state_4)
					.setPositiveButton(R.string.reconnect, new ReconnectClickListener(this, vpn.address,
							vpn.protocol, vpn.user, vpn.password, vpn.region))
					.setNegativeButton(R.string.ignore, new IgnoreClickListener(this)).show();
		} else if (state == VpnManager.FAILED) {
			// Retry likewise reuses the failed parameters; the neutral button opens the system VPN
			// settings.
			new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.vpn_state_3)
					.setPositiveButton(R.string.retry, new RetryConnectClickListener(this, vpn.address,
							vpn.protocol, vpn.user, vpn.password, vpn.region))
					.setNeutralButton(R.string.vpn_settings, new VpnSettingsClickListener(this))
					.setNegativeButton(R.string.close, new CloseClickListener(this)).show();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Item ids 1 and 10 double as navigation ids, which onOptionsItemSelected hands to
		// NavigationClickListener just as the dialogs do.
		menu.add(0, 1, 0, R.string.myinfo);
		menu.add(0, 10, 0, R.string.pay_center);
		menu.add(0, 2, 0, R.string.help);
		menu.add(0, 3, 0, R.string.refresh_lines);
		menu.add(0, 4, 0, R.string.refresh_account);
		menu.add(0, 5, 0, R.string.exit);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 1:
		case 10:
			// Calling the dialog listener directly gives menu and dialogs one navigation path; no
			// dialog exists here, so null is passed.
			new NavigationClickListener(this, item.getItemId()).onClick(null, 0);
			break;
		case 2:
			api.openWebPage("help");
			break;
		case 3:
			// The field is replaced so that it always holds the latest fetch.
			fetchLineTask = new FetchLineTask(this).execute(new String[0]);
			break;
		case 4:
			new LoginWithProgressTask(this).execute(new String[0]);
			break;
		case 5:
			confirmExit();
			break;
		}
		return super.onOptionsItemSelected(item);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			confirmExit();
			// Returning true consumes the key, so Back never finishes the activity directly, only
			// through the exit dialog.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void confirmExit() {
		new AlertDialog.Builder(this).setTitle(R.string.alert).setMessage(R.string.exit_confirm)
				.setPositiveButton(R.string.exit, new CancelAndExitClickListener(this))
				.setNegativeButton(R.string.Cancel, new NothingClickListener(this)).show();
	}

	@Override
	public void onResume() {
		super.onResume();
		StatService.onResume(this);
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(this);
	}
}
