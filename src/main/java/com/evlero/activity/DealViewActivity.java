/*
 * Shows the current listing's deal, counts down its remaining time and lets the user claim a
 * redeem code. onCreate fills the views through loadData and starts a chronometer whose ticks
 * update the time fields. The redeem button checks expiry, the daily visibility window and which
 * login is available, then calls getRedeem, opens the profile screen or offers a mail request.
 * getRedeem does the request on a worker thread, stores the outcome in the shared redeem field and
 * posts to messageHandle, which shows the ticket, refreshes the listing and may post to Facebook;
 * loginPending links a trip to the profile screen with a retry in onResume.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.AsyncFacebookRunner;
import com.evlero.facebook.Facebook;
import com.evlero.facebook.PostButton;
import com.evlero.facebook.SessionEvents;
import com.evlero.facebook.SessionStore;
import com.evlero.logic.GetRedeem;
import com.evlero.model.FacebookAccount;
import com.evlero.model.Listing;
import com.evlero.model.Redeem;
import com.evlero.util.Clock;
import com.evlero.util.Configurations;
import com.evlero.view.DateTimeChronometer.DateTimeChronometer;
import com.evlero.view.DateTimeChronometer.onTimerChange;

import java.io.IOException;
import java.net.MalformedURLException;
import java.text.DecimalFormat;
import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DealViewActivity extends ActivityGroup {
	/**
	 * The listing on screen, read from Listing.getCurrentListing() in onCreate and read again by
	 * updateListingPromotionData after a successful redeem.
	 */
	private Listing item;
	private DateTimeChronometer chrono;
	private Button btnRedeem;
	private Configurations config;
	private Facebook mFacebook;
	private AsyncFacebookRunner mAsyncRunner;
	private FacebookAccount mFacebookAccount;
	private PostButton btnPostOnFacebook;
	private LocalAuthListener authListener = new LocalAuthListener();
	private LocalLogoutListener logoutListener = new LocalLogoutListener();
	/**
	 * Written by the getRedeem worker thread and read by messageHandle once the message arrives;
	 * null means the request threw.
	 */
	private Redeem redeem;
	/**
	 * Kept after the request so updateListingPromotionData can read its promotion update.
	 */
	private GetRedeem getRedeem;
	private ProgressDialog progressDialog;
	/**
	 * Created with the activity, so it runs on the thread that built it and can touch views after
	 * the worker thread posts.
	 */
	private Handler messageHandle = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

			if (redeem != null) {
				LinearLayout layoutTicket = (LinearLayout) findViewById(R.dealActivity.layoutTicket);

				// Result 0 shows "Get your code" and 1 shows "Already redeem", both with the code;
				// 2 hides the ticket and reports the deal sold out; any other result only
				// dismisses the dialog.
				if (redeem.getResult() == 1 || redeem.getResult() == 0) {
					layoutTicket.setVisibility(View.VISIBLE);
					TextView ticketTitle = (TextView) findViewById(R.dealActivity.ticketTitle); 

					if (redeem.getResult() == 0)
						ticketTitle.setText("Get your code");
					else 
						ticketTitle.setText("Already redeem");
						
					// Order matters: the listing is refreshed from the server before loadData
					// redraws it, and the post then uses the refreshed title and URL.
					updateListingPromotionData();
					loadData();
					postOnFacebook(item.getTitle(), item.getPromotionFriendlyURL());

					TextView ticketCode = (TextView) findViewById(R.dealActivity.ticketCode);
					ticketCode.setText(redeem.getCode());
				} else if (redeem.getResult() == 2) {
					layoutTicket.setVisibility(View.INVISIBLE);
					Toast.makeText(getParent(), getResources().getString(R.string.msg_deal_sould_out), Toast.LENGTH_SHORT).show();
				}
				
				// Both branches dismiss the dialog that getRedeem opened.
				progressDialog.dismiss();
			} else {
				progressDialog.dismiss();
				Toast.makeText(getParent(), getResources().getString(R.string.msg_get_redeem_fail), Toast.LENGTH_SHORT).show();
			}
		};
	};
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.deal_view);

		// Web settings must be loaded before loadData, which reads the Facebook flags from them.
		config = new Configurations(getContentResolver(), getParent());
		config.loadWebSettings();
		// loginPending is set only when the profile screen is opened. onResume then retries the redeem
		// once the user returns.
		loginPending = false;
		
		item = Listing.getCurrentListing();
		
		// Needs item set just above.
		loadData();
		
		Button btnTerms = (Button)findViewById(R.dealActivity.btnInfo);
		btnTerms.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(getParent(), TermsAndConditionsViewActivity.class);                
	            ((TabGroupActivity)getParent()).startActivity(i);
			}
		});
		
		btnRedeem = (Button)findViewById(R.dealActivity.btnRedeem);
		btnRedeem.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// (1) Verify if the deal already expired
				if (chrono.getDays() > 0 || chrono.getHours() > 0 || chrono.getMinutes() > 0 || chrono.getSeconds() > 0) {
					// (2) Verify if the deal is visible for redeem
					boolean proceded = false;
					
					// Visibility bounds are minutes since midnight; a value of 24 in either bound
					// skips the window check. With start 540 and end 1020, a click at 10:30 gives
					// 630 and proceeds, while one at 18:00 gives 1080, shows the out-of-visibility
					// message and disables the button.
					if (item.getPromotionVisibilityStart() != 24 && item.getPromotionVisibilityEnd() != 24) {
						Date now = new Date();
						Long minutesNow = (long) (now.getHours() * 60) + now.getMinutes();

						if (minutesNow >= item.getPromotionVisibilityStart() && minutesNow <= item.getPromotionVisibilityEnd())
							proceded = true;
						else {
							Toast.makeText(getParent(), getResources().getString(R.string.msg_deal_out_visibility), Toast.LENGTH_SHORT).show();
							btnRedeem.setEnabled(false);
						}
					} else
						proceded = true;
					
					if (proceded) {
						// (3) Check which login is enable in the redeem view for proceed
						config.loadLogin();
									
						// Forced Facebook redeem needs a live session; otherwise a Facebook
						// session is used first, then a local account, and with neither the
						// profile screen opens.
						if (config.getWebSetting().isFacebookEnabled()) {
							if (config.getWebSetting().isPromoForceRedeemByFacebook()) {
								if (!SessionStore.isLogged(DealViewActivity.this))
									Toast.makeText(getParent(), getResources().getString(R.string.msg_required_facebook), Toast.LENGTH_SHORT).show();
								else
									getRedeem(true);
							} else {
								// With no account and no session, loginPending makes onResume
								// retry the redeem when the user comes back from the profile
								// screen.
								if (config.getAccount() == null && !SessionStore.isLogged(DealViewActivity.this)) {
									loginPending = true;
									Intent i = new Intent(getParent(), ProfileNecessaryViewActivity.class);
									i.putExtra(getResources().getString(R.string.set_facebookEnabled), true);
									((TabGroupActivity)getParent()).startActivity(i);
								} else if (SessionStore.isLogged(DealViewActivity.this)) {
									getRedeem(true);
								} else
									getRedeem(false);
							}
						} else {
							// Without Facebook, a listing with an owner e-mail offers a mail
							// request instead of a redeem; otherwise the profile screen opens with
							// the Facebook flag off.
							if (item.getPromotionOwnerEmail() != null && !item.getPromotionOwnerEmail().equals(""))
								showGetByMail();
							else {
								loginPending = true;
								Intent i = new Intent(getParent(), ProfileNecessaryViewActivity.class);
								i.putExtra(getResources().getString(R.string.set_facebookEnabled), false);
								((TabGroupActivity)getParent()).startActivity(i);
							}
						}
					}
				} else {
					// Reached when days, hours, minutes and seconds are all zero, meaning the deal
					// has run out.
					Toast.makeText(getParent(), getResources().getString(R.string.msg_deal_sould_out), Toast.LENGTH_SHORT).show();
					btnRedeem.setEnabled(false);
				}
			}
		});
		
		Button btnSendByMail = (Button)findViewById(R.dealActivity.btnSendByMail);
		btnSendByMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Redeem code");
				// Uses the code from the last redeem response, so this needs redeem set by a
				// successful request.
				share.putExtra(android.content.Intent.EXTRA_TEXT, "Your redeem code is "+redeem.getCode().toString());
	
				startActivity(Intent.createChooser(share, "Select mail"));
			}
		});

		final TextView txtPromoHoursLeft = (TextView)findViewById(R.dealActivity.promoHoursLeft);
		final TextView txtPromoMinutesLeft = (TextView)findViewById(R.dealActivity.promoMinutesLeft);
		final TextView txtPromoSecondsLeft = (TextView)findViewById(R.dealActivity.promoSecondsLeft);
		
		TextView txtPromotionVisibility = (TextView)findViewById(R.dealActivity.promotionVisibility);
		
		// Splits minutes since midnight into hours and minutes, e.g. 570 becomes 9 and 30.
		Clock start = new Clock(); 
		start.setTime(item.getPromotionVisibilityStart() / 60, item.getPromotionVisibilityStart() % 60);
		
		Clock end = new Clock();
		end.setTime(item.getPromotionVisibilityEnd() / 60, item.getPromotionVisibilityEnd() % 60);
		
		// "All day" appears only when both bounds are 24; if just one is 24 the range text is
		// shown.
		if (item.getPromotionVisibilityStart() == 24 && item.getPromotionVisibilityEnd() == 24)
			txtPromotionVisibility.setText("All day");
		else
			txtPromotionVisibility.setText(start.toString() + " to " + end.toString());
		
		chrono = (DateTimeChronometer) findViewById(R.dealActivity.promoDaysLeft);
		
		Date now = new Date();
		// Seconds left until the promotion ends, e.g. an end 90 seconds from now gives 90; a past
		// end gives a negative value.
		long diff = (item.getPromotionEnd().getTime() - now.getTime()) / 1000;
		
		chrono.setInitialValue(diff, 96);
		chrono.setDecrease(true);
		// Each tick rewrites the four time fields from the chronometer; on finish the redeem
		// button is disabled.
		chrono.setOnTimerChangeListener(new onTimerChange() {
			@Override
			public void onChange(long days, long hours, long minutes, long second) {
				chrono.setText(String.valueOf(chrono.getDays()));
				txtPromoHoursLeft.setText(String.valueOf(chrono.getHours()));
				txtPromoMinutesLeft.setText(String.valueOf(chrono.getMinutes()));
				txtPromoSecondsLeft.setText(String.valueOf(chrono.getSeconds()));
			}
			
			@Override
			public void onFinish() {
				Toast.makeText(getParent(), getResources().getString(R.string.msg_deal_sould_out), Toast.LENGTH_SHORT).show();
				btnRedeem.setEnabled(false);
			}
		});
		chrono.start(); 
    }
    
    /**
     * Fills the views from item and config. Called from onCreate and again after a successful
     * redeem. When Facebook is enabled it also builds the Facebook client, registers the session
     * listeners and restores the saved session into mFacebookAccount; otherwise those fields stay
     * null.
     */
    private void loadData() {
    	TextView txtPromotionName = (TextView)findViewById(R.dealActivity.promotionName);
		txtPromotionName.setText(item.getPromotionName().toString());
		
		TextView txtDealValue = (TextView)findViewById(R.dealActivity.dealValue);
		Pattern intsOnly = Pattern.compile("\\d+");
		Matcher makeMatch = intsOnly.matcher(item.getPromotionDealValue());
		if (makeMatch.find())
			makeMatch.group();
		txtDealValue.setText(item.getPromotionDealValue());
		
		TextView txtPromotionRealValue = (TextView)findViewById(R.dealActivity.promotionRealValue);
		// Always two decimals, e.g. 12.5 is shown as "$12.50".
		txtPromotionRealValue.setText("$" + new DecimalFormat("0.00").format(item.getPromotionRealValue()));

		TextView txtPromotionDiscount = (TextView)findViewById(R.dealActivity.promotionDiscount);
		
		TextView txtDealsLeft = (TextView)findViewById(R.dealActivity.promotionDealsLeft);
		txtDealsLeft.setText(String.valueOf(item.getPromotionAmount()));
		
		TextView txtDealsDone = (TextView)findViewById(R.dealActivity.promotionDealsDone);
		txtDealsDone.setText(String.valueOf(item.getPromotionDeals()));
		
		TextView txtPromotionDescription = (TextView)findViewById(R.dealActivity.promotionDescription);
		txtPromotionDescription.setText(item.getPromotionDescription());
		
		TextView txtFacebookShareRequired = (TextView)findViewById(R.dealActivity.facebookShareRequired);
		
		// The Facebook notice is shown only when redeem is forced through Facebook.
		if (config.getWebSetting().isPromoForceRedeemByFacebook()) {
			txtFacebookShareRequired.setVisibility(View.VISIBLE);
		} else {
			txtFacebookShareRequired.setVisibility(View.INVISIBLE);
		}
		
		if (config.getWebSetting().isFacebookEnabled()) {
			btnPostOnFacebook = (PostButton) findViewById(R.dealActivity.toggleFacebook);
			mFacebook = new Facebook(getResources().getString(R.string.facebookAppID));
			mFacebookAccount = new FacebookAccount();
			mAsyncRunner = new AsyncFacebookRunner(mFacebook);
	
			SessionEvents.addAuthListener(authListener);
	        SessionEvents.addLogoutListener(logoutListener);
	        // Fills mFacebookAccount, whose user name getRedeem later sends.
	        SessionStore.restore(mFacebook, this, mFacebookAccount);
	        
	        btnPostOnFacebook.init(getParent(), mFacebook, null, mFacebookAccount, R.drawable.btn_on, R.drawable.btn_off);
		} else {
			// Hides the Facebook section; btnPostOnFacebook stays null, which postOnFacebook
			// checks.
			LinearLayout layoutFacebook = (LinearLayout)findViewById(R.dealActivity.layoutFacebook);
			layoutFacebook.setVisibility(View.INVISIBLE);
		}
    }
    
    /**
     * Posts a feed message only when the toggle is checked and the session is valid; an expired
     * session only shows a message.
     */
    private void postOnFacebook(String place, String url) {
		// The post button only exists when Facebook is enabled
		if (btnPostOnFacebook != null && btnPostOnFacebook.isChecked()) {
			if (!mFacebook.isSessionValid()) {
				Toast.makeText(this, getResources().getString(R.string.msg_facebook_session_expired), Toast.LENGTH_SHORT).show();
			} else {
				Bundle params = new Bundle();

				params.putString("message", "I just got a great deal from " + place + " at: " + url);
				
				try {
					String response = mFacebook.request("me/feed", params, "POST");
					
					// A response containing "error" anywhere gets no toast but is still logged;
					// request exceptions are only printed.
					if (!response.contains("error"))
						Toast.makeText(getParent(), "Deal posted!", Toast.LENGTH_SHORT).show();
					
					Log.d("facebook-response", response);
				} catch (MalformedURLException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
    
    /**
     * Back navigation is handled by the parent tab group, not by this activity.
     */
    @Override
	public void onBackPressed() {
    	((TabGroupActivity)getParent()).backPressed();
    }

    @Override
    protected void onDestroy() {
    	// Removes the listeners added in loadData.
    	SessionEvents.removeAuthListener(authListener);
    	SessionEvents.removeLogoutListener(logoutListener);
    	super.onDestroy();
    }
    public void backPressed(int amount) {
		((TabGroupActivity)getParent()).backPressed(amount);
	}
    
    /**
     * Shows the wait dialog on the calling thread, then runs the request on a new thread. The
     * finally block always posts a message, so messageHandle dismisses the dialog whether the
     * request succeeds or throws.
     */
    private void getRedeem(final boolean facebook) {
		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_wait));
		
		new Thread(new Runnable() {
			public void run() {
				Bundle data = new Bundle();
				
				try {
					// Restores the saved session so mFacebookAccount holds the current user name
					// before it is sent.
					if (config.getWebSetting().isFacebookEnabled())
						SessionStore.restore(mFacebook, DealViewActivity.this, mFacebookAccount);
	
					getRedeem = new GetRedeem(getParent(), null);
					
					// The Facebook path sends the Facebook user name with "yes" as the third
					// argument; the account path sends the local account's user name with "yes" as
					// the fifth.
					if (facebook) 
						getRedeem.setParams(mFacebookAccount.getUserName().toString(), String.valueOf(item.getPromotionId()), "yes", "", "");
					else
						getRedeem.setParams(config.getAccount().getUserName().toString(), String.valueOf(item.getPromotionId()), "", "", "yes");
					
					// Any exception, including a missing account or user name, leaves redeem null
					// and leads to the failure message.
					redeem = getRedeem.get(item.getPromotionId());
	           	} catch (Exception e){
	           		redeem = null;
	           		data.putBoolean("success", false);
	           	} finally {
	           		Message msg = new Message();
	        		msg.setData(data);
	        		messageHandle.sendMessage(msg);
	           	}
			}
        }).start();
	}
    
    /**
     * Set when the profile screen is opened from the redeem button and cleared by onResume, so
     * each trip gives one retry.
     */
    private boolean loginPending;
    
    /**
     * Copies each field of the server's promotion update into the current listing; only valid
     * after getRedeem has finished a request, as in the handler's success branch.
     */
    private void updateListingPromotionData() {
    	item = Listing.getCurrentListing();
    	
    	item.setPromotionAmount(getRedeem.getPromotionUpdate().getPromotionAmount());
    	item.setPromotionConditions(getRedeem.getPromotionUpdate().getPromotionConditions());
    	item.setPromotionDeals(getRedeem.getPromotionUpdate().getPromotionDeals());
    	item.setPromotionDealValue(getRedeem.getPromotionUpdate().getPromotionDealValue());
    	item.setPromotionDescription(getRedeem.getPromotionUpdate().getPromotionDescription());
    	item.setPromotionEnd(getRedeem.getPromotionUpdate().getPromotionEnd());
    	item.setPromotionFriendlyURL(getRedeem.getPromotionUpdate().getPromotionFriendlyURL());
    	item.setPromotionName(getRedeem.getPromotionUpdate().getPromotionName());
    	item.setPromotionRealValue(getRedeem.getPromotionUpdate().getPromotionRealValue());
    	item.setPromotionStart(getRedeem.getPromotionUpdate().getPromotionStart());
    	item.setPromotionVisibilityEnd(getRedeem.getPromotionUpdate().getPromotionVisibilityEnd());
    	item.setPromotionVisibilityStart(getRedeem.getPromotionUpdate().getPromotionVisibilityStart());
    }
    
    /**
     * Reveals the mail button and wires it to a prefilled request addressed to the listing owner.
     */
    private void showGetByMail() {
		Button btnGetByMail = (Button)findViewById(R.dealActivity.btnGetByMail);
		btnGetByMail.setVisibility(View.VISIBLE);
		btnGetByMail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent share = new Intent(android.content.Intent.ACTION_SEND);
				share.setType("text/plain");
				share.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { item.getPromotionOwnerEmail() });
				share.putExtra(android.content.Intent.EXTRA_SUBJECT, "Request redeem code");
				share.putExtra(android.content.Intent.EXTRA_TEXT, "Mail to requesting a redeem for the listing: " + item.getTitle() + ".\n\nUser request: <YOUR NAME>");

				startActivity(Intent.createChooser(share, "Select mail"));
			}
		});
	}
    
    /**
     * Passes activity results to the Facebook client so a login started from here can finish.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode,
                final Intent data) {
            mFacebook.authorizeCallback(requestCode, resultCode, data);
    }
    
    /**
     * Facebook authorization listener; ignores the events
     */
    public class LocalAuthListener implements SessionEvents.AuthListener {
            @Override
            public void onAuthSucceed() { }

            @Override
            public void onAuthFail(String error) { }
    }
    
    /**
     * Facebook logout listener; ignores the events
     */
    public class LocalLogoutListener implements SessionEvents.LogoutListener {
            @Override
            public void onLogoutBegin() { }

            @Override
            public void onLogoutFinish() { }
    }
    
    /**
     * Retries the redeem after returning from the profile screen. loginPending is cleared first so the
     * retry runs only once. A Facebook session takes precedence over a local account.
     */
    @Override
	protected void onResume() {
		super.onResume();
		
		if (loginPending) {
			// Reloads the login so an account created on the profile screen is seen.
			config.loadLogin();
			loginPending = false;
			
			if (SessionStore.isLogged(this))
				getRedeem(true);
			else if (config.getAccount() != null)
				getRedeem(false);
		}
	}
}
