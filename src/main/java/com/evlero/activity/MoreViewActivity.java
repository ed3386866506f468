/*
 * Menu screen with five buttons that open further screens. About and Contact are started by this
 * activity's own startActivity. Events, Articles and Classifieds are started through the parent
 * TabGroupActivity's startActivity and open CategoryListViewActivity. The only difference between
 * those three is the category_from extra, whose value selects event, article or classified
 * categories.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlero.R;
import com.evlero.TabGroupActivity;

public class MoreViewActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_view);

		Button btnContact = (Button) findViewById(R.moreView.btnContact);
		Button btnAbout = (Button) findViewById(R.moreView.btnAbout);
		Button btnEvents = (Button) findViewById(R.moreView.btnEvents);
		Button btnArticles = (Button) findViewById(R.moreView.btnArticles);
		Button btnClassifieds = (Button) findViewById(R.moreView.btnClassifieds);

		btnAbout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The intent uses the parent as its context, but it is started by this activity
				// itself rather than pushed onto the tab group's stack.
				Intent i = new Intent(MoreViewActivity.this.getParent(), AboutViewActivity.class);

				MoreViewActivity.this.startActivity(i);

			}
		});

		btnContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(getParent(), ContactViewActivity.class);
				MoreViewActivity.this.startActivity(i);
			}
		});

		btnEvents.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {

				// Both the extra's key and its value come from string resources. Only the from_*
				// value differs among the three category buttons.
				Intent i = new Intent(getParent(), CategoryListViewActivity.class);

				i.putExtra(getResources().getString(R.string.category_from), getResources()
						.getString(R.string.from_event));

				((TabGroupActivity) getParent()).startActivity(i);
			}
		});

		btnArticles.setOnClickListener(new View.OnClickListener() {

			public void onClick(View view) {
				Intent i = new Intent(getParent(), CategoryListViewActivity.class);

				i.putExtra(getResources().getString(R.string.category_from), getResources()
						.getString(R.string.from_articles));

				((TabGroupActivity) getParent()).startActivity(i);
			}
		});

		btnClassifieds.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				Intent i = new Intent(getParent(), CategoryListViewActivity.class);

				i.putExtra(getResources().getString(R.string.category_from), getResources()
						.getString(R.string.from_classified));

				((TabGroupActivity) getParent()).startActivity(i);

			}
		});
	}
}
