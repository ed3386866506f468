/*
 * Registers this activity as the search tab's group, then has the base group open
 * SearchViewActivity first, with child ids prefixed "search".
 */
package com.evlero;

import android.os.Bundle;

import com.evlero.activity.SearchViewActivity;
import com.evlero.util.TabGroups;

public class SearchGroupActivity extends TabGroupActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		TabGroups.SEARCH_GROUP = this;
		super.setClazz(SearchViewActivity.class);
		super.setId("search");
		super.onCreate(savedInstanceState);
	}
	
}
