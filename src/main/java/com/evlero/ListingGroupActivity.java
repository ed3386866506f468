/*
 * Registers this activity as the listing tab's group, then has the base group open
 * CategoryListViewActivity first, with child ids prefixed "category".
 */
package com.evlero;

import android.os.Bundle;

import com.evlero.activity.CategoryListViewActivity;
import com.evlero.util.TabGroups;

public class ListingGroupActivity extends TabGroupActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TabGroups.LISTING_GROUP = this;
		super.setClazz(CategoryListViewActivity.class);
		super.setId("category");
		super.onCreate(savedInstanceState);
	}
	
}
