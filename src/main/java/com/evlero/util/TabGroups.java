/*
 * Holds static references to the tab group activities so other code can reach them. resetGroups
 * resets only the nearby and search groups, skipping any that are still null.
 */
package com.evlero.util;

import com.evlero.ListingGroupActivity;
import com.evlero.MoreGroupActivity;
import com.evlero.NearbyGroupActivity;
import com.evlero.SearchGroupActivity;
import com.evlero.SettingGroupActivity;

public class TabGroups {
	public static NearbyGroupActivity NEARBY_GROUP;
	public static SearchGroupActivity SEARCH_GROUP;
	public static SettingGroupActivity SETTINGS_GROUP;
	public static ListingGroupActivity LISTING_GROUP;
	public static MoreGroupActivity MORE_GROUP;
	
	public static void resetGroups() {
		if (NEARBY_GROUP != null)
			NEARBY_GROUP.resetGroup();
		
		if (SEARCH_GROUP != null)
			SEARCH_GROUP.resetGroup();
		
	}
}
