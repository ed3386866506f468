/*
 * Feeds a list view with classified ads. Each row's four texts come from the Classified at that
 * position, and its image is requested from an ImageLoader that the constructor builds once, with
 * the application context, and keeps for all rows. Because rows are reused, every call rewrites
 * the texts and clears the image before any new load is asked for.
 */
package com.evlero.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Classified;
import com.evlero.util.ImageLoader;

import java.util.List;

/**
 * Rows of classifieds_list: title, address, price, phone and the classified's image (none when it
 * has no image URL).
 */
public class ClassifiedsAdapter extends BaseAdapter {

	private Activity activity;
	private List<Classified> classifieds;
	private ImageLoader imageLoader;

	public ClassifiedsAdapter(Activity activity, List<Classified> classifieds) {
		this.activity = activity;
		this.classifieds = classifieds;
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return classifieds.size();
	}

	@Override
	public Object getItem(int position) {
		return classifieds.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions only, not tied to a classified.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.classifieds_list, parent, false);

		Classified item = classifieds.get(position);

		((TextView) view.findViewById(R.classifiedsList.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.classifiedsList.address)).setText(item.getAddress());
		((TextView) view.findViewById(R.classifiedsList.price)).setText(item.getPrice());
		((TextView) view.findViewById(R.classifiedsList.phone)).setText(item.getPhone());

		// A reused row first drops the image of the item it showed before.
		ImageView image = (ImageView) view.findViewById(R.classifiedsList.image);
		image.setImageDrawable(null);
		// The tag is set to the current item's URL even when that URL is null or empty, so a
		// reused row never keeps the tag of its earlier item.
		image.setTag(item.getImageUrl());
		if (item.getImageUrl() != null && !"".equals(item.getImageUrl()))
			imageLoader.DisplayImage(item.getImageUrl(), activity, image);

		return view;
	}
}
