/*
 * Shows a balloon above a tapped pin. On the first tap, onTap builds the balloon and its two star
 * bitmaps; on every tap it fills the balloon from Listing's current listing and places it at the
 * pin's point, adding it to the MapView once and only moving it afterwards. Both buttons start
 * activities through the TabGroupActivity given to setParent, which must be set before they are
 * pressed. directionsIntent is static and needs no overlay.
 */
package com.evlero.overlay;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.activity.DetailListingViewActivity;
import com.evlero.adapter.ListingAdapter;
import com.evlero.model.Listing;
import com.evlero.util.Directions;
import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Pins that open a balloon (balloon_overlay) above the tapped pin, inside the MapView. The balloon
 * shows the current listing, which the subclass sets before calling onTap(index): its title,
 * category and rating, with Detail (the listing's detail in the tab) and Get Directions.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	private MapView mapView;
	/**
	 * Kept so that onTap can read the marker's bounds.
	 */
	private Drawable marker;
	/**
	 * Created on the first tap and reused afterwards; null until then, which hideBalloon allows
	 * for.
	 */
	private View balloonView;
	private TabGroupActivity parent;
	/**
	 * Index of the last tapped pin, passed to onBalloonTap when the balloon body is clicked.
	 */
	private int currentIndex;

	/**
	 * Decoded once in createBalloon and reused each time the balloon is filled.
	 */
	private Bitmap background;
	private Bitmap foreground;

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
		this.marker = defaultMarker;
		this.mapView = mapView;
	}

	/**
	 * The tab group that Detail opens the listing in.
	 */
	public void setParent(TabGroupActivity parent) {
		this.parent = parent;
	}

	@Override
	protected boolean onTap(int index) {
		currentIndex = index;
		if (balloonView == null) {
			createBalloon();
		}

		// Must be set before onTap runs. The text comes from this listing, while the position
		// comes from getItem(index).
		Listing listing = Listing.getCurrentListing();
		((TextView) balloonView.findViewById(R.balloonOverlay.txtTitle)).setText(listing.getTitle());
		((TextView) balloonView.findViewById(R.balloonOverlay.txtCategory)).setText(listing.getCategory());

		((ImageView) balloonView.findViewById(R.balloonOverlay.rateAvg)).setImageBitmap(
				ListingAdapter.ratingImage(background, foreground, listing.getRateAvg()));
		((ImageView) balloonView.findViewById(R.balloonOverlay.rateAvgBackground)).setImageBitmap(background);

		// The balloon's bottom sits on the top of the pin's marker.
		MapView.LayoutParams params = new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, getItem(index).getPoint(), -marker.getBounds().top);
		// A view can have only one parent, so the balloon is added once and later taps just give
		// it new layout params.
		if (balloonView.getParent() == null) {
			mapView.addView(balloonView, params);
		} else {
			balloonView.setLayoutParams(params);
		}
		// Undoes a hideBalloon that set it GONE.
		balloonView.setVisibility(View.VISIBLE);
		return true;
	}

	/**
	 * A tap on the balloon itself, outside its buttons.
	 */
	protected boolean onBalloonTap(int index) {
		// By default does nothing and returns false.
		return false;
	}

	public void hideBalloon() {
		if (balloonView != null) {
			balloonView.setVisibility(View.GONE);
		}
	}

	private void createBalloon() {
		balloonView = LayoutInflater.from(mapView.getContext()).inflate(R.layout.balloon_overlay, null);
		background = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.stars_background);
		foreground = BitmapFactory.decodeResource(mapView.getResources(), R.drawable.stars_foreground);

		balloonView.setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				onBalloonTap(currentIndex);
			}
		});

		balloonView.findViewById(R.balloonOverlay.btnDetail).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// An explicit intent for DetailListingViewActivity, with no extras, started from
				// parent.
				Intent intent = new Intent(parent, DetailListingViewActivity.class);
				parent.startActivity(intent);
			}
		});

		balloonView.findViewById(R.balloonOverlay.btnGetDirections).setOnClickListener(new OnClickListener() {
			public void onClick(View view) {
				// An intent with an action and no component leaves the tab group.
				parent.startActivity(directionsIntent(Listing.getCurrentListing()));
			}
		});
	}

	/**
	 * The route from the Directions base point to the listing, as the listing's detail builds it:
	 * tuned coordinates unless both are empty, nine decimals each.
	 */
	public static Intent directionsIntent(Listing listing) {
		double ltd;
		double lng;
		// The stored position is used only when both tuned strings are empty; if either has text,
		// both are parsed.
		if (listing.getMapTuningLatitude().equals("") && listing.getMapTuningLongitude().equals("")) {
			ltd = listing.getLatitude();
			lng = listing.getLongitude();
		} else {
			ltd = Double.parseDouble(listing.getMapTuningLatitude());
			lng = Double.parseDouble(listing.getMapTuningLongitude());
		}

		// Nine decimals with US symbols, so every locale gets a decimal point and the comma stays
		// free to separate latitude from longitude; 40.5 and -73.25 become
		// 40.500000000,-73.250000000.
		DecimalFormat format = new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US));
		return new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" +
				"saddr=" + format.format(Directions.getBaseLatitude()) + "," + format.format(Directions.getBaseLongitude()) +
				"&daddr=" + format.format(ltd) + "," + format.format(lng)));
	}
}
