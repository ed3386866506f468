/*
 * Holds a city read from the site by city_id and name. Its State has no @XmlElement setter and
 * stays null until setState is called.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class City {

	private long id;
	private String name;
	private State state;

	public long getId() {
		return id;
	}

	@XmlElement(name = "city_id")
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

	public State getState() {
		return state;
	}

	public void setState(State state) {
		this.state = state;
	}
}
