/*
 * Shows the about screen; the OK button closes it with finish().
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.evlero.R;

public class AboutViewActivity extends ActivityGroup {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_view);

		Button btnOK = (Button) findViewById(R.aboutActivity.btnOK);
		btnOK.setOnClickListener(new View.OnClickListener(){
			public void onClick(View view) {
				finish();
			}
		});
		
	}
}
