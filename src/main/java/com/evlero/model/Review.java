/*
 * Holds one review record. Each setter carries an XmlElement name that ties a field to an element
 * name in the incoming data.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Review {

	private int id;
	private int memberId;
	/**
	 * The added time is kept as the raw string it arrived as, not parsed into a date.
	 */
	private String added;
	private String ip;

	private String title;
	private String review;
	private String reviewerName;
	private String location;
	private String email;
	/**
	 * Rating is a float, so fractional scores such as 3.5 are kept.
	 */
	private float rating;

	public int getId() {
		return id;
	}

	@XmlElement(name = "id")
	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	@XmlElement(name = "member_id")
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

	public String getAdded() {
		return added;
	}

	@XmlElement(name = "added")
	public void setAdded(String added) {
		this.added = added;
	}

	public String getIp() {
		return ip;
	}

	@XmlElement(name = "ip")
	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getTitle() {
		return title;
	}

	/**
	 * The element name is "review_title", while the review body is set from the element "review".
	 */
	@XmlElement(name = "review_title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getReview() {
		return review;
	}

	@XmlElement(name = "review")
	public void setReview(String review) {
		this.review = review;
	}

	public String getReviewerName() {
		return reviewerName;
	}

	@XmlElement(name = "reviewer_name")
	public void setReviewerName(String reviewerName) {
		this.reviewerName = reviewerName;
	}

	public String getLocation() {
		return location;
	}

	@XmlElement(name = "reviewer_location")
	public void setLocation(String location) {
		this.location = location;
	}

	public float getRating() {
		return rating;
	}

	@XmlElement(name = "rating")
	public void setRating(float rating) {
		this.rating = rating;
	}

	public String getEmail() {
		return email;
	}

	@XmlElement(name = "reviewer_email")
	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * This setter and setId write the same id field, so whichever of "id" or "review_id" is
	 * applied last wins.
	 */
	@XmlElement(name = "review_id")
	public void setReviewId(int id) {
		this.id = id;
	}
}
