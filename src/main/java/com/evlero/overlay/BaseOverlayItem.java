/*
 * A map overlay item that also carries the Listing it marks, so tap handlers can get the listing
 * back. The listing stays null until setListing is called.
 */
package com.evlero.overlay;

import com.evlero.model.Listing;
import com.google.android.maps.GeoPoint;
import com.google.android.maps.OverlayItem;

public class BaseOverlayItem extends OverlayItem {

	private Listing listing;

	public BaseOverlayItem(GeoPoint point, String title, String snippet) {
		super(point, title, snippet);
	}

	public Listing getListing() {
		return listing;
	}

	public void setListing(Listing listing) {
		this.listing = listing;
	}
}
