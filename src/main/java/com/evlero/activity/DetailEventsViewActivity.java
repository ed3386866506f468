/*
 * Fills the event detail screen from the event chosen earlier, which it reads through Event's
 * static getter. Image, description, address, phone and e-mail are each shown only when non-null
 * and non-empty; a missing one has its row and icon set to GONE by hideViews. Tapping the phone or
 * e-mail hands off to a call or a mail chooser. Back is routed through the parent tab group.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.model.Event;
import com.evlero.util.ImageLoader;

/**
 * Shows the event held in Event.getCurrentEvent() inside a tab group: image, title, summary and
 * the description, address, phone and e-mail rows, each hidden when the event has no value for it.
 */
public class DetailEventsViewActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_events_view);

		// Must already be set by the screen that opened this one; the tap listeners below capture
		// it and read its phone and e-mail at tap time.
		final Event item = Event.getCurrentEvent();

		if (item.getImageUrl() != null && !"".equals(item.getImageUrl())) {
			ImageView promoImage = (ImageView) findViewById(R.detailEventsView.promoImage);
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			// The URL goes into the view's tag before DisplayImage is called, and a new loader is
			// built for each screen from the application context.
			promoImage.setTag(item.getImageUrl());
			imageLoader.DisplayImage(item.getImageUrl(), this, promoImage);
		}

		TextView title = (TextView) findViewById(R.detailEventsView.title);
		title.setText(item.getTitle());

		TextView summary = (TextView) findViewById(R.detailEventsView.summary);
		summary.setText(item.getSummary());

		if (item.getDescription() != null && !"".equals(item.getDescription())) {
			// Tags are removed one by one, so "<b>Live</b> music" becomes "Live music".
			TextView description = (TextView) findViewById(R.detailEventsView.description);
			description.setText(item.getDescription().replaceAll("\\<.*?\\>", ""));
		} else {
			hideViews(R.detailEventsView.layoutDescription, R.detailEventsView.imageDescription);
		}

		if (item.getAddress() != null && !"".equals(item.getAddress())) {
			TextView address = (TextView) findViewById(R.detailEventsView.address);
			address.setText(item.getAddress());
		} else {
			hideViews(R.detailEventsView.layoutAddress, R.detailEventsView.imageAddress);
		}

		if (item.getPhone() != null && !"".equals(item.getPhone())) {
			TextView phone = (TextView) findViewById(R.detailEventsView.phone);
			phone.setText(item.getPhone());
			phone.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_CALL);
					// Built from the same getter the row shows, with the tel: scheme in front,
					// e.g. 555-0100 becomes tel:555-0100.
					intent.setData(Uri.parse("tel:" + item.getPhone()));
					startActivity(intent);
				}
			});
		} else {
			hideViews(R.detailEventsView.layoutPhone, R.detailEventsView.imagePhone);
		}

		if (item.getEmail() != null && !"".equals(item.getEmail())) {
			TextView email = (TextView) findViewById(R.detailEventsView.email);
			email.setText(item.getEmail());
			email.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { item.getEmail() });
					// The chooser wraps the send intent so the user picks the mail app; the
					// address goes in as a one-element array.
					startActivity(Intent.createChooser(intent, "Select mail"));
				}
			});
		} else {
			hideViews(R.detailEventsView.layoutEmail, R.detailEventsView.imageEmail);
		}

		// The results map shows listings only, so an event has no map row. An event has no web
		// site either, so that row's icon goes too.
		hideViews(R.detailEventsView.layoutViewOnMap, R.detailEventsView.imageViewOnMap);
		// Only the icon is hidden here, not a row layout, so the plain View from findViewById
		// needs no cast.
		findViewById(R.detailEventsView.imageWebSite).setVisibility(View.GONE);
	}

	/**
	 * Both ids must be in this layout, as a LinearLayout and an ImageView.
	 */
	private void hideViews(int layoutID, int imageID) {
		LinearLayout layout = (LinearLayout) findViewById(layoutID);
		// GONE frees the row's space so the rows below close up.
		layout.setVisibility(View.GONE);

		ImageView image = (ImageView) findViewById(imageID);
		image.setVisibility(View.GONE);
	}

	/**
	 * Delegates to the parent group, which shows the screen before this one.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
}
