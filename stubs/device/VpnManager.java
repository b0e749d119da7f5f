/*
 * Stand-in for the phone's VPN connection, a device function that can't run here.
 * connect() resolves the server's address in the background: an address that resolves counts as
 * connected, one that does not as failed. drop() is the network taking a live link down. Each change
 * of state is told to the listener on the main thread.
 */
package device;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class VpnManager {
	public static final int DISCONNECTED = 0, CONNECTING = 1, CONNECTED = 2, FAILED = 3, DROPPED = 4;

	public interface Listener {
		void onVpnStateChanged(VpnManager vpn, int state);
	}

	private final Listener listener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int state = DISCONNECTED;
	public String account, address, protocol, user, password, region;

	public VpnManager(Listener listener) {
		this.listener = listener;
	}

	public boolean isConnected() {
		return state == CONNECTED;
	}

	public void connect(String account, String accountPassword, String address, String protocol,
			String user, String password, String region) {
		this.account = account;
		this.address = address;
		this.protocol = protocol;
		this.user = user;
		this.password = password;
		this.region = region;
		setState(CONNECTING);
		new Thread() {
			public void run() {
				int result;
				try {
					InetAddress.getByName(VpnManager.this.address);
					result = CONNECTED;
				} catch (UnknownHostException e) {
					result = FAILED;
				}
				final int newState = result;
				handler.post(new Runnable() {
					public void run() {
						if (state == CONNECTING) {
							setState(newState);
						}
					}
				});
			}
		}.start();
	}

	public void disconnect(Context context) {
		setState(DISCONNECTED);
	}

	public void drop() {
		if (state == CONNECTED) {
			setState(DROPPED);
		}
	}

	private void setState(int newState) {
		state = newState;
		listener.onVpnStateChanged(this, newState);
	}
}
