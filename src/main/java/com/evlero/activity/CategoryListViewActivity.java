/*
 * Shows the categories of one app section (listings, events, articles or classifieds) and opens
 * that section's item list for a chosen category or a search keyword. Which section applies comes
 * from an intent extra, and it decides the title, the download URL, the target screen and how Back
 * behaves. Every resume starts a background download. The XML is parsed into the shared categories
 * list, and the outcome is posted to a handler on the main thread. That handler fills the list,
 * retries without the letter filter, or leaves the screen. An optional letter filter, set through
 * the sort button, narrows the download.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.adapter.CategoryListAdapter;
import com.evlero.dialog.SearchDialog;
import com.evlero.model.Category;
import com.evlero.parser.GenericParserCategory;
import com.evlero.util.DownloadManager;
import com.evlero.view.ListButton.onItemSelected;
import com.evlero.view.SortByButton;

import java.util.ArrayList;

public class CategoryListViewActivity extends ActivityGroup implements AdapterView.OnItemClickListener {
	/**
	 * Page-letter filter added to the download URL; an empty value means no filter. The sort
	 * button sets it, and the handler clears it when a filtered load comes back empty.
	 */
	private String letter;
	/**
	 * Section this screen serves; it picks the URL path segment, the title, the target activity
	 * and the Back behaviour.
	 */
	private String categoryFrom;
	/**
	 * Written by the download thread and read by the handler and onItemClick; its positions match
	 * the list rows because the adapter is built from this same list.
	 */
	private ArrayList<Category> categories = new ArrayList<Category>();
	private ListView listView;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.category_list_view);
		setTheme(android.R.style.Theme_Light);
		letter = "";
		// With no extra, the screen falls back to the listing section.
		categoryFrom = getIntent().getStringExtra(
				getResources().getString(R.string.category_from));
		if (categoryFrom == null)
			categoryFrom = getResources().getString(R.string.from_listing);
		setTitle();

		categories = new ArrayList<Category>();

		listView = (ListView) findViewById(R.categoryListView.listview);
		listView.setOnItemClickListener(this);

		final SortByButton btnSort = (SortByButton) findViewById(R.categoryListView.btnSort);
		btnSort.setOwner(getParent());
		btnSort.setOnItemSelectedListener(new onItemSelected() {

			@Override
			public void onSelect(int item) {
				// "All" maps to an empty filter so the URL gets no pageletter parameter; any other
				// entry, such as "B", is used as the filter as is.
				if (btnSort.getItem(item).equals("All"))
					letter = "";
				else
					letter = btnSort.getItem(item);
				loadListingCategories();
			}
		});

		// Letter sorting is offered only for the listing section.
		if (!categoryFrom.equals(getResources().getString(R.string.from_listing)))
			btnSort.setVisibility(View.INVISIBLE);

		final Button btnSearch = (Button)this.findViewById(R.categoryListView.btnSearch);
		btnSearch.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				final SearchDialog search = new SearchDialog(getParent());
				
				search.getBtnSearch().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String keyword = search.getKeyword();
						// A keyword needs at least one non-whitespace character; otherwise the
						// dialog stays open and nothing happens. A search passes category id 0
						// with the keyword.
						if(keyword != null && keyword.trim().length() >= 1)
						{
							callListings(0,"Search by: "+keyword, keyword);
							search.dismiss();
						}
					}
				});
				
				search.show();
			}
		});
	}

	@Override
	protected void onResume() {
		// Loading here rather than in onCreate means the first show and every return to this
		// screen both trigger a fresh download.
		super.onResume();
		this.loadListingCategories();
	}

	private void setTitle() {
		TextView txtTitle = (TextView) findViewById(R.categoryListView.title);

		// The map source shares the "Listing" title; a source matching no branch leaves the
		// layout's title unchanged.
		if (categoryFrom.equals(getResources().getString(R.string.from_event)))
			txtTitle.setText("Events");
		else if (categoryFrom.equals(getResources()
				.getString(R.string.from_listing)))
			txtTitle.setText("Listing");
		else if (categoryFrom.equals(getResources().getString(R.string.from_map)))
			txtTitle.setText("Listing");
		else if (categoryFrom.equals(getResources()
				.getString(R.string.from_articles)))
			txtTitle.setText("Articles");
		else if (categoryFrom.equals(getResources().getString(
				R.string.from_classified)))
			txtTitle.setText("Classifieds");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Category category = categories.get(position);
		this.callListings(category.getId(), category.getName(),"");
	}

	private void callListings(int id, String title, String keyword) {

		// The target screen depends on the section, and every target gets the same four extras:
		// category id, title, source and keyword (empty for a category tap).
		Intent intent = null;
		if (categoryFrom.equals(getResources().getString(R.string.from_listing)))
			intent = new Intent(this.getParent(), ListingViewActivity.class);
		else if (categoryFrom.equals(getResources()
				.getString(R.string.from_event)))
			intent = new Intent(this.getParent(), EventsViewActivity.class);
		else if (categoryFrom.equals(getResources()
				.getString(R.string.from_articles)))
			intent = new Intent(this.getParent(), ArticlesViewActivity.class);
		else if (categoryFrom.equals(getResources()
				.getString(R.string.from_classified)))
			intent = new Intent(this.getParent(),
					ClassifiedsViewActivity.class);

		intent.putExtra(getResources().getString(R.string.category_id), id);

		intent.putExtra(getResources().getString(R.string.list_title), title);

		intent.putExtra(getResources().getString(R.string.item_from), categoryFrom);

		intent.putExtra(getResources().getString(R.string.listing_keyword), keyword);

		((TabGroupActivity) getParent()).startActivity(intent);
	}

	protected String getUrlString() {
		String xmlUrl;

		// Example: with letter "B" this yields
		// <site>/iapp/<version>/<categoryFrom>/maindatatree.php?pageletter=B.
		xmlUrl = this.getString(R.string.applicationSite) + "/iapp/"
				+ this.getString(R.string.applicationVersion) + "/"
				+ categoryFrom + "/maindatatree.php";

		if (this.letter != "")
			xmlUrl += "?pageletter=" + this.letter;

		Log.d("CategoryListViewActivity-XML", xmlUrl);

		return xmlUrl;
	}

	private void loadListingCategories() {
		progressDialog = ProgressDialog.show(getParent(), "", getResources()
				.getString(R.string.msg_loading_category));
		// The download and parse run off the UI thread. The finally block posts a message whether
		// the load succeeds or fails, so the handler always runs and dismisses the progress
		// dialog.
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				try {
					DownloadManager downloader = new DownloadManager(
							getUrlString());
					GenericParserCategory<Category> parser = new GenericParserCategory<Category>(
							Category.class.getCanonicalName(), categoryFrom);

					Xml.parse(downloader.getInputStream(), Xml.Encoding.UTF_8,
							parser);

					// Replaces the whole list; the handler reads this field after the message
					// arrives.
					categories = (ArrayList<Category>) parser.getObjects();
					System.out.println(categories.size());
					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally {
					Message msg = new Message();
					msg.setData(data);
					messageHandle.sendMessage(msg);
				}
			}
		}).start();
	}

	/**
	 * Created alongside the activity on the main thread, so handleMessage runs on the UI thread
	 * and can touch views.
	 */
	private Handler messageHandle = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			boolean success = data.getBoolean("success");

			progressDialog.dismiss();

			if (success) {

				if (categories != null && categories.size() >= 1) {
					populateListData();
				} 
				else 				
				{
					Toast.makeText(
							getApplicationContext(),
							getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
					
					// An empty filtered load retries unfiltered: choosing "Q" with no matches
					// shows the toast, clears the letter and reloads; if the unfiltered load is
					// also empty, the screen goes back.
					if (letter == "")
						onBackPressed();
					else 
					{
						letter = "";
						loadListingCategories();
					}
				}
			} else {
				Toast.makeText(
						getApplicationContext(),
						getResources().getString(
								R.string.msg_problem_load_data),
						Toast.LENGTH_LONG).show();

				((TabGroupActivity) getParent()).getMain().getTabHost().setCurrentTab(0);
			}
		}
	};

	private void populateListData() {
		listView.setAdapter(new CategoryListAdapter(getParent(), categories));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Swallow the search key
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;

		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		// Non-listing sections pop the tab group's own stack; the listing section uses the default
		// Back handling.
		if (!categoryFrom.equals(getResources().getString(R.string.from_listing))) {
			((TabGroupActivity) getParent()).backPressed();
		} else
			super.onBackPressed();
	}
}
