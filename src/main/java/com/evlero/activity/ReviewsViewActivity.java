/*
 * Loads the reviews of one listing item from the server and shows them in the inherited list view.
 * onCreate reads the item id and listing title from the intent and calls loadData. loadData shows
 * a progress dialog, then downloads and parses the XML on a background thread, storing the reviews
 * and paging fields. The thread posts a message to messageHandler, which runs on the UI thread,
 * dismisses the dialog, and either fills the list or shows a toast and goes back. Tapping a review
 * sends its fields and the listing title to a detail screen through the parent TabGroupActivity.
 */
package com.evlero.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.util.Xml;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.adapter.ReviewsAdapter;
import com.evlero.model.Review;
import com.evlero.parser.GenericParser;
import com.evlero.util.DownloadManager;

import java.util.List;

public class ReviewsViewActivity extends BaseItemsViewActivity {

  /**
   * Attributes
   */
  private List<Review> reviews;
  /**
   * Defaults to 0 when the intent has no item id extra, and is then sent as item_id=0.
   */
  private long itemId;
  /**
   * Created in loadData and dismissed in messageHandler, so a message must only arrive after
   * loadData has run.
   */
  private ProgressDialog progressDialog;
  private String listingTitle;

  /**
   * Handles a message where there is response from server
   * <li> if success, then reloads the listView
   * <li> if does not, shows the message of error
   */
  private Handler messageHandler = new Handler() {

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      Bundle data = msg.getData();

      // A bundle without the "success" key reads as false and is handled as a failure.
      boolean success = data.getBoolean("success");
      progressDialog.dismiss();

      if (success) {
        // A null list and an empty list are both treated as "no results": a toast is shown and the
        // screen goes back.
        if (reviews != null && reviews.size() > 0) {

          ReviewsViewActivity.this.listView.setAdapter(new ReviewsAdapter(getParent(), reviews));
          // The menu is configured only after the list has been filled with at least one review.
          configureMenu();
         
        }
        else {
          // Display a message indicating there's nothing to display.
          Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_no_result_found), Toast.LENGTH_SHORT).show();
          onBackPressed();
        }
      }
      else {
        Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_problem_load_data), Toast.LENGTH_LONG).show();
        onBackPressed();
      }
    }

  };

  /*
   * (non-Javadoc)
   * @see
   * com.evlero.activity.BaseItemsViewActivity#onCreate(android.os.Bundle)
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    this.itemId = this.getIntent().getLongExtra(this.getResources().getString(R.string.item_id), 0);
    this.listingTitle =
        this.getIntent().getStringExtra(this.getResources().getString(R.string.rev_listing_title));
    this.loadData();
  }

  /*
   * (non-Javadoc)
   * @see com.evlero.activity.BaseItemsViewActivity#getUrlXml()
   */
  @Override
  protected String getUrlXml() {
    // For example, item id 42 gives a URL ending in "/reviews/getreviews.php?item_id=42", after
    // the site and version resource strings.
    String urlXml =
        this.getApplicationContext().getString(R.string.applicationSite) +
            "/iapp/" +
            this.getApplicationContext().getString(R.string.applicationVersion) +
            "/reviews/" +
            "getreviews.php" +
            "?item_id=" +
            String.valueOf(this.itemId);
    Log.d("ReviewsViewActivity-XML", urlXml);

    return urlXml;
  }

  /*
   * (non-Javadoc)
   * @see com.evlero.activity.BaseItemsViewActivity#loadData()
   */
  @Override
  protected void loadData() {
    this.progressDialog =
        ProgressDialog.show(this.getParent(), "", this.getResources().getString(R.string.msg_loading));

    // The worker thread writes reviews, numberOfPages and actualPage; the handler reads reviews
    // only after the message posted below arrives.
    new Thread(new Runnable() {

      public void run() {
        Bundle bundle = new Bundle();
        try {
          String urlXml = getUrlXml();
          DownloadManager download =
              new DownloadManager(urlXml);
          GenericParser<Review> parser =
              new GenericParser<Review>(Review.class.getCanonicalName());

          // The download stream is parsed as UTF-8, with GenericParser acting as the SAX handler
          // that collects Review objects.
          Xml.parse(download.getInputStream(), Xml.Encoding.UTF_8, parser);
          reviews = parser.getObjects();
          numberOfPages = parser.getNumberOfPages();
          actualPage = parser.getActualPage();

          // Success is recorded only after all three fields are assigned; any exception from
          // download or parsing goes to the catch block instead.
          bundle.putBoolean("success", true);
        }
        catch (Exception e) {
          bundle.putBoolean("success", false);
          bundle.putString("message", e.getMessage());
        }
        finally {
          // Sending from finally means a message is posted whether the load succeeded or threw, so
          // the handler can dismiss the progress dialog.
          Message msg = new Message();
          msg.setData(bundle);
          messageHandler.sendMessage(msg);
        }
      }
    }).start();

  }

  @Override
  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    // The review is read from the current adapter by position, so it matches the order of the list
    // that was parsed.
    Review r = (Review)this.listView.getAdapter().getItem(position);

    Intent intent =
        new Intent(this.getParent(), DetailReviewViewActivity.class);
    // The extra names come from string resources, so the detail screen must read them with the
    // same resource keys.
    intent.putExtra(this.getResources().getString(R.string.rev_listing_title), this.listingTitle);
    intent.putExtra(this.getResources().getString(R.string.rev_rating), r.getRating());
    intent.putExtra(this.getResources().getString(R.string.rev_review), r.getReview());
    intent.putExtra(this.getResources().getString(R.string.rev_title), r.getTitle());
    ((TabGroupActivity)this.getParent()).startActivity(intent);

  }

  /**
   * Back is passed to the parent TabGroupActivity and super is not called.
   */
  @Override
  public void onBackPressed() {
    ((TabGroupActivity)this.getParent()).backPressed();
  }

}
