/*
 * Registers this activity as the settings tab's group, then has the base group open
 * SettingViewActivity first, with child ids prefixed "setting".
 */
package com.evlero;

import android.os.Bundle;

import com.evlero.activity.SettingViewActivity;
import com.evlero.util.TabGroups;

public class SettingGroupActivity extends TabGroupActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TabGroups.SETTINGS_GROUP = this;
		super.setClazz(SettingViewActivity.class);
		super.setId("setting");
		super.onCreate(savedInstanceState);
	}
	
}
