package com.google.android.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ZoomButtonsController;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Google Maps v1's MapView (the maps add-on, a renderer, can't be had) so the app
 * runs here. It draws no map: only its overlays, placed by the controller's centre and span, and
 * its child views (such as a balloon) above the point in their LayoutParams.
 */
public class MapView extends ViewGroup {

	private List<Overlay> overlays = new ArrayList<Overlay>();
	private MapController controller = new MapController(this);
	private ZoomButtonsController zoomButtonsController;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	public MapController getController() {
		return controller;
	}

	public void setBuiltInZoomControls(boolean on) {
		if (!on) {
			zoomButtonsController = null;
		} else if (zoomButtonsController == null) {
			zoomButtonsController = new ZoomButtonsController(this);
		}
	}

	/**
	 * Null until setBuiltInZoomControls(true).
	 */
	public ZoomButtonsController getZoomButtonsController() {
		return zoomButtonsController;
	}

	/**
	 * Where a point falls in this view: the centre in the middle, the span across the view.
	 */
	Point toPixels(GeoPoint p) {
		GeoPoint center = controller.getCenter();
		long dLon = p.getLongitudeE6() - center.getLongitudeE6();
		long dLat = p.getLatitudeE6() - center.getLatitudeE6();
		int x = getWidth() / 2 + (int) (dLon * getWidth() / Math.max(controller.getLongitudeSpan(), 1));
		int y = getHeight() / 2 - (int) (dLat * getHeight() / Math.max(controller.getLatitudeSpan(), 1));
		return new Point(x, y);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		for (Overlay overlay : overlays) {
			overlay.draw(canvas, this, false);
		}
		super.dispatchDraw(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		measureChildren(widthMeasureSpec, heightMeasureSpec);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	/**
	 * Each child sits centred above its point, its bottom offsetY pixels over it.
	 */
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = (LayoutParams) child.getLayoutParams();
			Point p = toPixels(lp.point);
			int left = p.x - child.getMeasuredWidth() / 2;
			int bottom = p.y - lp.offsetY;
			child.layout(left, bottom - child.getMeasuredHeight(), left + child.getMeasuredWidth(), bottom);
		}
	}

	public static class LayoutParams extends ViewGroup.LayoutParams {

		public GeoPoint point;
		public int offsetY;

		public LayoutParams(int width, int height, GeoPoint point, int offsetY) {
			super(width, height);
			this.point = point;
			this.offsetY = offsetY;
		}
	}
}
