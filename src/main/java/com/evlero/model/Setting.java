/*
 * Holds a user's nearby-search choice: how to search (NearBy), a distance, and a zip code or city,
 * plus a label built from the city for display.
 */
package com.evlero.model;

public class Setting {

	/**
	 * The distance bounds are only declared here, since setDistance stores any value it is given.
	 */
	public static final int MIN_DISTANCE = 2;

	public static final int MAX_DISTANCE = 20;

	private NearBy nearBy;
	private int distance;
	private String zipCode;
	private City city;
	private int id;

	public NearBy getNearBy() {
		return nearBy;
	}

	public void setNearBy(NearBy nearBy) {
		this.nearBy = nearBy;
	}

	public int getDistance() {
		return distance;
	}

	public void setDistance(int distance) {
		this.distance = distance;
	}

	public String getZipCode() {
		return zipCode;
	}

	public void setZipCode(String zipCode) {
		this.zipCode = zipCode;
	}

	public City getCity() {
		return city;
	}

	public void setCity(City city) {
		this.city = city;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Builds "City, ST" when the state has a non-blank abbreviation and falls back to "City, State
	 * name" when it is blank. For example, Austin with abbreviation "TX" gives "Austin, TX". A
	 * city with no state gives the name alone, and no city gives "".
	 */
	public String getLocationLabel() {
		String result = "";

		if (getCity() != null) {
			result = getCity().getName();
			if (getCity().getState() != null && getCity().getState().getAbbreviation().trim().length() > 0) {
				result += ", " + getCity().getState().getAbbreviation();
			} else if (getCity().getState() != null) {
				result += ", " + getCity().getState().getName();
			}
		}

		return result;
	}
}
