/*
 * Feeds a list view with events: each row gets the title, address, dates and phone of the Event at
 * its position. Its image is requested from one ImageLoader, built in the constructor from the
 * application context and shared by all rows. Every call overwrites the four texts and empties the
 * image first, since the row may be a reused one still showing another event.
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
import com.evlero.model.Event;
import com.evlero.util.ImageLoader;

import java.util.List;

/**
 * Rows of events_list: title, address, dates, phone and the event's image (none when it has no
 * image URL).
 */
public class EventsAdapter extends BaseAdapter {

	private Activity activity;
	private List<Event> events;
	private ImageLoader imageLoader;

	public EventsAdapter(Activity activity, List<Event> events) {
		this.activity = activity;
		this.events = events;
		imageLoader = new ImageLoader(activity.getApplicationContext());
	}

	@Override
	public int getCount() {
		return events.size();
	}

	@Override
	public Object getItem(int position) {
		return events.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(activity).inflate(R.layout.events_list, parent, false);

		Event item = events.get(position);

		((TextView) view.findViewById(R.eventsList.title)).setText(item.getTitle());
		((TextView) view.findViewById(R.eventsList.address)).setText(item.getAddress());
		((TextView) view.findViewById(R.eventsList.dates)).setText(item.getDates());
		((TextView) view.findViewById(R.eventsList.phone)).setText(item.getPhone());

		// A reused row first drops the image of the item it showed before.
		ImageView image = (ImageView) view.findViewById(R.eventsList.image);
		image.setImageDrawable(null);
		// The tag always follows the current event, even when its URL is null or empty and no load
		// is started.
		image.setTag(item.getImageUrl());
		if (item.getImageUrl() != null && !"".equals(item.getImageUrl()))
			imageLoader.DisplayImage(item.getImageUrl(), activity, image);

		return view;
	}
}
