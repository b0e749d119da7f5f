package com.dralelia.vpn.china;

import android.app.Application;
import android.content.SharedPreferences;

/*
 * The application: keeps the saved account and the push client id in the config_file preferences,
 * where PushMessageReceiver writes clientid, so they last across restarts.
 */
public class MyApp extends Application {

	private SharedPreferences preferences() {
		return getSharedPreferences("config_file", MODE_PRIVATE);
	}

	private String get(String key) {
		return preferences().getString(key, null);
	}

	private void set(String key, String value) {
		preferences().edit().putString(key, value).commit();
	}

	public String getUsername() {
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

	public void setModel(String model) {
		set("model", model);
	}

	public void setSdkVersion(String sdkVersion) {
		set("sdkVersion", sdkVersion);
	}

	public void setMeid(String meid) {
		set("meid", meid);
	}

	public void setTimezone(String timezone) {
		set("timezone", timezone);
	}

	public void setTimezoneName(String timezoneName) {
		set("timezoneName", timezoneName);
	}

	public void setCountry(String country) {
		set("country", country);
	}

	public void setLanguage(String language) {
		set("language", language);
	}

	public void setUserAgent(String userAgent) {
		set("userAgent", userAgent);
	}

	public void setUniqueId(String uniqueId) {
		set("uniqueId", uniqueId);
	}

	public boolean isPingValueShown() {
		return preferences().getBoolean("ping_value_shown", false);
	}
}
