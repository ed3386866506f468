/*
 * Downloads the events feed from getUrlXml() on a worker thread, parses it with GenericParser into
 * Event objects and stores the page counters inherited from BaseItemsViewActivity. The result goes
 * back to the UI thread through messageHandler as a "success" flag in a Bundle. A non-empty list
 * becomes the list adapter and configureMenu runs, while an empty list or a failure shows a toast
 * and backs out through the parent. Tapping an event with level 50 or more makes it the current
 * event and opens its detail screen inside the tab group.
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
import com.evlero.adapter.EventsAdapter;
import com.evlero.model.Event;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

public class EventsViewActivity extends BaseItemsViewActivity implements AdapterView.OnItemClickListener {
	
	private List<Event> events;
	private ProgressDialog progressDialog;
	
	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only the flag is read; the "message" string stored on failure is not used here.
			boolean success = msg.getData().getBoolean( "success" );
			progressDialog.dismiss();
			
			if ( success ){
				// A successful parse with no events is treated as no results and leaves the
				// screen.
				if ( events != null && events.size() > 0){
					listView.setAdapter( new EventsAdapter(EventsViewActivity.this, events ) );
					configureMenu();
				}
				else{
					Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
					getParent().onBackPressed();
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_problem_load_data ), Toast.LENGTH_LONG).show();
				getParent().onBackPressed();
			}
		}
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        loadData();
    }
    
    @Override
    protected void loadData() {
		progressDialog = ProgressDialog.show(this.getParent(), "", getResources().getString(R.string.msg_loading));
		
		new Thread(new Runnable() {
			
			@Override
			public void run() {
				Bundle data = new Bundle();
				
				try {
					DownloadManager download = new DownloadManager( getUrlXml() );
					
					GenericParser<Event> parser = new GenericParser<Event> ( Event.class.getCanonicalName() );
					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);
					// The list and both page counters are written on the worker thread and read by
					// the handler after the message arrives.
					events = parser.getObjects();
					numberOfPages = parser.getNumberOfPages();
					actualPage = parser.getActualPage();
					
					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean( "success", false);
					data.putString( "message", e.getMessage() );
				}
				finally {
					Message msg = new Message();
					msg.setData(data);
					messageHandler.sendMessage(msg);
				}
				
			}
		}).start();
    }
    
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    	Event event = (Event) listView.getAdapter().getItem(position);
    	
    	// Events below level 50 ignore taps.
    	if ( event.getLevel() >= 50 )
    	{
	    	Event.setCurrentEvent( event );
	    	Intent intent = new Intent(getParent(), DetailEventsViewActivity.class);
			((TabGroupActivity)getParent()).startActivity(intent);
    	}
    }
}
