/*
 * Fills the classified detail screen from the classified chosen earlier, which it reads through a
 * static getter and not from the intent. Each optional row follows one rule: a non-null, non-empty
 * value fills its TextView, and otherwise hideViews removes the row and its icon. The phone and
 * e-mail rows also start a call or a mail chooser when tapped. Back goes through the parent tab
 * group instead of finishing this screen.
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
import com.evlero.model.Classified;
import com.evlero.util.ImageLoader;

/**
 * Shows the classified held in Classified.getCurrentClassified() inside a tab group: image, title,
 * summary and the price, description, address, phone and e-mail rows, each hidden when the
 * classified has no value for it.
 */
public class DetailClassifiedsViewActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.detail_classifieds_view);

		// Every line below reads this object, so it must be set before the activity starts; the
		// click listeners keep it and read its phone and e-mail again at tap time.
		final Classified item = Classified.getCurrentClassified();

		// With no image URL the promo image keeps whatever the layout gives it; otherwise the view
		// is tagged with the URL before the loader is asked to fill it.
		if (item.getImageUrl() != null && !"".equals(item.getImageUrl())) {
			ImageView promoImage = (ImageView) findViewById(R.detailClassifiedsView.promoImage);
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			promoImage.setTag(item.getImageUrl());
			imageLoader.DisplayImage(item.getImageUrl(), this, promoImage);
		}

		TextView title = (TextView) findViewById(R.detailClassifiedsView.title);
		// Title and summary have no empty check and are always shown.
		title.setText(item.getTitle());

		TextView summary = (TextView) findViewById(R.detailClassifiedsView.summary);
		summary.setText(item.getSummary());

		if (item.getPrice() != null && !"".equals(item.getPrice())) {
			TextView price = (TextView) findViewById(R.detailClassifiedsView.price);
			price.setText(item.getPrice());
		} else {
			hideViews(R.detailClassifiedsView.layoutPrice, R.detailClassifiedsView.imagePrice);
		}

		if (item.getDescription() != null && !"".equals(item.getDescription())) {
			// Tags are removed one by one, so "<b>Like</b> new" becomes "Like new".
			TextView description = (TextView) findViewById(R.detailClassifiedsView.description);
			description.setText(item.getDescription().replaceAll("\\<.*?\\>", ""));
		} else {
			hideViews(R.detailClassifiedsView.layoutDescription, R.detailClassifiedsView.imageDescription);
		}

		if (item.getAddress() != null && !"".equals(item.getAddress())) {
			TextView address = (TextView) findViewById(R.detailClassifiedsView.address);
			address.setText(item.getAddress());
		} else {
			hideViews(R.detailClassifiedsView.layoutAddress, R.detailClassifiedsView.imageAddress);
		}

		if (item.getPhone() != null && !"".equals(item.getPhone())) {
			TextView phone = (TextView) findViewById(R.detailClassifiedsView.phone);
			phone.setText(item.getPhone());
			phone.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					// ACTION_CALL places the call without the dialer step.
					Intent intent = new Intent(Intent.ACTION_CALL);
					intent.setData(Uri.parse("tel:" + item.getPhone()));
					startActivity(intent);
				}
			});
		} else {
			hideViews(R.detailClassifiedsView.layoutPhone, R.detailClassifiedsView.imagePhone);
		}

		if (item.getEmail() != null && !"".equals(item.getEmail())) {
			TextView email = (TextView) findViewById(R.detailClassifiedsView.email);
			email.setText(item.getEmail());
			email.setOnClickListener(new OnClickListener() {
				public void onClick(View view) {
					Intent intent = new Intent(Intent.ACTION_SEND);
					intent.setType("text/plain");
					intent.putExtra(Intent.EXTRA_EMAIL, new String[] { item.getEmail() });
					// The chooser lets the user pick the sending app; EXTRA_EMAIL takes an array,
					// here holding one address.
					startActivity(Intent.createChooser(intent, "Select mail"));
				}
			});
		} else {
			hideViews(R.detailClassifiedsView.layoutEmail, R.detailClassifiedsView.imageEmail);
		}

		// The results map shows listings only, so a classified has no map row.
		hideViews(R.detailClassifiedsView.layoutViewOnMap, R.detailClassifiedsView.imageViewOnMap);
	}

	/**
	 * Both ids must be in this layout, as a LinearLayout and an ImageView.
	 */
	private void hideViews(int layoutID, int imageID) {
		LinearLayout layout = (LinearLayout) findViewById(layoutID);
		// GONE removes the view from the layout, so the rows below move up and leave no gap, where
		// INVISIBLE would keep the space.
		layout.setVisibility(View.GONE);

		ImageView image = (ImageView) findViewById(imageID);
		image.setVisibility(View.GONE);
	}

	/**
	 * Back is handed to the parent TabGroupActivity, so the group shows its previous screen
	 * instead of this child finishing on its own.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
}
