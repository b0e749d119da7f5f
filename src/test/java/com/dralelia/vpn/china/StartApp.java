/*
 * Finds the launcher activity through the package manager's launch intent and builds it with that
 * intent. It waits until every server row shows a speed, then prints the title, the account and
 * VPN state, and one line per row.
 */
package com.dralelia.vpn.china;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The README's start (not one of the tests): Robolectric, as the Android host, opens the manifest's
 * launcher activity against the stand-in server and prints what its main screen shows.
 */
public class StartApp extends ServerTestBase {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
		// The class name comes from the launch intent, so the run follows whichever activity the
		// manifest marks as launcher.
		Class<Activity> launcher = (Class<Activity>) Class.forName(launch.getComponent().getClassName());
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.server_list);
		waitFor(() -> speedsShown(list));
		View screen = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getTitle() + " ==");
		System.out.println(text(screen, R.id.account_state) + " | " + text(screen, R.id.vpn_state));
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			System.out.println(text(row, R.id.ipname) + "  " + text(row, R.id.ip) + "  剩余 " + text(row, R.id.left)
					+ "  " + text(row, R.id.speed) + "  " + text(row, R.id.vip));
		}
	}
}
