/*
 * Shows one page of articles. loadData downloads the XML for the current URL on a worker thread
 * and parses it into Article objects plus page counts. It then posts a success flag to a Handler,
 * which fills the list, or shows a toast and goes back when the load fails or returns nothing.
 * Tapping an article stores it as the current article and opens the detail screen inside the same
 * tab group.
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
import com.evlero.adapter.ArticlesAdapter;
import com.evlero.model.Article;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

public class ArticlesViewActivity extends BaseItemsViewActivity implements AdapterView.OnItemClickListener {
	private List<Article> articles;
	private ProgressDialog progressDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		loadData();
	}

	protected void loadData(){
		// The dialog is anchored on the parent because this screen runs inside a tab group; the
		// handler dismisses it whatever the outcome.
		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_loading));
		Thread thread = new Thread(new Runnable() {
			// The try or the catch fills this Bundle, and finally always sends it, so the handler
			// sees every outcome, including a download or parse failure.
			Bundle data = new Bundle();
			public void run() {
				try {
					DownloadManager download = new DownloadManager(getUrlXml());
					GenericParser<Article> parser = new GenericParser<Article>(Article.class.getCanonicalName());
					Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8,parser);
					// These fields are written on the worker thread and read by the handler only
					// after the message arrives.
					articles = parser.getObjects();
					numberOfPages = parser.getNumberOfPages();
					actualPage = parser.getActualPage();
					data.putBoolean("success", true);
				} catch (Exception e) { 
					data.putBoolean("success", false);
					data.putString("message", e.getMessage());
				} finally{
					Message msg = new Message();
					msg.setData(data);
					messageHandler.sendMessage(msg);
				}
			}
		});
		thread.start();
	}
	
	/**
	 * Created during construction on the main thread, so handleMessage runs on the UI thread where
	 * views can be touched.
	 */
	private Handler messageHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			boolean success = msg.getData().getBoolean("success");
			progressDialog.dismiss();
			if(success){
				// A successful parse with no articles counts as an empty result and leaves the
				// screen, just like a failure.
				if(articles == null || articles.size() <= 0){
					Toast.makeText(getApplicationContext(), getResources().getString(
							R.string.msg_no_result_found),
							Toast.LENGTH_SHORT).show();
					getParent().onBackPressed();
				}else{
					listView.setAdapter(new ArticlesAdapter(ArticlesViewActivity.this,articles));
					// Re-enables prev and next from the actualPage and numberOfPages just parsed.
					configureMenu();
				}
			}else{
				Toast.makeText(getApplicationContext(), getResources().getString(
						R.string.msg_problem_load_data),
						Toast.LENGTH_LONG).show();
				getParent().onBackPressed();
			}
		}
	};
	
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Article article = (Article) listView.getAdapter().getItem(position);
		Article.setCurrentArticle(article);
		// The explicit component makes TabGroupActivity.startActivity push the detail screen onto
		// this tab's stack.
		Intent intent = new Intent(getParent(), DetailArticlesViewActivity.class);
		((TabGroupActivity)getParent()).startActivity(intent);
	}
	
}
