/*
 * Fills the contact screen from two string resources and turns each value into an action: tapping
 * the phone starts a call, tapping the e-mail opens a send chooser addressed to it, and OK closes
 * the screen.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlero.R;

/**
 * Shows the company's phone and e-mail. The phone calls, the e-mail opens the mail chooser, and
 * the OK button closes it with finish().
 */
public class ContactViewActivity extends ActivityGroup {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_view);

		final String phone = getResources().getString(R.string.companyPhone);
		final String email = getResources().getString(R.string.companyEmail);

		TextView tel = (TextView) findViewById(R.contactActivity.tel);
		tel.setText(phone);
		tel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// ACTION_CALL dials at once instead of opening the dialer, so the app needs the
				// call permission.
				Intent intent = new Intent(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:" + phone));
				startActivity(intent);
			}
		});

		TextView mail = (TextView) findViewById(R.contactActivity.email);
		mail.setText(email);
		mail.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_EMAIL, new String[] { email });
				startActivity(Intent.createChooser(intent, "Select mail"));
			}
		});

		Button btnOK = (Button) findViewById(R.contactActivity.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				// This screen closes itself, where the tab-group detail screens ask their parent
				// to go back.
				finish();
			}
		});
	}
}
