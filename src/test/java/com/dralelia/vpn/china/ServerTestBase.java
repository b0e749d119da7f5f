/*
 * Gives each test a fresh ServiceServer, loaded from stubs/server/data on port 80, and a cached
 * thread pool as AsyncTask's default executor, and tears both down afterwards. The helpers
 * register and log in accounts as the app does, read view text, and wait by idling the main
 * looper. Results from background threads reach the UI only when that looper runs.
 */
package com.dralelia.vpn.china;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.nio.file.Paths;
import java.util.Calendar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import server.ServiceServer;

/** Starts the stand-in server for each test; AsyncTask gets a pool, as the platform gives old-target apps. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
	protected ServiceServer server;
	private ExecutorService executor;

	@Before
	public void startServer() throws Exception {
		server = new ServiceServer(Paths.get("stubs/server/data"));
		// Port 80 matches the plain http URLs that the app and these helpers use, which name no
		// port.
		server.start(80);
	}

	@Before
	public void poolExecutor() {
		executor = Executors.newCachedThreadPool();
		AsyncTask.setDefaultExecutor(executor);
	}

	@After
	public void stopServer() throws Exception {
		// Tasks are stopped before the server goes down, with up to 5 s allowed for them to end.
		executor.shutdownNow();
		executor.awaitTermination(5, TimeUnit.SECONDS);
		server.stop();
	}

	protected static MyApp app() {
		return (MyApp) RuntimeEnvironment.getApplication();
	}

	/** Registers an account on the server, paid for a day more, and saves it in the app when asked. */
	protected ServiceServer.Account account(String user, String password, String mail, boolean saved) {
		// Password and mail are Uri-encoded, so characters such as & = + in "se&cr=t+1" survive
		// the form. The user name is sent as given.
		new VpnApi(app()).postForm("http://service.example/client/reg.php",
				"type=register&user=" + user + "&pw=" + Uri.encode(password) + "&email=" + Uri.encode(mail));
		ServiceServer.Account account = server.accounts.get(user);
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DATE, 1);
		// The account is paid until tomorrow, so a login sees it as not expired. Tests can move
		// paidUntil back on the returned account.
		account.paidUntil = tomorrow.getTime();
		if (saved) {
			app().setUserName(user);
			app().setPassword(password);
		}
		return account;
	}

	/** What the service answers a login with. */
	protected String[] login(String user, String password) {
		VpnApi api = new VpnApi(app());
		// The login form sends the user as a and the encoded password as b.
		return api.parseUserInfo(api.postForm("http://service.example/client/", "type=login&a=" + user + "&b=" + Uri.encode(password)));
	}

	protected static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	/** Whether the list shows servers and each one's speed is filled in. */
	protected static boolean speedsShown(ListView list) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// getView with no recycled view builds a fresh row to read. An empty list counts as
			// not shown, so waiting cannot pass before the rows arrive.
			if (text(list.getAdapter().getView(i, null, list), R.id.speed).isEmpty()) return false;
		}
		return list.getAdapter().getCount() > 0;
	}

	protected static void type(Activity activity, int field, String text) {
		((TextView) activity.findViewById(field)).setText(text);
	}

	protected static String error(Activity activity, int field) {
		// String.valueOf turns a missing error into the text "null".
		return String.valueOf(((TextView) activity.findViewById(field)).getError());
	}

	protected static Class<?> next(Activity activity) throws ClassNotFoundException {
		// Takes the next started activity off the queue, so a second call sees the one after it.
		return Class.forName(shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	/** Runs the main looper until the condition holds: background tasks post their results there. */
	protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// Fails with "timed out" after 15 s. Each round runs what background work posted to the
		// main looper, then sleeps 20 ms.
		long end = System.currentTimeMillis() + 15000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
	}

	protected static AlertDialog waitForDialog(CharSequence message) throws InterruptedException {
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).contains(message));
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	protected static void click(AlertDialog dialog, int button) {
		// Idling after the click runs whatever the button's listener posted.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
