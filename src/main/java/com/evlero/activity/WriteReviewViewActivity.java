/*
 * Collects a star rating and the review texts, works out who is writing, and sends everything as
 * query parameters in one request on a worker thread. The star buttons share setRating, which
 * keeps the rating field and the star images in step. save builds the URL on the main thread,
 * shows a progress dialog and starts the request. The handler closes the dialog and goes back on
 * success, or stays on the screen with an error toast.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.facebook.SessionStore;
import com.evlero.logic.LoginLogic;
import com.evlero.model.Account;
import com.evlero.model.FacebookAccount;
import com.evlero.util.DownloadManager;

import java.net.URLEncoder;

/**
 * Review form for the listing passed as item_id. The five star buttons set the rating 1 to 5;
 * Save posts the review to reviews/writereview.php and goes back in the tab group.
 */
public class WriteReviewViewActivity extends ActivityGroup {

	/**
	 * Read from the item_id extra; 0 when the extra is missing.
	 */
	private long itemId;
	/**
	 * Ranges from 0 to 5; stays 0 until a star is tapped and is sent as it is.
	 */
	private int rating;
	private ProgressDialog progressDialog;
	private Button[] stars;
	private TextView ratingCount;

	private Handler messageHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			progressDialog.dismiss();
			if (msg.getData().getBoolean("success")) {
				Toast.makeText(getParent(), "Review posted!", Toast.LENGTH_SHORT).show();
				onBackPressed();
			} else {
				Toast.makeText(getParent(), getResources().getString(R.string.msg_problem_load_data), Toast.LENGTH_LONG).show();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.write_review_view);

		itemId = getIntent().getLongExtra(getResources().getString(R.string.item_id), 0);

		ratingCount = (TextView) findViewById(R.writeReview.ratingCount);
		int[] ids = { R.writeReview.btnStart1, R.writeReview.btnStart2, R.writeReview.btnStart3,
				R.writeReview.btnStart4, R.writeReview.btnStart5 };
		stars = new Button[ids.length];
		for (int i = 0; i < ids.length; i++) {
			// A new copy is captured on each pass, so the third button (index 2) always sets 3.
			final int value = i + 1;
			stars[i] = (Button) findViewById(ids[i]);
			stars[i].setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					setRating(value);
				}
			});
		}
		// Shows every star empty and the count 0 before any tap.
		setRating(0);

		final EditText txtEmail = (EditText) findViewById(R.writeReview.txtEmail);
		final EditText txtTitle = (EditText) findViewById(R.writeReview.txtTitle);
		final EditText txtDescription = (EditText) findViewById(R.writeReview.txtDescription);

		Button btnSave = (Button) findViewById(R.writeReview.btnSave);
		btnSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				save(txtEmail.getText().toString(), txtTitle.getText().toString(),
						txtDescription.getText().toString());
			}
		});
	}

	/**
	 * Stars up to the rating are shown full, e.g. 3 fills the first three.
	 */
	private void setRating(int value) {
		rating = value;
		ratingCount.setText(String.valueOf(rating));
		// For rating 0 no star is full; for 5 all of them are.
		for (int i = 0; i < stars.length; i++)
			stars[i].setBackgroundResource(i < rating ? R.drawable.ic_star_full : R.drawable.ic_star_empty);
	}

	/**
	 * The reviewer is the logged-in account, else the Facebook account, else member 0 named by the
	 * e-mail typed.
	 */
	private void save(String email, String title, String review) {
		int memberId = 0;
		String name = email;

		Account account = new LoginLogic(getContentResolver()).getAccount();
		if (account != null) {
			memberId = account.getId();
			name = account.getName();
		} else if (SessionStore.isLogged(this)) {
			// Reached only when there is no directory account, so that account wins when both
			// exist.
			FacebookAccount facebookAccount = SessionStore.restoreFacebookAccount(this);
			memberId = facebookAccount.getId();
			name = facebookAccount.getName();
		}

		final String url;
		try {
			url = getString(R.string.applicationSite) + "/iapp/" + getString(R.string.applicationVersion)
					+ "/reviews/writereview.php?item_id=" + String.valueOf(itemId)
					+ "&member_id=" + String.valueOf(memberId)
					+ "&rating=" + String.valueOf(rating)
					+ "&reviewer_name=" + encode(name)
					+ "&reviewer_email=" + encode(email)
					+ "&review_title=" + encode(title)
					+ "&review=" + encode(review);
		} catch (Exception e) {
			// If encoding throws, save returns before the dialog or thread starts, so nothing is
			// sent and nothing is shown.
			return;
		}
		Log.d("WriteReviewViewActivity-XML", url);

		progressDialog = ProgressDialog.show(getParent(), "", getResources().getString(R.string.msg_wait));
		new Thread(new Runnable() {
			@Override
			public void run() {
				Bundle data = new Bundle();
				try {
					DownloadManager download = new DownloadManager(url);
					// The reply body is read but not examined; success means only that the request
					// finished without an exception.
					download.getStrXml("UTF-8");
					data.putBoolean("success", true);
				} catch (Exception e) {
					data.putBoolean("success", false);
				} finally {
					// Sent from finally so the progress dialog is dismissed on every path.
					Message msg = new Message();
					msg.setData(data);
					messageHandler.sendMessage(msg);
				}
			}
		}).start();
	}

	private static String encode(String value) throws Exception {
		// Null becomes an empty parameter and spaces become +, e.g. Great food gives Great+food.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	/**
	 * Also reached from the handler after a successful post, so both ways out go through the
	 * parent group.
	 */
	@Override
	public void onBackPressed() {
		((TabGroupActivity) getParent()).backPressed();
	}
}
