/*
 * Shows the promotion conditions of the listing currently held by Listing; the OK button and the
 * back key both return one screen through the parent tab group.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.model.Listing;

public class TermsAndConditionsViewActivity extends ActivityGroup {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.terms_and_conditions_view);

        // Relies on a current listing having been set before this screen opens.
        Listing item = Listing.getCurrentListing();

        TextView txtTermsAndConditions = (TextView) findViewById(R.termsActivity.termsAndConditions);
        txtTermsAndConditions.setText(item.getPromotionConditions().toString());

        Button btnOk = (Button) findViewById(R.termsActivity.btnOk);
        btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void onBackPressed() {
        ((TabGroupActivity) getParent()).backPressed();
    }

    public void backPressed(int count) {
        ((TabGroupActivity) getParent()).backPressed(count);
    }
}
