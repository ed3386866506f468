/*
 * Holds one event as the site sends it, plus a static slot for the event that the detail screen
 * shows. The dates are kept as the element's text; nothing here parses them into a Date, unlike
 * Listing's promotion dates.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Event {

	/**
	 * An empty default lets a screen show a field the answer omitted without a null check.
	 */
	private String title = "";
	private String summary = "";
	private String description = "";
	private String dates = "";
	private String address = "";
	private String phone = "";
	private String email = "";
	private String imageUrl = "";
	/**
	 * Read from the level element; 0 when absent.
	 */
	private int level;

	/**
	 * The event that the detail screen shows, set when its row is chosen.
	 */
	private static Event currentEvent;

	/**
	 * Process-wide: null until a row is chosen, then the last event set.
	 */
	public static Event getCurrentEvent() {
		return currentEvent;
	}

	public static void setCurrentEvent(Event event) {
		currentEvent = event;
	}

	public String getTitle() {
		return title;
	}

	@XmlElement(name = "title")
	public void setTitle(String title) {
		this.title = title;
	}

	public String getSummary() {
		return summary;
	}

	@XmlElement(name = "summary")
	public void setSummary(String summary) {
		this.summary = summary;
	}

	public String getDescription() {
		return description;
	}

	@XmlElement(name = "description")
	public void setDescription(String description) {
		this.description = description;
	}

	public String getDates() {
		return dates;
	}

	@XmlElement(name = "dates")
	public void setDates(String dates) {
		this.dates = dates;
	}

	public String getAddress() {
		return address;
	}

	@XmlElement(name = "address")
	public void setAddress(String address) {
		this.address = address;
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

	public String getImageUrl() {
		return imageUrl;
	}

	@XmlElement(name = "image_url")
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public int getLevel() {
		return level;
	}

	@XmlElement(name = "level")
	public void setLevel(int level) {
		this.level = level;
	}
}
