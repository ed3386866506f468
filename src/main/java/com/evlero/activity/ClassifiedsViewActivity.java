/*
 * Downloads classified ads from the inherited URL and shows them in the inherited list, opening a
 * detail screen for qualifying ads. A background thread parses the XML into the classifieds field
 * and sets the paging fields. It then posts the outcome to a main-thread handler. The handler
 * either builds the adapter and menu or shows a toast and hands Back to the parent. A tap hands
 * the chosen ad to the detail screen through a static holder on Classified.
 */
package com.evlero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.adapter.ClassifiedsAdapter;
import com.evlero.model.Classified;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

public class ClassifiedsViewActivity  extends BaseItemsViewActivity implements AdapterView.OnItemClickListener {
	private List<Classified> classifieds;
	private ProgressDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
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
					// The URL comes from the base class's getUrlXml; this class does not override
					// it.
					DownloadManager download = new DownloadManager(getUrlXml());
					GenericParser<Classified> parser = new GenericParser<Classified>(
							Classified.class.getCanonicalName());

					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8,
							parser);

					classifieds = parser.getObjects();
					numberOfPages = parser.getNumberOfPages();
					actualPage = parser.getActualPage();

					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally {
					Message msg = new Message();
					msg.setData(data);
					// Posted from finally so the handler, and with it the dialog dismissal, runs
					// on success and on failure.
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
				if (classifieds != null && classifieds.size() > 0) 
				{
					listView.setAdapter(new ClassifiedsAdapter(
												ClassifiedsViewActivity.this, classifieds));
					configureMenu();
				}
				else 
				{
					Toast.makeText(getApplicationContext(),getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
					// An empty result or a failed load delegates Back to the parent activity
					// rather than to this one.
					getParent().onBackPressed();
				}
			}
			else 
			{
				Toast.makeText(getApplicationContext(),
						getResources().getString(R.string.msg_problem_load_data),
						Toast.LENGTH_LONG).show();
				getParent().onBackPressed();
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> parent, View vw, int position, long id) {
		// The item is read from the adapter, not a local list, so it matches the row that was
		// tapped.
		Classified selectedItem = (Classified) (listView.getAdapter().getItem(
				position));

		// Only ads with level 50 or more open details; for example, level 49 ignores the tap and
		// level 50 opens the detail screen.
		if (selectedItem.getLevel() >= 50) {
			// The selection is handed over through a static holder rather than intent extras, so
			// it must be set before the detail activity starts.
			Classified.setCurrentClassified(selectedItem);
			Intent intent = new Intent(this.getParent(),	DetailClassifiedsViewActivity.class);
			((TabGroupActivity) getParent()).startActivity(intent);
		}
	}
}
