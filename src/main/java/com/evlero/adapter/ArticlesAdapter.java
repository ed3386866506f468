/*
 * Turns a list of articles into rows, reusing a recycled row when one is passed in and refilling
 * every field each time. The two star bitmaps are decoded once in the constructor and shared by
 * all rows; each row's rating image is made from them by ListingAdapter.ratingImage. One
 * ImageLoader, held for the adapter's life, loads all the article images.
 */
package com.evlero.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Article;
import com.evlero.util.ImageLoader;

import java.util.List;

/**
 * Rows of articles_list: title, author, the rating cut from the stars strip, the review amount
 * and the article's image (none when it has no image URL).
 */
public class ArticlesAdapter extends BaseAdapter {

	private Activity activity;
	private List<Article> articles;
	private ImageLoader imageLoader;
	private Bitmap background;
	private Bitmap foreground;

	public ArticlesAdapter(Activity activity, List<Article> articles) {
		this.activity = activity;
		this.articles = articles;
		imageLoader = new ImageLoader(activity.getApplicationContext());
		background = BitmapFactory.decodeResource(activity.getResources(), R.drawable.stars_background);
		foreground = BitmapFactory.decodeResource(activity.getResources(), R.drawable.stars_foreground);
	}

	@Override
	public int getCount() {
		return articles.size();
	}

	@Override
	public Object getItem(int position) {
		return articles.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, e.g. the third row has id 2.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// Passing false for attachToRoot lets the list view add the row itself.
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.articles_list, parent, false);

		// Every field is set on each call because a reused row still holds the previous item's
		// values; the review count is joined to a fixed label, e.g. 3 gives 3 Review.
		Article item = articles.get(position);

		((TextView) view.findViewById(R.articlesList.title)).setText(item.getTitle());
		// As on the detail screen, an empty author leaves the line blank.
		((TextView) view.findViewById(R.articlesList.author)).setText(
				item.getAuthor().length() > 0 ? "By " + item.getAuthor() : "");
		((TextView) view.findViewById(R.articlesList.reviewAmount)).setText(String.valueOf(item.getAmountReviews()) + " Review");

		((ImageView) view.findViewById(R.articlesList.rateAvgBackground)).setImageBitmap(background);
		((ImageView) view.findViewById(R.articlesList.rateAvg)).setImageBitmap(ListingAdapter.ratingImage(background, foreground, item.getAvgRating()));

		// A reused row first drops the image of the item it showed before.
		ImageView image = (ImageView) view.findViewById(R.articlesList.image);
		image.setImageDrawable(null);
		// The tag is replaced even when the new item has no URL, so it always matches the item
		// this row now shows.
		image.setTag(item.getImageUrl());
		if (item.getImageUrl() != null && !"".equals(item.getImageUrl()))
			imageLoader.DisplayImage(item.getImageUrl(), activity, image);

		return view;
	}
}
