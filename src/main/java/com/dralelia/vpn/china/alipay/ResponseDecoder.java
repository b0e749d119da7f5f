/*
 * Measures how long a reachability check to a server's address takes, as text.
 */
package com.dralelia.vpn.china.alipay;

import java.io.IOException;
import java.net.InetAddress;

public final class ResponseDecoder {

	/** The round-trip time to a server's address in milliseconds, or "" when it gives no answer. */
	public static String decode(String address) {
		try {
			InetAddress server = InetAddress.getByName(address);
			// The clock starts after the name lookup, so only the check is timed. For example,
			// 42,000,000 ns elapsed gives "42".
			long start = System.nanoTime();
			if (server.isReachable(3000)) {
				return String.valueOf((System.nanoTime() - start) / 1000000);
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}
}
