package com.dralelia.vpn.china;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VpnApiTest {
	private final Context context = RuntimeEnvironment.getApplication();
	private final VpnApi api = new VpnApi(context);

	@Test
	public void expiryIsComparedWithNow() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		assertEquals(1, api.compareDateToNow(format.format(new Date(System.currentTimeMillis() + 3600000))));
		assertEquals(-1, api.compareDateToNow(format.format(new Date(System.currentTimeMillis() - 3600000))));
	}

	@Test
	public void levelNumbersAreNamedAndUnknownOnesAreTheFirstLevel() {
		assertEquals(context.getString(R.string.level_3), api.getLevelName("3"));
		assertEquals(context.getString(R.string.level_5), api.getLevelName("5"));
		assertEquals(context.getString(R.string.level_1), api.getLevelName("9"));
	}

	@Test
	public void refusalsAndBrokenAnswersParseWithoutFailing() {
		String[] refused = VpnApi.parseUserInfo("{\"loginstat\":\"userr\"}");
		assertEquals("userr", refused[0]);
		assertNull(refused[7]);
		assertNull(VpnApi.parseUserInfo("{\"loginstat\":\"loginok\"}"));
		assertNull(VpnApi.parseUserInfo("false"));
		assertNull(VpnApi.parseServerList("{\"error\":\"no lines\"}"));
		assertNull(VpnApi.parseStat(""));
		assertTrue(VpnApi.isNumeric("12"));
		assertFalse(VpnApi.isNumeric("1a"));
	}
}
