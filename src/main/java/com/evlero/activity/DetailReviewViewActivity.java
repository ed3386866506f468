/*
 * Shows one review from intent extras: the listing title, the review title and text, and a rating
 * that fills star images.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;

public class DetailReviewViewActivity extends ActivityGroup {
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_review_view);
        
        String listingTitle = getIntent().getStringExtra( getResources().getString(R.string.rev_listing_title) );
        String title = getIntent().getStringExtra( getResources().getString(R.string.rev_title) );
        String review = getIntent().getStringExtra( getResources().getString(R.string.rev_review) );
        // A missing rating defaults to 0, which leaves every star unfilled.
        float rating = getIntent().getFloatExtra( getResources().getString(R.string.rev_rating),0 );
        
        TextView txtTitle  = (TextView) findViewById(R.detailReview.title);
        TextView txtReview  = (TextView) findViewById(R.detailReview.review);
        TextView txtListingTitle  = (TextView) findViewById(R.detailReview.listingTitle);
        
        txtTitle.setText(title);
        txtReview.setText(review);
        txtListingTitle.setText(listingTitle);
        
        int [] stars = {R.detailReview.start1,R.detailReview.start2,R.detailReview.start3,R.detailReview.start4,R.detailReview.start5};
        
        // Stars fill while i < rating, so fractions round up: 3.2 fills indices 0 to 3, four
        // stars. The rating is expected to be at most 5, the number of star ids.
        for(int i=0; i < rating;i++ ){
        	ImageView img = (ImageView) findViewById(stars[i]);
        	img.setImageResource(R.drawable.ic_star_full);
        }
    }

    /**
     * Back is forwarded to the parent TabGroupActivity.
     */
    @Override
    public void onBackPressed() {
        ((TabGroupActivity) getParent()).backPressed();
    }
}
