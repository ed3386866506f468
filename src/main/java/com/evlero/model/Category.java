/*
 * Holds a category's id and name for whichever section is being read. Both setters list sections
 * and element names as parallel arrays, matched position for position. For example, section event
 * at index 1 takes its id from eventcategory_id and its name from eventcategory_title.
 */
package com.evlero.model;

import com.evlero.annotation.XmlCategoryElements;

/**
 * A category of one section. Each section names its elements after itself, so the element read
 * depends on the section that GenericParserCategory is given (listing, event, article or
 * classified).
 */
public class Category {

	private int id;
	private String name;

	public int getId() {
		return id;
	}

	@XmlCategoryElements(object = { "listing", "event", "article", "classified" }, name = { "listingcategory_id",
			"eventcategory_id", "articlecategory_id", "classifiedcategory_id" })
	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	@XmlCategoryElements(object = { "listing", "event", "article", "classified" }, name = { "listingcategory_title",
			"eventcategory_title", "articlecategory_title", "classifiedcategory_title" })
	public void setName(String name) {
		this.name = name;
	}
}
