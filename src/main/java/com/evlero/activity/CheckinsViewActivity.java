/*
 * Loads the check-ins for one item, whose id arrives in the intent, and shows them in the
 * inherited list. A background thread downloads and parses the XML and records the paging fields.
 * It then posts the outcome to a handler that runs on the main thread. The handler fills the list
 * and configures the menu, or shows a toast and steps back in the tab group when the result is
 * empty or the load fails.
 */
package com.evlero.activity;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.adapter.CheckinsAdapter;
import com.evlero.model.Checkin;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

public class CheckinsViewActivity extends BaseItemsViewActivity{
	
	private long itemId;
	private List<Checkin> checkins;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Item id from the intent, or 0 when the extra is absent.
		itemId = getIntent().getLongExtra(getResources().getString(R.string.item_id), 0);
		loadData();
	}
	
	@Override
	protected String getUrlXml() {
		// Example: item id 42 gives <site>/iapp/<version>/checkin/getcheckins.php?item_id=42.
		String urlXml =	this.getApplicationContext().getString(R.string.applicationSite)+
						"/iapp/"+this.getApplicationContext().getString(R.string.applicationVersion)+
						"/checkin/getcheckins.php?item_id="+String.valueOf(itemId);
		Log.d("CheckinsViewActivity-XML", urlXml);
		return urlXml;
	}
	
	@Override
	protected void loadData() 
	{
		progressDialog = ProgressDialog.show(getParent(), "",
				getResources().getString(R.string.msg_loading));
		new Thread(new Runnable() {

			@Override
			public void run() {
				Bundle data = new Bundle();

				try {
					DownloadManager download = new DownloadManager(getUrlXml());
					GenericParser<Checkin> parser = new GenericParser<Checkin>(
							Checkin.class.getCanonicalName());

					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8,
							parser);

					checkins = parser.getObjects();
					// Paging fields are inherited and set here before the handler calls
					// configureMenu, so the menu sees the current page data.
					numberOfPages = parser.getNumberOfPages();
					actualPage = parser.getActualPage();

					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally {
					Message msg = new Message();
					msg.setData(data);
					// Sent from finally, so the progress dialog is dismissed on success and on
					// failure alike.
					messageHandler.sendMessage(msg);
				}
			}
		}).start();
	}
	
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			Bundle data = msg.getData();
			boolean success = data.getBoolean("success");

			progressDialog.dismiss();

			if (success) {
				// The adapter is built and the menu configured only for a non-empty result; an
				// empty or failed load returns to the previous screen.
				if (checkins != null && checkins.size() > 0) 
				{
					listView.setAdapter(new CheckinsAdapter(getParent(), checkins));
					configureMenu();
				}
				else 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
					onBackPressed();
				}
			}
			else 
			{
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.msg_problem_load_data),
						Toast.LENGTH_LONG).show();
				onBackPressed();
			}
		}
	};
	
	/**
	 * Back always pops the tab group's stack instead of finishing this activity directly.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
}
