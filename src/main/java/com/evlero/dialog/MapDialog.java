package com.evlero.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.activity.DetailListingViewActivity;
import com.evlero.model.Listing;
import com.evlero.util.Directions;

import java.text.DecimalFormat;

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

		Bitmap background = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_background);
		Bitmap foreground = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_foreground);
		// The filled stars are cut to the rating; below 1 px the empty strip is shown.
		int w = (int) ((listing.getRateAvg() / 5) * background.getWidth());
		if (w < 1) foreground = background;
		else foreground = Bitmap.createBitmap(foreground, 0, 0, w, foreground.getHeight());
		((ImageView) findViewById(R.mapDialog.rateAvg)).setImageBitmap(foreground);
		((ImageView) findViewById(R.mapDialog.rateAvgBackground)).setImageBitmap(background);

		findViewById(R.mapDialog.btnDetail).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
				Intent intent = new Intent(parent, DetailListingViewActivity.class);
				parent.startActivity(intent);
			}
		});

		findViewById(R.mapDialog.btnGetDirections).setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				dismiss();
				double ltd;
				double lng;
				// Tuned coordinates unless both are empty, as in the listing's detail.
				if (listing.getMapTuningLatitude().equals("") && listing.getMapTuningLongitude().equals("")) {
					ltd = listing.getLatitude();
					lng = listing.getLongitude();
				} else {
					ltd = Double.parseDouble(listing.getMapTuningLatitude());
					lng = Double.parseDouble(listing.getMapTuningLongitude());
				}
				DecimalFormat format = new DecimalFormat("0.000000000");
				owner.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://maps.google.com/maps?" +
						"saddr=" + format.format(Directions.getBaseLatitude()) + "," + format.format(Directions.getBaseLongitude()) +
						"&daddr=" + format.format(ltd) + "," + format.format(lng))));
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
