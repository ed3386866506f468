/*
 * Holds one classified ad as the site sends it, plus a static slot for the classified that the
 * detail screen shows. The price is kept as text, exactly as the element gives it.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Classified {

	/**
	 * Defaults of "" let screens show any field without a null check.
	 */
	private String title = "";
	private String summary = "";
	private String description = "";
	private String price = "";
	private String address = "";
	private String phone = "";
	private String email = "";
	private String imageUrl = "";
	/**
	 * Read from the level element; 0 when the answer has none.
	 */
	private int level;

	/**
	 * The classified that the detail screen shows, set when its row is chosen.
	 */
	private static Classified currentClassified;

	/**
	 * Process-wide: null until a row is chosen, then the last classified set.
	 */
	public static Classified getCurrentClassified() {
		return currentClassified;
	}

	public static void setCurrentClassified(Classified classified) {
		currentClassified = classified;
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

	public String getPrice() {
		return price;
	}

	@XmlElement(name = "price")
	public void setPrice(String price) {
		this.price = price;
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

	/**
	 * Any int is accepted as it is; nothing here checks its range.
	 */
	@XmlElement(name = "level")
	public void setLevel(int level) {
		this.level = level;
	}
}
