/*
 * Fills a ListButton with 27 entries when it is built, "All" followed by each letter from 'A' to
 * 'Z', and titles it "Sort by".
 */
package com.evlero.view;

import android.content.Context;
import android.util.AttributeSet;

import com.evlero.view.ListButton.ListButton;

import java.util.ArrayList;

/**
 * Letter filter of the category list: "All" first, then A to Z.
 */
public class SortByButton extends ListButton {

	public SortByButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		ArrayList<String> letters = new ArrayList<String>();
		letters.add("All");
		for (char c = 'A'; c <= 'Z'; c++)
			letters.add(String.valueOf(c));
		setListItems(letters);
		setTitle("Sort by");
	}
}
