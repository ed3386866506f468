/*
 * Feeds a list view with one row per category, showing only the category's name; a row handed back
 * through convertView is reused and gets its text rewritten on every call. The adapter reads the
 * list it was given on each call, so later changes to that list are seen by the next getCount and
 * getView.
 */
package com.evlero.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.model.Category;

import java.util.List;

/**
 * Rows of list_category_item, one category name each.
 */
public class CategoryListAdapter extends BaseAdapter {

	private Context context;
	private List<Category> categories;

	public CategoryListAdapter(Context context, List<Category> categories) {
		this.context = context;
		this.categories = categories;
	}

	@Override
	public int getCount() {
		return categories.size();
	}

	@Override
	public Object getItem(int position) {
		return categories.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are only row positions, so they shift when the list changes and do not stay with a
		// category.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null)
			view = LayoutInflater.from(context).inflate(R.layout.list_category_item, parent, false);

		TextView txtCategory = (TextView) view.findViewById(R.listCategoryItem.txtCategory);
		txtCategory.setText(categories.get(position).getName());
		return view;
	}
}
