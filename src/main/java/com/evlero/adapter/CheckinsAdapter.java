/*
 * Feeds a list view with one row per check-in, filling the row's three text views from the Checkin
 * at that position. Rows handed back through convertView are reused, and all three texts are
 * overwritten each time, so nothing from the earlier check-in stays.
 */
package com.evlero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Checkin;

import java.util.List;

/**
 * Rows of checkins_list: who checked in, the quick tip and when. The row's image is the layout's
 * own.
 */
public class CheckinsAdapter extends BaseAdapter {

	private Context context;
	private List<Checkin> checkins;

	public CheckinsAdapter(Context context, List<Checkin> checkins) {
		this.context = context;
		this.checkins = checkins;
	}

	@Override
	public int getCount() {
		return checkins.size();
	}

	@Override
	public Object getItem(int position) {
		return checkins.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is only the position and changes when items are added or removed ahead of it.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.checkins_list, parent, false);

		Checkin checkin = checkins.get(position);

		((TextView) view.findViewById(R.checkinsList.checkinName)).setText(checkin.getCheckinName());
		((TextView) view.findViewById(R.checkinsList.quickTip)).setText(checkin.getQuickTip());
		((TextView) view.findViewById(R.checkinsList.added)).setText(checkin.getAdded());
		return view;
	}
}
