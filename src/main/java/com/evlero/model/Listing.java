/*
 * Holds one directory listing as the site sends it: contact data, position, rating and an optional
 * promotion, each filled by an @XmlElement setter. Text fields default to empty strings, numbers
 * to zero and the two promotion dates to null. A static slot carries the listing that the detail,
 * deal and check-in screens and the map balloon read. getOverlayItem turns a listing with a
 * position into a map pin that points back to it, and BalloonItemizedOverlay.directionsIntent
 * reads the position and the map tuning strings to route to it.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;
import com.evlero.overlay.BaseOverlayItem;
import com.evlero.util.LocationUtil;
import java.util.Date;

public class Listing {

	/**
	 * Read from listing_id as a long, unlike Account's int member_id.
	 */
	private long id;
	private String title = "";
	private String category = "";
	private String description = "";
	private String address = "";
	/**
	 * Read from raw_address and kept apart from the address element.
	 */
	private String rawAddress = "";
	private String regionName = "";
	/**
	 * Kept as text, so any leading zeros in the element survive.
	 */
	private String zipCode = "";
	private String phone = "";
	private String email = "";
	/**
	 * Read from the url element.
	 */
	private String webSite = "";
	private String imageUrl = "";
	/**
	 * When this is 0 and longitude is also 0, the listing has no position and gets no pin.
	 */
	private double latitude;
	private double longitude;
	/**
	 * Tuned coordinates as text. directionsIntent uses the stored latitude and longitude only when
	 * both tuned strings are empty; otherwise it parses both with Double.parseDouble.
	 */
	private String mapTuningLatitude = "";
	private String mapTuningLongitude = "";
	/**
	 * Read from avg_review, the element Article also uses; the balloon draws its stars from it.
	 */
	private double rateAvg;
	private int reviewAmount;
	/**
	 * Read from promotion_id; stays 0 when the answer carries no promotion.
	 */
	private int promotionId;
	private String promotionName = "";
	/**
	 * The deal value is kept as text, while the real value below is a double.
	 */
	private String promotionDealValue = "";
	private double promotionRealValue;
	/**
	 * promotion_amount and promotion_deals are separate counts kept as read; nothing here derives
	 * one from the other.
	 */
	private int promotionAmount;
	private int promotionDeals;
	private String promotionDescription = "";
	private String promotionConditions = "";
	/**
	 * Null until the promotion_start element is read.
	 */
	private Date promotionStart;
	private Date promotionEnd;
	/**
	 * Read from promotion_visibility_start as an int; nothing here ties it to promotionStart.
	 */
	private int promotionVisibilityStart;
	private int promotionVisibilityEnd;
	private String promotionFriendlyURL = "";
	/**
	 * Read from promotion_owner_email, apart from the listing's own email.
	 */
	private String promotionOwnerEmail = "";

	/**
	 * The listing that the detail, deal and check-in screens show; set when a row or a pin is
	 * chosen.
	 */
	private static Listing currentListing;

	/**
	 * Process-wide: null until a row or pin is chosen. BalloonItemizedOverlay.onTap reads it, so
	 * it must be set first.
	 */
	public static Listing getCurrentListing() {
		return currentListing;
	}

	public static void setCurrentListing(Listing listing) {
		currentListing = listing;
	}

	/**
	 * The map pin at this listing's position, carrying the listing; null when the listing has no
	 * position.
	 */
	public BaseOverlayItem getOverlayItem() {
		// Only exact zeros on both axes count as no position: latitude 0 with longitude 10 still
		// yields a pin.
		if (latitude == 0 && longitude == 0)
			return null;
		// Builds a new pin on each call, with the listing's title and its category as the pin's
		// two texts.
		BaseOverlayItem overlayItem = new BaseOverlayItem(LocationUtil.getPoint(latitude, longitude), title, category);
		// The pin keeps the listing, so a tapped pin leads back to it.
		overlayItem.setListing(this);
		return overlayItem;
	}

	public long getId() {
		return id;
	}

	@XmlElement(name = "listing_id")
	public void setId(long id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	@XmlElement(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getCategory() {
		return category;
	}

	@XmlElement(name = "category")
	public void setCategory(String category) {
		this.category = category;
	}

	public String getDescription() {
		return description;
	}

	@XmlElement(name = "description")
	public void setDescription(String description) {
		this.description = description;
	}

	public String getAddress() {
		return address;
	}

	@XmlElement(name = "address")
	public void setAddress(String address) {
		this.address = address;
	}

	public String getRawAddress() {
		return rawAddress;
	}

	@XmlElement(name = "raw_address")
	public void setRawAddress(String rawAddress) {
		this.rawAddress = rawAddress;
	}

	public String getRegionName() {
		return regionName;
	}

	@XmlElement(name = "region_name")
	public void setRegionName(String regionName) {
		this.regionName = regionName;
	}

	public String getZipCode() {
		return zipCode;
	}

	@XmlElement(name = "zip_code")
	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public String getPhone() {
		return phone;
	}

	@XmlElement(name = "phone")
	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getEmail() {
		return email;
	}

	@XmlElement(name = "email")
	public void setEmail(String email) {
		this.email = email;
	}

	public String getWebSite() {
		return webSite;
	}

	@XmlElement(name = "url")
	public void setWebSite(String webSite) {
		this.webSite = webSite;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	@XmlElement(name = "image_url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public double getLatitude() {
		return latitude;
	}

	@XmlElement(name = "latitude")
	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	@XmlElement(name = "longitude")
	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getMapTuningLatitude() {
		return mapTuningLatitude;
	}

	@XmlElement(name = "map_tuning_latitude")
	public void setMapTuningLatitude(String mapTuningLatitude) {
		this.mapTuningLatitude = mapTuningLatitude;
	}

	public String getMapTuningLongitude() {
		return mapTuningLongitude;
	}

	@XmlElement(name = "map_tuning_longitude")
	public void setMapTuningLongitude(String mapTuningLongitude) {
		this.mapTuningLongitude = mapTuningLongitude;
	}

	public double getRateAvg() {
		return rateAvg;
	}

	@XmlElement(name = "avg_review")
	public void setRateAvg(double rateAvg) {
		this.rateAvg = rateAvg;
	}

	public int getReviewAmount() {
		return reviewAmount;
	}

	@XmlElement(name = "total_reviews")
	public void setReviewAmount(int reviewAmount) {
		this.reviewAmount = reviewAmount;
	}

	public int getPromotionId() {
		return promotionId;
	}

	@XmlElement(name = "promotion_id")
	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	@XmlElement(name = "promotion_name")
	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public String getPromotionDealValue() {
		return promotionDealValue;
	}

	@XmlElement(name = "promotion_deal_value")
	public void setPromotionDealValue(String promotionDealValue) {
		this.promotionDealValue = promotionDealValue;
	}

	public double getPromotionRealValue() {
		return promotionRealValue;
	}

	@XmlElement(name = "promotion_real_value")
	public void setPromotionRealValue(double promotionRealValue) {
		this.promotionRealValue = promotionRealValue;
	}

	public int getPromotionAmount() {
		return promotionAmount;
	}

	@XmlElement(name = "promotion_amount")
	public void setPromotionAmount(int promotionAmount) {
		this.promotionAmount = promotionAmount;
	}

	public int getPromotionDeals() {
		return promotionDeals;
	}

	@XmlElement(name = "promotion_deals")
	public void setPromotionDeals(int promotionDeals) {
		this.promotionDeals = promotionDeals;
	}

	public String getPromotionDescription() {
		return promotionDescription;
	}

	@XmlElement(name = "promotion_description")
	public void setPromotionDescription(String promotionDescription) {
		this.promotionDescription = promotionDescription;
	}

	public String getPromotionConditions() {
		return promotionConditions;
	}

	@XmlElement(name = "promotion_conditions")
	public void setPromotionConditions(String promotionConditions) {
		this.promotionConditions = promotionConditions;
	}

	public Date getPromotionStart() {
		return promotionStart;
	}

	/**
	 * The pattern reads year, month and day, then hours 00–23, minutes and seconds.
	 */
	@XmlElement(name = "promotion_start", dateFormat = "yyyy-MM-dd HH:mm:ss")
	public void setPromotionStart(Date promotionStart) {
		this.promotionStart = promotionStart;
	}

	public Date getPromotionEnd() {
		return promotionEnd;
	}

	@XmlElement(name = "promotion_end", dateFormat = "yyyy-MM-dd HH:mm:ss")
	public void setPromotionEnd(Date promotionEnd) {
		this.promotionEnd = promotionEnd;
	}

	public int getPromotionVisibilityStart() {
		return promotionVisibilityStart;
	}

	@XmlElement(name = "promotion_visibility_start")
	public void setPromotionVisibilityStart(int promotionVisibilityStart) {
		this.promotionVisibilityStart = promotionVisibilityStart;
	}

	public int getPromotionVisibilityEnd() {
		return promotionVisibilityEnd;
	}

	@XmlElement(name = "promotion_visibility_end")
	public void setPromotionVisibilityEnd(int promotionVisibilityEnd) {
		this.promotionVisibilityEnd = promotionVisibilityEnd;
	}

	public String getPromotionFriendlyURL() {
		return promotionFriendlyURL;
	}

	@XmlElement(name = "promotion_friendly_url")
	public void setPromotionFriendlyURL(String promotionFriendlyURL) {
		this.promotionFriendlyURL = promotionFriendlyURL;
	}

	public String getPromotionOwnerEmail() {
		return promotionOwnerEmail;
	}

	@XmlElement(name = "promotion_owner_email")
	public void setPromotionOwnerEmail(String promotionOwnerEmail) {
		this.promotionOwnerEmail = promotionOwnerEmail;
	}
}
