/*
 * Holds one language's name, read from the name element.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Language {

	private String name;

	public String getName() {
		return name;
	}

	@XmlElement(name = "name")
	public void setName(String name) {
		this.name = name;
	}
}
