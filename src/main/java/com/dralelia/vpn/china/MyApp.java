/*
 * Keeps the account and the push client id in the private config_file preferences, one string per
 * key, read back as null when a key was never written. Every setter goes through set, which
 * commits the value synchronously, so a value read right afterwards is already stored. Only
 * username, password, clientid, mail and qq have getters here. The login-state setters further
 * down write under keys whose names differ from the setters' own.
 */
package com.dralelia.vpn.china;

import android.app.Application;
import android.content.SharedPreferences;

/*
 * The application: keeps the saved account and the push client id in the config_file preferences,
 * where PushMessageReceiver writes clientid, so they last across restarts. The account details that
 * login saves keep the preference keys they have always been stored under.
 */
public class MyApp extends Application {

	private SharedPreferences preferences() {
		// MODE_PRIVATE keeps the file to this app. VpnActivity and the tests open the same file by
		// name, for linedata and pop.
		return getSharedPreferences("config_file", MODE_PRIVATE);
	}

	private String get(String key) {
		return preferences().getString(key, null);
	}

	private void set(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public String getUsername() {
		// Null here is what Myinfo and VpnActivity take to mean that no account is saved.
		return get("username");
	}

	public void setUserName(String userName) {
		set("username", userName);
	}

	public String getPassword() {
		return get("password");
	}

	public void setPassword(String password) {
		set("password", password);
	}

	public String getClientId() {
		return get("clientid");
	}

	public void setClientId(String clientId) {
		set("clientid", clientId);
	}

	public String getMail() {
		return get("mail");
	}

	public void setMail(String mail) {
		set("mail", mail);
	}

	public String getQq() {
		return get("qq");
	}

	public void setQq(String qq) {
		set("qq", qq);
	}

	public void setLoginState(String loginState) {
		set("model", loginState);
	}

	public void setUserType(String userType) {
		set("sdkVersion", userType);
	}

	public void setExpiryDate(String expiryDate) {
		set("meid", expiryDate);
	}

	public void setUserLevel(String userLevel) {
		set("timezone", userLevel);
	}

	public void setUserLevelNum(String userLevelNum) {
		set("timezoneName", userLevelNum);
	}

	public void setLooks(String looks) {
		set("country", looks);
	}

	public void setUserGroup(String userGroup) {
		set("language", userGroup);
	}

	public void setFreeze(String freeze) {
		set("userAgent", freeze);
	}

	public void setKillMinute(String killMinute) {
		set("uniqueId", killMinute);
	}

	public boolean isPingValueShown() {
		// This is false until the key is set. The tests show that true makes each server's speed
		// show as plain milliseconds.
		return preferences().getBoolean("ping_value_shown", false);
	}
}
