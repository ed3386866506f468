package com.google.android.maps;

/**
 * Stand-in for Google Maps v1's MapController (the maps add-on can't be had) so the app runs
 * here. It only keeps the span and the centre the map was sent to, and lays the MapView out again.
 */
public class MapController {

	private MapView mapView;
	private int latitudeSpan;
	private int longitudeSpan;
	private GeoPoint center = new GeoPoint(0, 0);

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		latitudeSpan = latSpanE6;
		longitudeSpan = lonSpanE6;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public void animateTo(GeoPoint point) {
		center = point;
		mapView.requestLayout();
		mapView.invalidate();
	}

	public int getLatitudeSpan() {
		return latitudeSpan;
	}

	public int getLongitudeSpan() {
		return longitudeSpan;
	}

	public GeoPoint getCenter() {
		return center;
	}
}
