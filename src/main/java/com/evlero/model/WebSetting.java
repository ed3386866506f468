/*
 * Holds site-wide feature switches and social-network API credentials. Each setter carries an
 * XmlElement name that links it to an element in the incoming data. setDefaultConfig puts every
 * field back to false or null. It should run before the setters, because running it afterwards
 * erases whatever they stored.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class WebSetting {
	/**
	 * Set from the element "socialnetwork_enabled". Its effect depends on the code that reads it.
	 */
	private boolean socialNetwork;
	/**
	 * The two review flags are separate: one turns review listing on, the other asks for a login
	 * before reviews are listed.
	 */
	private boolean reviewListingEnabled;
	private boolean needLoginToListingReview;
	private boolean openIdEnabled;
	private boolean facebookEnabled;
	/**
	 * The credential fields stay null until their elements are set, and setDefaultConfig puts them
	 * back to null, so callers must handle null.
	 */
	private String facebookApiKey;
	private String twitterApiKey;
	private String twitterApiSecret;
	/**
	 * Set from the element "promotion_force_redeem_by_facebook". Like the other flags, it is false
	 * until set.
	 */
	private boolean promoForceRedeemByFacebook;

	public boolean isSocialNetwork() {
		return socialNetwork;
	}

	@XmlElement(name = "socialnetwork_enabled")
	public void setSocialNetwork(boolean socialNetwork) {
		this.socialNetwork = socialNetwork;
	}

	public boolean isReviewListingEnabled() {
		return reviewListingEnabled;
	}

	@XmlElement(name = "review_listing_enabled")
	public void setReviewListingEnabled(boolean reviewListingEnabled) {
		this.reviewListingEnabled = reviewListingEnabled;
	}

	public boolean isNeedLoginToListingReview() {
		return needLoginToListingReview;
	}

	@XmlElement(name = "need_login_to_listing_review")
	public void setNeedLoginToListingReview(boolean needLoginToListingReview) {
		this.needLoginToListingReview = needLoginToListingReview;
	}

	public boolean isOpenIdEnabled() {
		return openIdEnabled;
	}

	@XmlElement(name = "openid_enabled")
	public void setOpenIdEnabled(boolean openIdEnabled) {
		this.openIdEnabled = openIdEnabled;
	}

	public boolean isFacebookEnabled() {
		return facebookEnabled;
	}

	@XmlElement(name = "facebook_enabled")
	public void setFacebookEnabled(boolean facebookEnabled) {
		this.facebookEnabled = facebookEnabled;
	}

	public String getFacebookApiKey() {
		return facebookApiKey;
	}

	@XmlElement(name = "facebook_apikey")
	public void setFacebookApiKey(String facebookApiKey) {
		this.facebookApiKey = facebookApiKey;
	}

	public String getTwitterApiKey() {
		return twitterApiKey;
	}

	@XmlElement(name = "twitter_apikey")
	public void setTwitterApiKey(String twitterApiKey) {
		this.twitterApiKey = twitterApiKey;
	}

	public String getTwitterApiSecret() {
		return twitterApiSecret;
	}

	@XmlElement(name = "twitter_apisecret")
	public void setTwitterApiSecret(String twitterApiSecret) {
		this.twitterApiSecret = twitterApiSecret;
	}

	public boolean isPromoForceRedeemByFacebook() {
		return promoForceRedeemByFacebook;
	}

	@XmlElement(name = "promotion_force_redeem_by_facebook")
	public void setPromoForceRedeemByFacebook(boolean promoForceRedeemByFacebook) {
		this.promoForceRedeemByFacebook = promoForceRedeemByFacebook;
	}

	/**
	 * Resets every field, including credentials, to the off state: all flags false and all keys
	 * and secrets null.
	 */
	public void setDefaultConfig() {
		socialNetwork = false;
		reviewListingEnabled = false;
		needLoginToListingReview = false;
		openIdEnabled = false;
		facebookEnabled = false;
		facebookApiKey = null;
		twitterApiKey = null;
		twitterApiSecret = null;
		promoForceRedeemByFacebook = false;
	}
}
