/*
 * Kept at runtime so it can be read by reflection, and allowed only on methods; when dateFormat is
 * left out, the year-month-day pattern is used.
 */
package com.evlero.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter that GenericParser calls with the text of the element called name. Date setters
 * read the text with dateFormat.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XmlElement {
	String name();

	String dateFormat() default "yyyy-MM-dd";
}
