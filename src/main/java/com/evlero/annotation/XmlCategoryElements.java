/*
 * Runtime retention keeps the annotation readable through reflection while the app runs, which a
 * parser needs to find the marked setters; only methods can carry it.
 */
package com.evlero.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a setter that GenericParserCategory calls. object and name are parallel: the element
 * name[i] is read when the parsed object kind is object[i].
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface XmlCategoryElements {
	String[] object();

	String[] name();

	String dateFormat() default "yyyy-MM-dd";
}
