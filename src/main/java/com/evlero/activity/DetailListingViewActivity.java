/*
 * Shows the listing held in Listing.getCurrentListing(): title, category, a star bar cropped to
 * the average rating, contact rows, description, map actions and a promotion block, hiding each
 * row whose data is empty. The check-in and write-review buttons go through loadConfiguration,
 * which shows a progress dialog, loads Configurations on a worker thread and posts 0 or -1 to
 * messageHandler on the UI thread. The handler either opens the profile screen and sets
 * loginPending, or runs the action saved in loadSelected. onResume replays that action once the
 * user has logged in. In-app screens are pushed through the parent TabGroupActivity, while the
 * dialer, mail, browser and maps intents are started directly.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.SessionStore;
import com.evlero.model.Listing;
import com.evlero.util.Configurations;
import com.evlero.util.Directions;
import com.evlero.util.ImageLoader;
import com.evlero.util.StringUtil;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DetailListingViewActivity extends ActivityGroup {
	
	private ProgressDialog progressDialog;
	/**
	 * Pending action, CHECK_IN or REVIEW, set by loadConfiguration; openCheckIn and openReview
	 * reset it to empty so a later onResume does not repeat it.
	 */
	private String loadSelected;
	private final String CHECK_IN = "checkin";
	private final String REVIEW = "review";
	/**
	 * Assigned by the worker thread in loadConfiguration and null before the first check-in or
	 * review tap; onResume only reads it after loginPending is set, which happens after it has
	 * been assigned.
	 */
	private Configurations configurations;
	
	/**
	 * Star bitmaps decoded in onCreate; createRatingImage replaces foreground with a cropped copy,
	 * so both must be decoded before it runs.
	 */
	private Bitmap background;
	private Bitmap foreground;
	/**
	 * Set when the handler sends the user to the profile screen; onResume clears it and retries
	 * the pending action once.
	 */
	private boolean loginPending;
	
	/**
	 * Created in a field initializer, so it is bound to the UI thread and its handleMessage can
	 * touch views; what is 0 after the configurations load and -1 when loading threw.
	 */
	private Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
           super.handleMessage(msg);
           // loadConfiguration shows this dialog before starting the worker, so it is already set
           // when any message arrives.
           progressDialog.dismiss();
           
           if ( msg.what == -1){
        		Toast.makeText(getApplicationContext(), getResources().getString(R.string.msg_problem_load_settings), Toast.LENGTH_SHORT).show();
           }else{
	        	   // Login is required only when the site setting asks for it, there is no local
	        	   // account, and either Facebook is disabled or no Facebook session exists.
	        	   // loginPending makes onResume retry the pending action after the profile screen
	        	   // returns.
	        	   if ( configurations.getWebSetting().isNeedLoginToListingReview() && configurations.getAccount() == null && 
	        			   ( !configurations.getWebSetting().isFacebookEnabled() || !SessionStore.isLogged(DetailListingViewActivity.this)) 
	        			    ){
		        		loginPending = true;
		            	Intent intent = new Intent(getParent(), ProfileNecessaryViewActivity.class);
		            	intent.putExtra( getResources().getString(R.string.set_facebookEnabled), configurations.getWebSetting().isFacebookEnabled() );
						((TabGroupActivity)getParent()).startActivity(intent);
		            }
	        	   else
	        		   if ( loadSelected == CHECK_IN ){
			        		openCheckIn();
			        }else
			        	if ( loadSelected == REVIEW ){
			        		openReview();
			        }
           }
        }
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_listing_view);
        
        // The current listing is read without a null check, so the caller must set it before
        // starting this screen; every row below reads from it.
        final Listing item = Listing.getCurrentListing();
        loginPending = false;
        
        if ( item.getImageUrl() != null && !"".equals(item.getImageUrl())){
	        ImageView promoImage = (ImageView) findViewById(R.detailListingView.promoImage);
	        ImageLoader imageLoader=new ImageLoader(getApplicationContext());
	        promoImage.setTag(item.getImageUrl());
	        imageLoader.DisplayImage(item.getImageUrl(), this, promoImage);
        }
        
        TextView title = (TextView) findViewById(R.detailListingView.title);
        title.setText(item.getTitle());
        
        TextView category = (TextView) findViewById(R.detailListingView.category);
        category.setText(item.getCategory());
        
        background = BitmapFactory.decodeResource(getResources(), R.drawable.stars_background);
        foreground = BitmapFactory.decodeResource(getResources(), R.drawable.stars_foreground);
        
        // Must run after both decodes, as it reads the background's width and replaces foreground
        // with its cropped copy.
        createRatingImage( item.getRateAvg() );
        
        ImageView rateAvg = (ImageView) findViewById(R.detailListingView.rateAvg);
        rateAvg.setImageBitmap(foreground);
        
        ImageView rateAvgBackground = (ImageView) findViewById(R.detailListingView.rateAvgBackground);
        rateAvgBackground.setImageBitmap(background);
        
        TextView reviewNumbers = (TextView) findViewById(R.detailListingView.reviewAmount);
        reviewNumbers.setText( String.valueOf(item.getReviewAmount()) + " Review");
        
        Button viewCheckIns = (Button) findViewById(R.detailListingView.viewCheckIns);
        viewCheckIns.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getParent(), CheckinsViewActivity.class);
				
				intent.putExtra(getResources().getString(R.string.list_title), "Check-Ins");
                intent.putExtra(getResources().getString(R.string.item_id), item.getId() );
                
				((TabGroupActivity)getParent()).startActivity(intent);
			}
        });
        
        Button btnCheckInHere = (Button) findViewById(R.detailListingView.checkInHere);
        btnCheckInHere.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View view) {
				loadConfiguration( CHECK_IN );
			}
        });
        
        Button btnWriteReview = (Button) findViewById(R.detailListingView.writeReview);
        btnWriteReview.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				loadConfiguration( REVIEW );
				
			}
		} );
        
        // The row is shown when getAddress is non-empty, but the visible text is built from
        // getRawAddress.
        if ( item.getAddress() != null && !"".equals(item.getAddress()))
        {
        	TextView address = (TextView) findViewById(R.detailListingView.address);
        	
        	// Region and zip are each joined with ", " only when text already precedes them: raw
        	// "Main St", region "Springfield", zip "12345" gives "Main St, Springfield, 12345"; an
        	// empty raw address gives "Springfield, 12345".
        	String addr = item.getRawAddress();
        	
        	if ( item.getRegionName().length() != 0 )
        	{ 
        		if ( !"".equals(addr) ) addr = addr + ", ";
        		addr = addr + item.getRegionName();
        	}
        	
        	if ( item.getZipCode().length() != 0 )
        	{ 
        		if ( !"".equals(addr) ) addr = addr + ", ";
        		addr = addr + item.getZipCode();
        	}
        	
        	address.setText( addr );
        }
        else
        {
        	hideViews( R.detailListingView.layoutAddress, R.detailListingView.imageAddress );
        }
        
        if ( item.getPhone() != null && !"".equals(item.getPhone()))
        {
        	Button btnPhone = (Button) findViewById(R.detailListingView.phone);
        	btnPhone.setText( item.getPhone() );
        	btnPhone.setOnClickListener( new OnClickListener() {
				
				@Override
				public void onClick(View view) {
					// ACTION_CALL places the call directly rather than opening the dialer, which
					// Android allows only with the CALL_PHONE permission.
					Intent intent = new Intent(Intent.ACTION_CALL);
                    intent.setData(Uri.parse("tel:" + item.getPhone() ));
                    startActivity(intent);
				}
			});
        }
        else
        {
        	hideViews( R.detailListingView.layoutPhone, R.detailListingView.imagePhone );
        }
        
        if ( item.getEmail() != null && !"".equals(item.getEmail()))
        {
        	Button btnEmail = (Button) findViewById(R.detailListingView.email);
        	btnEmail.setText( item.getEmail() );
        	btnEmail.setOnClickListener( new OnClickListener() {
        		@Override
                public void onClick(View view) {
        			Intent intent = new Intent(Intent.ACTION_SEND);
        			intent.setType("text/plain");
        			// EXTRA_EMAIL takes an array of recipients; the chooser lets the user pick any
        			// app that handles plain-text ACTION_SEND.
        			intent.putExtra(Intent.EXTRA_EMAIL, new String[]{item.getEmail()}); 
        			startActivity(Intent.createChooser(intent, "Select mail"));
                }
            });
        }
        else
        {
        	hideViews( R.detailListingView.layoutEmail, R.detailListingView.imageEmail );
        }
        
        if ( item.getWebSite() != null && !"".equals(item.getWebSite()))
        {
        	Button btnWebSite = (Button) findViewById(R.detailListingView.webSite);
        	btnWebSite.setText( item.getWebSite() );
        	btnWebSite.setOnClickListener( new OnClickListener() {
        		@Override
                public void onClick(View view) {
        			// Only addresses accepted by StringUtil.checkUrl are handed to a browser;
        			// otherwise a toast is shown and nothing opens.
        			if ( StringUtil.checkUrl( item.getWebSite() ) )
        			{
	        			Intent intent = new Intent(Intent.ACTION_VIEW);
	        			intent.setData(Uri.parse( item.getWebSite() ));
	        			startActivity(intent); 
        			}
        			else
        			{
        				Toast.makeText(DetailListingViewActivity.this, getResources().getString(R.string.msg_invalid_url), Toast.LENGTH_SHORT ).show();
        			}
                }
            });
        }
        else
        {
        	hideViews( R.detailListingView.layoutWebSite, R.detailListingView.imageWebSite );
        }
        
        if ( item.getDescription() != null && !"".equals(item.getDescription()))
        {
        	String noHTMLString = item.getDescription();
        	// The lazy pattern removes each tag separately, so "<p>Open <b>daily</b></p>" becomes
        	// "Open daily"; a greedy .* would drop everything from the first < to the last >.
        	noHTMLString = noHTMLString.replaceAll("\\<.*?\\>", "");
        	
        	TextView txtDescription = (TextView) findViewById(R.detailListingView.description);
        	txtDescription.setText( noHTMLString );
        }
        else
        {
        	hideViews( R.detailListingView.layoutDescription, R.detailListingView.imageDescription );
        }
        
        // Without an overlay item there is no map point, so both map rows are hidden; their click
        // listeners below are still attached.
        if ( item.getOverlayItem() == null )
        {
        	hideViews( R.detailListingView.layoutViewOnMap, R.detailListingView.imageViewOnMap );
        	hideViews( R.detailListingView.layoutViewGetDirections, R.detailListingView.imageGetDirections );
        }
        
        Button btnViewOnMap = (Button) findViewById(R.detailListingView.viewOnMap);
        btnViewOnMap.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getParent(), MapViewActivity.class);
				intent.putExtra(MapViewActivity.FROM,"detail");
				((TabGroupActivity)getParent()).startActivity(intent);
			}
		});
        
        Button btnGetDirections = (Button) findViewById(R.detailListingView.getDirections);
        btnGetDirections.setOnClickListener( new OnClickListener() {
			@Override
			public void onClick(View view) {
				double ltd ;
				double lng ;
				
				// Tuned coordinates are used only when both are set; otherwise the listing's stored
				// latitude and longitude apply.
				if ( Listing.getCurrentListing().getMapTuningLatitude().equals("") || Listing.getCurrentListing().getMapTuningLongitude().equals("") ){
					ltd = Listing.getCurrentListing().getLatitude();
					lng = Listing.getCurrentListing().getLongitude();
				}
				else{
					ltd = Double.parseDouble(Listing.getCurrentListing().getMapTuningLatitude());
			    	lng = Double.parseDouble(Listing.getCurrentListing().getMapTuningLongitude());
				}
				
				// DecimalFormat with US symbols keeps a dot as the decimal separator on any device
				// locale, so the query stays parseable, with nine places: 40.7 becomes
				// "40.700000000". The start point comes from the Directions base coordinates, the
				// end from ltd and lng.
				Intent intent = new Intent(android.content.Intent.ACTION_VIEW, 
				        Uri.parse("http://maps.google.com/maps?" + 
				        "saddr=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format( Directions.getBaseLatitude()) + "," + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(Directions.getBaseLongitude()) +	  
				        "&daddr=" + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(ltd) + "," + new DecimalFormat("0.000000000", DecimalFormatSymbols.getInstance(Locale.US)).format(lng) ));
				
				startActivity(intent);
			}
		});
        
        LinearLayout btnReview = (LinearLayout)findViewById(R.detailListingView.review);
        btnReview.setOnClickListener( new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				// Taps on the review row do nothing when the listing has no reviews.
				if ( item.getReviewAmount() != 0)	
				{
					Intent intent = new Intent(getParent(), ReviewsViewActivity.class);
                    intent.putExtra(getResources().getString(R.string.list_title), "Reviews");
                    intent.putExtra(getResources().getString(R.string.item_id), item.getId() );
                    intent.putExtra(getResources().getString(R.string.rev_listing_title), item.getTitle() );
                    ((TabGroupActivity)getParent()).startActivity(intent);
				}
			}
		});
        
	    // One listener serves the deal tag, discount, promotion name and whole deals row, and
	    // opens deals only while getPromotionAmount() is positive, so a sold-out deal cannot be
	    // opened.
	    OnClickListener dealsListener = new OnClickListener() {
			@Override
			public void onClick(View view) {
				if ( item.getPromotionAmount() > 0 )	
				{
					openDeals(item.getPromotionId());
				}
			}
		};
        
        Button btnDeals = (Button) findViewById(R.detailListingView.dealValue);
        btnDeals.setOnClickListener( dealsListener );
        
        Button btnDiscount = (Button) findViewById( R.detailListingView.discount );
        btnDiscount.setOnClickListener( dealsListener );
        
        Button btnPromotionName = (Button) findViewById( R.detailListingView.promotionName );
        btnPromotionName.setOnClickListener( dealsListener );
        
        LinearLayout layoutDeals = (LinearLayout) findViewById( R.detailListingView.layoutDeals );
        layoutDeals.setOnClickListener(dealsListener);
        
        // A promotion id of 0 means there is no promotion, so the deals row and its icon are
        // hidden.
        if ( item.getPromotionId() != 0)
        {	
        	TextView txtDiscount = (TextView) findViewById( R.detailListingView.discount );
        	TextView txtPromotionName = (TextView) findViewById( R.detailListingView.promotionName );
        	LinearLayout layout = (LinearLayout) findViewById( R.detailListingView.layoutDeals );
        	
        	// A positive amount draws the available style with white text; zero or less draws the
        	// "SOLD OUT" style with black text.
        	if ( item.getPromotionAmount() > 0 )
        	{
        		Pattern intsOnly = Pattern.compile("\\d+");
        		Matcher makeMatch = intsOnly.matcher(item.getPromotionDealValue());
        		if (makeMatch.find())
        			makeMatch.group();
        		
        		btnDeals.setText( item.getPromotionDealValue() ) ;
        		btnDeals.setBackgroundResource(R.drawable.deals_tag);
        		btnDeals.setTextColor( Color.rgb(40, 91, 139));
        		
        		layout.setBackgroundColor(Color.rgb(40, 91, 139));
        		
        		txtDiscount.setTextColor(Color.rgb(255, 255, 255));
        		txtPromotionName.setTextColor(Color.rgb(255, 255, 255));
        		
        	}
        	else
        	{
        		btnDeals.setText( "SOLD OUT" ) ;
        		btnDeals.setTextSize(28);
        		btnDeals.setBackgroundResource(R.drawable.deals_tag_off);
        		btnDeals.setTextColor( Color.rgb(193, 38, 19));
        		
        		layout.setBackgroundColor(Color.rgb(255, 191, 43));
        		
        		txtDiscount.setTextColor(Color.rgb(0, 0, 0));
        		txtPromotionName.setTextColor(Color.rgb(0, 0, 0));	
        	}
        	
        	txtPromotionName.setText(item.getPromotionName());
        	
        } else {
        	hideViews( R.detailListingView.layoutDeals, R.detailListingView.imageDeals );
        }
    }
    
    /**
     * The id only gates the call; it is not put into the intent.
     */
    private void openDeals(int id)
    {
    	if ( id != 0 )
		{
    		Intent intent = new Intent(getParent(), DealViewActivity.class);
    		((TabGroupActivity)getParent()).startActivity(intent);
		}
    }
    
    /**
     * Crops foreground to the rated share of the width: rateAvg 3.5 with a 200 px background gives
     * w = (3.5 / 5) * 200 = 140, keeping the left 140 px. Below 1 px, as with a rating of 0,
     * foreground becomes background itself, since createBitmap rejects a zero width. w must not
     * exceed the foreground's width, so ratings are expected between 0 and 5 and both images to
     * share a width.
     */
    private void createRatingImage(Double rateAvg) {
		int w = (int) ( ( rateAvg / 5 ) *  background.getWidth()); 
		
		if ( w < 1 ) foreground = background;
		else foreground = Bitmap.createBitmap(foreground, 0, 0, w, foreground.getHeight());
	}
    
    /**
     * Resets loadSelected before opening the check-in screen so a later onResume does not open it
     * again.
     */
    private void openCheckIn(){
			loadSelected = "";
			Intent intent = new Intent(getParent(), MakeCheckInViewActivity.class);
			((TabGroupActivity)getParent()).startActivity(intent);
    }
    
    /**
     * Like openCheckIn, but opens the review form and passes the listing id.
     */
    private void openReview(){
			loadSelected = "";
			Intent intent = new Intent(getParent(), WriteReviewViewActivity.class);
			intent.putExtra(getResources().getString(R.string.item_id), Listing.getCurrentListing().getId());
			((TabGroupActivity)getParent()).startActivity(intent);
    }
    
    /**
     * Both ids must name a LinearLayout and an ImageView in this layout; GONE also frees the space
     * they took.
     */
    private void hideViews(int layoutID, int imageID)
    {
    	LinearLayout layout = (LinearLayout) findViewById(layoutID);
		layout.setVisibility(View.GONE);
		
		ImageView image = (ImageView) findViewById(imageID);
		image.setVisibility(View.GONE);
    }
    
    @Override
    protected void onResume() 
    {
		super.onResume();
		// True only after the handler sent the user to log in. Login state is reloaded because it
		// may have changed on the profile screen, and the pending action runs only if a local
		// account or a Facebook session now exists; otherwise nothing opens.
		if ( loginPending )
		{
			configurations.loadLogin();
			loginPending = false;
			if ( configurations.getAccount() != null || SessionStore.isLogged(this) )
			{
				if ( loadSelected == CHECK_IN )
		        {
		        	openCheckIn();		        	
 		        }
		        else
		         if  (loadSelected == REVIEW )
		        {
		        	openReview();
		        }
			}
		}    
	}
   
    private void loadConfiguration(final String load){
    	// Shown on the parent because this activity lives inside a tab group; messageHandler
    	// dismisses it.
    	progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_loading_settings));
    	loadSelected = load;
    	new Thread(new Runnable() {
			
			@Override
			public void run() {
				// Any exception while loading becomes message -1, so the dialog is still dismissed
				// and a toast is shown.
				try {
						configurations = new Configurations( getContentResolver() , getParent());			 		
						configurations.loadAllConfigurations();				 		
				 		
	 				 	messageHandler.sendEmptyMessage(0);
				} catch (Exception e) {
						messageHandler.sendEmptyMessage(-1);
		 				e.printStackTrace();
				}
			}
    	}).start();
    	
    }
    
    @Override
    public void onBackPressed() {
    	((TabGroupActivity) getParent()).backPressed();
    }
    
    public void backPressed(int count) {
    	((TabGroupActivity) getParent()).backPressed(count);
    }
}
