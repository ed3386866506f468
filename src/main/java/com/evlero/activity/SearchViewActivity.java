/*
 * Search tab screen that shows the user's saved "near by" choice and distance, takes a keyword,
 * and opens a map of results from a built query URL. Settings are reloaded in onResume, so changes
 * made in the settings tab appear when the screen comes back. When the setting is ME, the search
 * button first checks GPS and starts a location lookup. That search then runs from
 * onWindowFocusChanged once the window regains focus and the lookup reports found. For other
 * settings, or when a lookup is already pending, loadData builds the URL and passes it to
 * MapViewActivity through the parent TabGroupActivity.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.logic.SettingLogic;
import com.evlero.model.NearBy;
import com.evlero.model.Setting;
import com.evlero.util.Connections;
import com.evlero.util.Directions;
import com.evlero.util.GetLocation;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class SearchViewActivity extends ActivityGroup implements
  View.OnClickListener {

  /*
   * UI variables
   */
  private TextView txtNearBy;
  private TextView txtDistance;
  /**
   * Package-private reference to the parent, cast once in onCreate and used by the settings row
   * click.
   */
  TabGroupActivity tabgroup;

  /**
   * Local variables
   */
  private SettingLogic logic;
  /**
   * Non-null only while a lookup started by checkLocation waits for the next focus gain;
   * onWindowFocusChanged clears it.
   */
  private GetLocation location;

  /**
   * Components
   */
  private Setting setting;
  private Button btnSearch;
  private EditText txtKeyword;

  @Override
  protected void onCreate(Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);
    this.setContentView(R.layout.search_view);

    this.tabgroup = (TabGroupActivity)this.getParent();

    // Initial components of settings
    this.txtNearBy =
        (TextView)this.findViewById(R.id.txtSearchViewNearBy);
    this.txtDistance =
        (TextView)this.findViewById(R.id.txtSearchViewDistance);

    // Initial components for search
    this.txtKeyword =
        (EditText)this.findViewById(R.id.txtSearchKeyword);
    this.btnSearch = (Button)this.findViewById(R.id.btnSearch);
    this.btnSearch.setOnClickListener(this);

    // Returning true consumes the search key so it is not handled further; every other key returns
    // false and passes through.
    this.txtKeyword.setOnKeyListener(new View.OnKeyListener() {

      @Override
      public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
          return true;
        }
        else {
          return false;
        }
      }
    });

    // Event for Open the settings
    LinearLayout layoutSettings =
        (LinearLayout)this.findViewById(R.id.layoutSearchSetting);
    layoutSettings.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Change the tab here
        tabgroup.getMain().getTabHost().setCurrentTab(3);
      }
    });

  }

  /**
   * Load the settings of user
   */
  private void loadSettings() {

   // Load settings saved
   this.logic = new SettingLogic(this.getContentResolver());
   // A new SettingLogic reads the stored setting from the content resolver on every resume.
   this.setting = this.logic.getSetting();

   // Zip code and location show their own labels; any other value, ME included, shows the literal
   // "ME".
   if (this.setting.getNearBy() == NearBy.ZIPCODE) {
    this.txtNearBy.setText(this.setting.getZipCode());
   }
   else if (this.setting.getNearBy() == NearBy.LOCATION) {
    this.txtNearBy.setText(this.setting.getLocationLabel());
   }
   else {
    this.txtNearBy.setText("ME");
   }

   // The distance is always labelled in kilometres, for example a distance of 10 shows "10
   // Kilometres".
   this.txtDistance.setText(String.valueOf(this.setting.getDistance()) + " Kilometres");
  }

  /*
   * (non-Javadoc)
   * @see android.app.Activity#onResume()
   */
  @Override
  protected void onResume() {
    super.onResume();
    // setting is only assigned here, and onClick and onWindowFocusChanged read it, so they depend
    // on onResume having run first.
    this.loadSettings();
  }

  /*
   * (non-Javadoc)
   * @see android.view.View.OnClickListener#onClick(android.view.View)
   */
  @Override
  public void onClick(View v) {
    // Check for ME
    if (this.setting.getNearBy() == NearBy.ME) {
      // Check GPS and requires to active
      if (Connections.checkGPS(this.getParent())) {
        // Reached only when checkGPS returns true; otherwise the click does nothing. With no
        // lookup pending, a lookup is started and the search waits for focus to return. If a
        // lookup is already pending, the search runs now.
        if (this.location == null) {
          this.checkLocation();
        }
        else {
          this.loadData();
        }
      }
    }
    else {
      // Other near-by settings search at once without any GPS check or location lookup.
      this.loadData();
    }

  }

  /**
   * Load data from server
   */
  private void loadData() {
    // The trimmed keyword is URL-encoded, for example "red shoes" becomes "red%20shoes". A blank
    // keyword is rejected below, and the encoded form is also passed as the "keyword" extra.
    String keyword =
        Uri.encode(this.txtKeyword.getText().toString().trim());
    // An empty keyword stays empty after encoding, so this check rejects blank input.
    if (keyword != null && keyword.trim().length() >=1) {
      // Generate url to the XML which comes from server
     String urlXml =
         this.getApplicationContext().getString(R.string.applicationSite) +
             "/iapp/" +
             this.getApplicationContext().getString(R.string.applicationVersion) +
             "/listing/" +
             "nearbydatatree.php";

     // Get the current Location
     double latitude = 0.0;
     double longitude = 0.0;
     // For zip code and location settings both coordinates stay 0.0; only ME takes them from
     // Directions.
     if (this.setting.getNearBy() == NearBy.ME) {
      latitude = Directions.getBaseLatitude();
      longitude = Directions.getBaseLongitude();
     }

     // The zip code is URL-encoded as well. Coordinates use US symbols, so the decimal separator
     // is always '.', with nine decimals: 40.5 becomes "40.500000000" and 0.0 becomes
     // "0.000000000".
     urlXml += "?keyword=" + keyword +
             "&edirnearby=" + this.setting.getNearBy().toString() +
             "&zipcode=" + Uri.encode(this.setting.getZipCode()) +
             "&edirNearbyDist=" + String.valueOf(setting.getDistance()) +
             "&latitude=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(latitude) +
             "&longitude=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(longitude);

     // Append the location
     if (this.setting.getCity() != null) {
      // Country, state and region ids come from the city's state and country chain; without a
      // city, all three are sent as 0.
      urlXml += "&country_id=" + String.valueOf(this.setting.getCity().getState().getCountry().getId()) +
              "&state_id=" + String.valueOf(this.setting.getCity().getState().getId()) +
              "&region_id=" + String.valueOf(this.setting.getCity().getId());
     }
     else {
      urlXml += "&country_id=0&state_id=0&region_id=0";
     }

     // Hide the Keyboard
     this.hideKeyboard();

     Log.d("SearchViewActivity-XML", urlXml);
     // The map screen receives the full URL, the already-encoded keyword, and "search" as its FROM
     // marker.
     Intent intent = new Intent(this.getParent(), MapViewActivity.class);
     intent.putExtra("urlXml", urlXml);
     intent.putExtra("keyword", keyword);
     intent.putExtra(MapViewActivity.FROM, "search");
     ((TabGroupActivity)this.getParent()).startActivity(intent);
    }
    else {
      // Blank input only shows a toast, and no screen is opened.
      Toast.makeText(this.getApplicationContext(),
          this.getResources().getString(R.string.msg_no_search_empty),
          Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch that reaches the activity hides the keyboard; returning false leaves the event
    // unconsumed.
    this.hideKeyboard();
    return false;
  }

  /**
   * Force the dismiss of Keyboard
   */
  private void hideKeyboard() {
    InputMethodManager imm =
        (InputMethodManager)this.getSystemService(INPUT_METHOD_SERVICE);
    // Flags of 0 ask the input method manager to hide the keyboard with no special conditions.
    imm.hideSoftInputFromWindow(
        this.txtKeyword.getWindowToken(),
        0);
  }

  /*
   * (non-Javadoc)
   * @see android.app.ActivityGroup#onWindowFocusChanged(boolean)
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {

    // When the setting is not ME, any leftover lookup is discarded so it cannot trigger a search.
    if (this.setting.getNearBy() != NearBy.ME) {
      this.location = null;
    }

    // Search once the location lookup has finished
    if (hasFocus && this.location != null) {
      // The lookup is cleared even when nothing was found, so the next click starts a new lookup.
      if (this.location.isFound()) {
        this.loadData();
      }
      this.location = null;
    }
  }

  /**
   * Get the location for Search
   */
  private void checkLocation() {
    // The lookup is built with the parent activity and started here; its result is checked through
    // isFound in onWindowFocusChanged.
    this.location = new GetLocation(this.getParent());
    this.location.start();
  }

}
