/*
 * Keeps its own list of BaseOverlayItems and calls populate after each add, so the base overlay
 * reads them again through size and createItem. When clickable, a tap records the item's listing
 * as the current listing and then lets the balloon base class respond.
 */
package com.evlero.overlay;

import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.evlero.model.Listing;
import com.google.android.maps.MapView;

import java.util.ArrayList;

public class MapBalloonItemizedOverlay extends BalloonItemizedOverlay<BaseOverlayItem> {

	private ArrayList<BaseOverlayItem> m_overlays = new ArrayList<BaseOverlayItem>();
	private boolean clickable;
	private Drawable marker;
	private MapView map;

	public MapBalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		// boundCenter sets the marker's bounds so the image is centred on its point.
		super(boundCenter(defaultMarker), mapView);
		this.marker = defaultMarker;
		this.map = mapView;
	}

	public void setMap(MapView map) {
		this.map = map;
	}

	public MapView getMap() {
		return map;
	}

	@Override
	public void draw(Canvas canvas, MapView mapView, boolean shadow) {
		// Always passes false for shadow, so no shadow layer is drawn.
		super.draw(canvas, mapView, false);
	}

	public boolean isClickable() {
		return clickable;
	}

	public void setClickable(boolean clickable) {
		this.clickable = clickable;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event, MapView mapview) {
		// Any touch on the map first hides the open balloon, then default touch handling runs.
		hideBalloon();
		return super.onTouchEvent(event, mapview);
	}

	public void addOverlayItem(BaseOverlayItem o) {
		m_overlays.add(o);
		populate();
	}

	@Override
	protected BaseOverlayItem createItem(int i) {
		// The index runs from 0 to size()-1, in the order items were added.
		return m_overlays.get(i);
	}

	public int size() {
		return m_overlays.size();
	}

	@Override
	protected boolean onTap(int i) {
		boolean result = false;

		// When not clickable, the tap is not consumed (it returns false) and no balloon opens.
		if (clickable) {
			Listing.setCurrentListing(m_overlays.get(i).getListing());
			result = super.onTap(i);
		}

		return result;
	}

	@Override
	protected boolean onBalloonTap(int index) {
		// Taps on the balloon itself are consumed and do nothing else.
		return true;
	}
}
