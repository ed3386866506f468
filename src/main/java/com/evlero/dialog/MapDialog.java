/*
 * The constructor reads the current listing once, so the dialog keeps showing that listing even if
 * the current one changes while it is open, and both buttons act on it too. owner and parent are
 * read only inside the click handlers, so they have to be set before the user can tap, not before
 * construction. Each button dismisses the dialog first and then starts the next screen.
 */
package com.evlero.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.activity.DetailListingViewActivity;
import com.evlero.adapter.ListingAdapter;
import com.evlero.model.Listing;
import com.evlero.overlay.BalloonItemizedOverlay;

/**
 * Dialog for a tapped pin (map_dialog): the current listing's category and rating, with Detail
 * (the listing's detail in the tab group) and Get Directions (started from the owner). The caller
 * sets the current listing before building it, then the title, parent and owner.
 */
public class MapDialog extends Dialog {

	private Activity owner;
	private TabGroupActivity parent;

	public MapDialog(Context context) {
		super(context);
		setContentView(R.layout.map_dialog);

		final Listing listing = Listing.getCurrentListing();
		((TextView) findViewById(R.mapDialog.txtCategory)).setText(listing.getCategory());

		// Decoded anew for each dialog; using the same ratingImage cut as the list rows keeps the
		// stars alike.
		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_background);
		Bitmap foreground = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_foreground);
		((ImageView) findViewById(R.mapDialog.rateAvg)).setImageBitmap(
				ListingAdapter.ratingImage(background, foreground, listing.getRateAvg()));
		((ImageView) findViewById(R.mapDialog.rateAvgBackground)).setImageBitmap(background);

		findViewById(R.mapDialog.btnDetail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
				// The intent carries no extras, and it is started from the tab group parent rather
				// than from owner.
				Intent intent = new Intent(parent, DetailListingViewActivity.class);
				parent.startActivity(intent);
			}
		});

		findViewById(R.mapDialog.btnGetDirections).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
				owner.startActivity(BalloonItemizedOverlay.directionsIntent(listing));
			}
		});
	}

	public void setOwner(Activity owner) {
		this.owner = owner;
	}

	public void setParent(TabGroupActivity parent) {
		this.parent = parent;
	}
}
