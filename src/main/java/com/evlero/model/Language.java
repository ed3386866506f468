package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Language {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	@XmlElement(name = "language_id")
	public void setId(int id) {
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
