/*
 * Keeps a list of BaseOverlayItems and calls populate after each add, so the base overlay reads
 * them through size and createItem. When clickable, a tap stores the item's listing as the current
 * listing and opens a MapDialog titled with the item. The context must be a TabGroupActivity
 * because it is cast to one.
 */
package com.evlero.overlay;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.evlero.TabGroupActivity;
import com.evlero.dialog.MapDialog;
import com.evlero.model.Listing;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;

import java.util.ArrayList;
import java.util.List;

public class MapItemizedOverlay extends ItemizedOverlay<BaseOverlayItem> {

	private List<BaseOverlayItem> items = new ArrayList<BaseOverlayItem>();
	private Drawable marker;
	private Activity owner;
	private boolean clickable;
	private Context context;
	private MapView map;

	public MapItemizedOverlay(Drawable marker, Context context) {
		// boundCenterBottom anchors each marker at the middle of its bottom edge, so the pin's tip
		// sits on the point.
		super(boundCenterBottom(marker));
		this.marker = marker;
		this.context = context;
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setOwner(Activity owner) {
		this.owner = owner;
	}

	public Activity getOwner() {
		return owner;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Always passes false for shadow, so no shadow is drawn.
		super.draw(canvas, mapView, false);
		boundCenterBottom(marker);
	}

	@Override
	protected BaseOverlayItem createItem(int index) {
		return items.get(index);
	}

	protected boolean onTap(int index) {
		// Returns true even when not clickable, so taps on items are always consumed.
		if (clickable) {
			PlaceDialogInformation(index);
		}
		return true;
	}

	private void PlaceDialogInformation(int index) {

		// The current listing is set before the dialog is built and shown.
		Listing.setCurrentListing(items.get(index).getListing());
		MapDialog dialog = new MapDialog(context);
		String title = items.get(index).getTitle();

		// Long titles are cut to 20 characters
		if (title.length() > 20) {
			// For example, a 25-character title keeps its first 20 characters plus "...", which
			// makes 23 characters.
			title = title.substring(0, 20) + "...";
		}

		dialog.setTitle(title);
		// Throws ClassCastException if the overlay was built with any context other than a
		// TabGroupActivity.
		dialog.setParent((TabGroupActivity) context);
		dialog.setOwner(owner);
		dialog.show();
	}

	public int size() {
		return items.size();
	}

	public void addOverlayItem(BaseOverlayItem o) {
		items.add(o);
		populate();
	}

	public void setMap(MapView map) {
		this.map = map;
	}

	public MapView getMap() {
		return map;
	}
}
