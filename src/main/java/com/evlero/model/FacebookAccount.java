/*
 * Holds the Facebook user's ids, names, token and expiry as plain fields with no element names, so
 * code fills it rather than the XML parser. The token and the expiry have setters only, and this
 * class never hands them back.
 */
package com.evlero.model;

/**
 * The Facebook session's user, kept by SessionStore.
 */
public class FacebookAccount {

	private int id;
	private String facebookId;
	private String userName;
	private String name;
	private String accessToken;
	private long expirationDate;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getFacebookId() {
		return facebookId;
	}

	public void setFacebookId(String facebookId) {
		this.facebookId = facebookId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public void setExpirationDate(long expirationDate) {
		this.expirationDate = expirationDate;
	}
}
