/*
 * Holds a state read from the site by state_id, name and abbreviation. The abbreviation defaults
 * to an empty string, while the name stays null when absent. The country has no element name and
 * is linked only through setCountry.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class State {

	private long id;
	private String name;
	private String abbreviation = "";
	private Country country;

	public long getId() {
		return id;
	}

	@XmlElement(name = "state_id")
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	@XmlElement(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	public String getAbbreviation() {
		return abbreviation;
	}

	@XmlElement(name = "abbreviation")
	public void setAbbreviation(String abbreviation) {
		this.abbreviation = abbreviation;
	}

	public Country getCountry() {
		return country;
	}

	public void setCountry(Country country) {
		this.country = country;
	}
}
