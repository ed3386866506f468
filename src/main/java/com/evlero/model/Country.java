/*
 * Holds a country read from the site by country_id and name. State refers to it only through a
 * setter without an element name.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Country {

	private long id;
	private String name;

	public long getId() {
		return id;
	}

	@XmlElement(name = "country_id")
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
}
