/*
 * Feeds a list view with directory listings; beside the texts, each row shows a star rating made
 * from two strip images that the constructor decodes once and every row shares. getView puts the
 * whole background strip in one image view and, in another, a copy of the foreground strip cut by
 * ratingImage to the listing's average. ratingImage is static, so other screens cut their stars
 * the same way.
 */
package com.evlero.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Listing;

import java.util.List;

/**
 * Rows of listing_list: title, address, phone, web site, the rating cut from the stars strip,
 * the review amount and the deals icon when the listing has a promotion.
 */
public class ListingAdapter extends BaseAdapter {

	private Context context;
	private List<Listing> listings;
	private Bitmap background;
	private Bitmap foreground;

	public ListingAdapter(Context context, List<Listing> listings) {
		this.context = context;
		this.listings = listings;
		// Decoded once per adapter rather than per row; both bitmaps are reused by every getView
		// call.
		background = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_background);
		foreground = BitmapFactory.decodeResource(context.getResources(), R.drawable.stars_foreground);
	}

	@Override
	public int getCount() {
		return listings.size();
	}

	@Override
	public Object getItem(int position) {
		return listings.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.listing_list, parent, false);

		Listing item = listings.get(position);

		((TextView) view.findViewById(R.listingList.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.listingList.address)).setText(item.getAddress());
		((TextView) view.findViewById(R.listingList.phone)).setText(item.getPhone());
		((TextView) view.findViewById(R.listingList.webSite)).setText(item.getWebSite());
		((TextView) view.findViewById(R.listingList.reviewAmount)).setText(String.valueOf(item.getReviewAmount()) + " Review");

		((ImageView) view.findViewById(R.listingList.rateAvgBackground)).setImageBitmap(background);
		((ImageView) view.findViewById(R.listingList.rateAvg)).setImageBitmap(ratingImage(background, foreground, item.getRateAvg()));

		// A promotionId of 0 means the listing has no deal.
		ImageView imageDeals = (ImageView) view.findViewById(R.listingList.imageDeals);
		imageDeals.setVisibility(item.getPromotionId() != 0 ? View.VISIBLE : View.INVISIBLE);

		return view;
	}

	/**
	 * The filled part of the strip, e.g. 3.5 on a 100 px strip keeps 70 px. Below 1 px the empty
	 * background is shown. The list rows, the map's balloon and its dialog cut their stars here.
	 */
	public static Bitmap ratingImage(Bitmap background, Bitmap foreground, double rating) {
		// The width is truncated toward zero: 0.04 on a 100 px strip gives 0.8, so w is 0 and the
		// background comes back instead of a zero-wide cut.
		int w = (int) ((rating / 5) * background.getWidth());
		if (w < 1)
			return background;
		return Bitmap.createBitmap(foreground, 0, 0, w, foreground.getHeight());
	}
}
