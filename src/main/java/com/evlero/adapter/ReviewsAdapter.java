/*
 * Feeds a list view with reviews: each row shows the title, the reviewer's name and date joined by
 * " - ", the text, and five star images. STARS holds the five star view ids in left-to-right
 * order. getView walks that array on every call, so all five stars are set afresh even when the
 * row is reused.
 */
package com.evlero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Review;

import java.util.List;

/**
 * Rows of reviews_list: title, reviewer and date, text and five stars filled up to the rating.
 */
public class ReviewsAdapter extends BaseAdapter {

	private static final int[] STARS = { R.reviewsList.start1, R.reviewsList.start2, R.reviewsList.start3,
			R.reviewsList.start4, R.reviewsList.start5 };

	private Context context;
	private List<Review> reviews;

	public ReviewsAdapter(Context context, List<Review> reviews) {
		this.context = context;
		this.reviews = reviews;
	}

	@Override
	public int getCount() {
		return reviews.size();
	}

	@Override
	public Object getItem(int position) {
		return reviews.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.reviews_list, parent, false);

		Review review = reviews.get(position);

		((TextView) view.findViewById(R.reviewsList.title)).setText(review.getTitle());
		((TextView) view.findViewById(R.reviewsList.nameDate)).setText(review.getReviewerName() + " - " + review.getAdded());
		((TextView) view.findViewById(R.reviewsList.review)).setText(review.getReview());

		// As on the review detail, a fractional rating rounds up: 3.5 fills four stars.
		for (int i = 0; i < STARS.length; i++) {
			ImageView star = (ImageView) view.findViewById(STARS[i]);
			// Star i, counted from 0, is full when i is below the rating: a rating of 0 leaves all
			// five empty and 5 fills all five.
			star.setImageResource(i < review.getRating() ? R.drawable.ic_star_full : R.drawable.ic_star_empty);
		}
		return view;
	}
}
