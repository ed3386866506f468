/*
 * Gathers the app's three configuration sources (the stored setting, the web setting and the
 * stored login account) by delegating to SettingLogic, WebSettingLogic and LoginLogic, and caches
 * the results for the getters. Each load method creates a fresh logic object. For that reason
 * saveSetting requires loadLocalSettings, and deleteLogin requires loadLogin, to have run first on
 * the same instance.
 */
package com.evlero.util;

import android.content.ContentResolver;
import android.content.Context;

import com.evlero.logic.LoginLogic;
import com.evlero.logic.SettingLogic;
import com.evlero.logic.WebSettingLogic;
import com.evlero.model.Account;
import com.evlero.model.Setting;
import com.evlero.model.WebSetting;

public class Configurations {
	private Account account;
	private LoginLogic loginLogic;
	private Setting setting;
	private SettingLogic logic;
	private WebSetting webSetting;
	private WebSettingLogic webLogic;
	private ContentResolver contentResolver;
	private Context context;
	/**
	 * Shared across instances: loadLocalSettings stores the same Setting object here and in
	 * setting, so saveCurrent can persist edits without a Configurations instance.
	 */
	public static Setting currentSetting = null;
	
	public Configurations(ContentResolver contentResolver, Context context) {
		this.contentResolver = contentResolver;
		this.context = context;
	}
	
	public void loadAllConfigurations() {
		loadLocalSettings();
		loadWebSettings();
		loadLogin();
	}

	public Setting loadLocalSettings() {
		logic = new SettingLogic(contentResolver);
		setting = logic.getSetting();
		Configurations.currentSetting = setting;
		return setting;
	}

	public WebSetting loadWebSettings() {
		webLogic = new WebSettingLogic(context);
		webLogic.load();
		webSetting = webLogic.getConfig();
		return webSetting;
	}

	public Account loadLogin() {
		loginLogic = new LoginLogic(contentResolver);
		account = loginLogic.getAccount();
		return account;
	}
	
	public void deleteLogin() {
		loginLogic.delete();
		account = null;
	}
	
	public void saveSetting() {
		logic.save(setting);
	}

	public Account getAccount() {
		return account;
	}

	public Setting getSetting() {
		return setting;
	}

	public WebSetting getWebSetting() {
		return webSetting;
	}
	
	public static void saveCurrent(ContentResolver contentResolver) {
		new SettingLogic(contentResolver).save(currentSetting);
	}

}
