/*
 * Registers this activity as the nearby tab's group, then has the base group open
 * NearbyViewActivity first, with child ids prefixed "nearby".
 */
package com.evlero;

import android.os.Bundle;

import com.evlero.activity.NearbyViewActivity;
import com.evlero.util.TabGroups;

public class NearbyGroupActivity extends TabGroupActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TabGroups.NEARBY_GROUP = this;
		super.setClazz(NearbyViewActivity.class);
		super.setId("nearby");
		super.onCreate(savedInstanceState);
	}
	
}
