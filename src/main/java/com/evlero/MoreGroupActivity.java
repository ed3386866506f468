/*
 * Registers this activity as the "more" tab's group, then has the base group open MoreViewActivity
 * first, with child ids prefixed "more".
 */
package com.evlero;

import android.os.Bundle;

import com.evlero.activity.MoreViewActivity;
import com.evlero.util.TabGroups;

public class MoreGroupActivity extends TabGroupActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TabGroups.MORE_GROUP = this;
		super.setClazz(MoreViewActivity.class);
		super.setId("more");
		super.onCreate(savedInstanceState);
	}
	
}
