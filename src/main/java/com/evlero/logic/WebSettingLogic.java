/*
 * Fetches the site's web settings and keeps one WebSetting for the rest of the app to read. load()
 * builds the address in getUrl(), downloads and parses it with GenericParser, and keeps the first
 * WebSetting parsed. Call load() before getConfig(), which returns null until then.
 */
package com.evlero.logic;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.Xml;

import com.evlero.R;
import com.evlero.model.WebSetting;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

/**
 * The site's web settings. When the site can't be read, the default configuration stands.
 */
public class WebSettingLogic {

	private Context context;
	private WebSetting config;

	public WebSettingLogic(Context context) {
		this.context = context;
	}

	public void load() {
		// Cleared first so that a failed reload falls back to the defaults instead of keeping the
		// previous answer.
		config = null;

		try {
			DownloadManager download = new DownloadManager(getUrl());
			GenericParser<WebSetting> parser = new GenericParser<WebSetting>(WebSetting.class.getCanonicalName());
			Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);

			List<WebSetting> settings = parser.getObjects();
			if (settings != null && settings.size() > 0) {
				config = settings.get(0);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (config == null) {
			config = new WebSetting();
			config.setDefaultConfig();
		}
	}

	public WebSetting getConfig() {
		return config;
	}

	private String getUrl() {
		Resources res = context.getResources();
		// With site S and version V, the address is S/iapp/V/config/websettings.php.
		String url = res.getString(R.string.applicationSite) + "/iapp/" + res.getString(R.string.applicationVersion)
				+ "/config/websettings.php";

		Log.d("WebSettingLogic-XML", url);
		return url;
	}
}
