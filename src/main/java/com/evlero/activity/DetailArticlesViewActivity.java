/*
 * Shows the current article: an optional image, title, author, an abstract with HTML tags removed,
 * the HTML content in a WebView and an average star rating. The rating stacks a full foreground
 * star strip over a background strip and crops the foreground to the rating's share of the width.
 */
package com.evlero.activity;

import android.app.ActivityGroup;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlero.R;
import com.evlero.TabGroupActivity;
import com.evlero.model.Article;
import com.evlero.util.ImageLoader;

public class DetailArticlesViewActivity extends ActivityGroup {
	private Bitmap background;
	private Bitmap foreground;
	
    /** Called when the activity is first created. */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_articles_view);
        
		Article item = Article.getCurrentArticle();

		// The image is tagged with its URL and loaded only when the article has a non-empty URL.
		if (item.getImageUrl() != null && !item.getImageUrl().equals("")) {
			ImageView promoImage = (ImageView)findViewById(R.detailArticlesView.promoImage);
			ImageLoader imageLoader = new ImageLoader(getApplicationContext());
			promoImage.setTag(item.getImageUrl());
			imageLoader.DisplayImage(item.getImageUrl(), this, promoImage);
		}
		
		TextView title = (TextView)findViewById(R.detailArticlesView.title);
		title.setText(item.getTitle().toString());
		
		TextView author = (TextView)findViewById(R.detailArticlesView.author);
		
		// An empty author leaves the field blank instead of showing "By ".
		if (item.getAuthor().length() > 0)
			author.setText("By " + item.getAuthor());
		else
			author.setText("");
		
		// ABSTRACT
		if (item.getArticleAbstract() != null && !item.getArticleAbstract().equals("")) {
			// The non-greedy pattern removes each tag separately. For example, "<b>Hi</b> there"
			// becomes "Hi there". Entities such as &amp; remain.
			String noHTMLString = item.getArticleAbstract().replaceAll("\\<.*?\\>", ""); 
			TextView articleAbstract = (TextView)findViewById(R.detailArticlesView.articleAbstract);
			articleAbstract.setText(noHTMLString);
		} else
			// Hide the abstract section when the article has no abstract.
			hideViews(R.detailArticlesView.layoutAbstract, R.detailArticlesView.imageAbstract);
			
		// CONTENT
		if (item.getContent() != null && !item.getContent().equals("")) {
			// The WebView is filled only when there is content.
			WebView content = (WebView)findViewById(R.detailArticlesView.content);
			content.getSettings().setLoadsImagesAutomatically(true);
			
			// Wraps the content in a page with a black background and white text.
			String htmlHeader = "<html><head><style type=\"text/css\"> body {background-color: #000000; color: #ffffff;}</style></head><body>";
			String htmlFooter = "</body></html>";
			String htmlBody = item.getContent();
			content.loadDataWithBaseURL(null, htmlHeader+htmlBody+htmlFooter, "text/html", "utf-8", "about:blank");
		}	 
		
		// Both strips must be decoded before createRatingImage, which reads the background width.
		background = BitmapFactory.decodeResource(getResources(), R.drawable.stars_background);
		foreground = BitmapFactory.decodeResource(getResources(), R.drawable.stars_foreground);
		
		createRatingImage(item.getAvgRating());
		
		ImageView rateAvg = (ImageView)findViewById(R.detailArticlesView.rateAvg);
		rateAvg.setImageBitmap(foreground);	
		
		ImageView rateAvgBackground = (ImageView)findViewById(R.detailArticlesView.rateAvgBackground);
		rateAvgBackground.setImageBitmap(background);
		
		TextView reviewNumbers = (TextView)findViewById(R.detailArticlesView.reviewAmount);
		reviewNumbers.setText(String.valueOf(item.getAmountReviews())+" Review");
    }
    
    /**
     * Crops the foreground to rating/5 of the background width, e.g. 3.5 on a 100-pixel strip
     * gives 70 pixels. Below one pixel, such as a rating of 0, the foreground becomes the
     * background, so no filled stars appear.
     */
    private void createRatingImage(Double avgRating) {
		int pixels = (int) ((avgRating / 5.0) * background.getWidth());
		
		if (pixels < 1)
			foreground = background;
		else
			foreground = Bitmap.createBitmap(foreground, 0, 0, pixels, foreground.getHeight());
	}
    
    /**
     * GONE removes the views from the layout, so the space they took closes up.
     */
    private void hideViews(int layout, int image) {
    	LinearLayout layoutView = (LinearLayout)findViewById(layout);
    	layoutView.setVisibility(View.GONE);
    	ImageView imageView = (ImageView)findViewById(image);
    	imageView.setVisibility(View.GONE);
    }
    
    /**
     * Back navigation is handled by the parent tab group.
     */
    @Override
	public void onBackPressed() {
    	((TabGroupActivity)getParent()).backPressed();
    }
    public void backPressed(int amount) {
		((TabGroupActivity)getParent()).backPressed(amount);
	}
}
