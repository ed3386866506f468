package com.evlero.parser;

import com.evlero.annotation.XmlCategoryElements;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Same flow as GenericParser, driven by XmlCategoryElements. Each annotation lists several object
 * kinds with parallel element names, and only entry elements start a new object.
 */
public class GenericParserCategory<T> extends DefaultHandler {

	// Strings used in xml
	private static final String EDIRECTORY_DATA = "eDirectoryData";
	private static final String ATTR_AMOUNT = "amount";
	private static final String ATTR_NUM_OF_PAGES = "numberOfPages";
	private static final String ATTR_ACTUAL_PAGE = "actualPage";
	private static final String ATTR_OBJECT = "object";
	private static final String ELEMENT_ENTRY = "entry";

	// Auxiliary objects
	private Class<T> classe;
	private Object currentObject;

	// auxiliary strings
	private String currentString;

	// flag elements
	private boolean currentElementMapped;

	// object information
	private int actualPage;
	private int numberOfPages;
	private int totalAmount;
	private String objectType;

	// list of objects
	private List<T> objects;

	// map of methods
	private Map<String, Method> mapping;

	private SimpleDateFormat sdf = new SimpleDateFormat();

	private int elementIndex = 0;

	/**
	 * Constructor class
	 * 
	 * @param className
	 *            Class used to parse into
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public GenericParserCategory(String className, String object) throws Exception {

		classe = (Class<T>) Class.forName(className);
		// Instantiating once here surfaces a missing no-argument constructor at construction. The
		// reset keeps elements before the first entry from being applied.
		currentObject = classe.newInstance();
		currentObject = null;

		mapping = new HashMap<String, Method>();

		// first, get all methods of class
		for (Method m : classe.getDeclaredMethods()) {
			// foreach method, get annotations
			XmlCategoryElements element = m.getAnnotation(XmlCategoryElements.class);
			// if base class containts the annotation
			if (element != null) {
				// object() and name() are read as parallel arrays. With object {"a","b"} and name
				// {"x","y"}, the argument "b" maps the method to element "y", so name needs at
				// least as many items as object. A method whose object() lacks the argument is not
				// mapped.
				elementIndex = -1;
				for (int i = 0; i < element.object().length; i++) {
					if (element.object()[i].equals(object)) {
						elementIndex = i;
						break;
					}

				}
				// put in the list having the annotation as key and the method
				// as
				// value
				if (elementIndex >= 0)
					mapping.put(element.name()[elementIndex], m);
			}
		}

	}

	@Override
	public void startDocument() {
		// A new list per document, so a reused parser keeps only the latest results.
		objects = new ArrayList<T>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text of a mapped element may arrive in several chunks, so it is cleared here and
		// appended in characters.
		currentString = "";
		// verifies whether the actual element is mapped by some of the methods
		currentElementMapped = mapping.containsKey(localName);
		if (localName.equals(EDIRECTORY_DATA)) {
			totalAmount = str2int(attributes.getValue(ATTR_AMOUNT));
			numberOfPages = str2int(attributes.getValue(ATTR_NUM_OF_PAGES));
			actualPage = str2int(attributes.getValue(ATTR_ACTUAL_PAGE));
			objectType = attributes.getValue(ATTR_OBJECT);
		}
		if (localName.equals(ELEMENT_ENTRY)) {
			// create the object
			try {
				currentObject = classe.newInstance();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		if (currentElementMapped) {
			currentString += (new String(ch, start, length));
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void endElement(String uri, String localName, String qName) throws SAXException {
		if (currentObject != null) {
			if (localName.equals(ELEMENT_ENTRY)) {
				objects.add((T) currentObject);
			} else {
				if (mapping.containsKey(localName)) {
					Method m = mapping.get(localName);
					try {
						// retrieve the value to be assigned into the attribute
						// and
						// execute the method
						Object value = getValue(m, currentString.trim());

						// invoce the method using the object that has been
						// called and the converted value
						m.invoke(currentObject, value);

					} catch (IllegalArgumentException e) {
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					}

				}
			}
		}
	}

	/**
	 * Unparsable numbers become 0, boolean is true only for "true" ignoring case, and unsupported
	 * types give null.
	 */
	private Object getValue(Method m, String text) {
		// parse with the right type
		Object result = text;
		Class<?> parameterType = m.getParameterTypes()[0];
		if (parameterType.equals(int.class)) {
			try {
				result = Integer.parseInt(text);
			} catch (NumberFormatException e) {
				result = 0;
			}
		} else if (parameterType.equals(String.class)) {
			// do nothing - already a string
		} else if (parameterType.equals(boolean.class)) {
			result = Boolean.parseBoolean(text);
		} else if (parameterType.equals(long.class)) {
			try {
				result = Long.parseLong(text);
			} catch (NumberFormatException e) {
				result = 0;
			}
		} else if (parameterType.equals(short.class)) {
			try {
				result = Short.parseShort(text);
			} catch (NumberFormatException e) {
				result = 0;
			}
		} else if (parameterType.equals(double.class)) {
			try {
				result = Double.parseDouble(text);
			} catch (NumberFormatException e) {
				result = 0;
			}
		} else if (parameterType.equals(float.class)) {
			try {
				result = Float.parseFloat(text);
			} catch (NumberFormatException e) {
				result = 0;
			}
		} else if (parameterType.equals(Date.class)) {
			// Unlike GenericParser there is no length or strictness check, so the formatter's
			// default leniency applies. Text it cannot parse, including empty text, gives null.
			sdf.applyPattern(m.getAnnotation(XmlCategoryElements.class).dateFormat());
			try {
				result = sdf.parse(text);
			} catch (ParseException e) {
				e.printStackTrace();
				text = null;
				result = null;
			}
		} else {
			text = null;
			result = null;

		}
		return result;
	}

	protected double str2double(String value) {
		double result = 0;
		try {
			result = Double.parseDouble(value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	protected int str2int(String value) {
		int result = 0;
		try {
			result = Integer.parseInt(value);
		} catch (NumberFormatException e) {
		}
		return result;
	}

	public List<T> getObjects() {
		return objects;
	}

	public int getActualPage() {
		return actualPage;
	}

	public int getTotalAmount() {
		return totalAmount;
	}

	public int getNumberOfPages() {
		return numberOfPages;
	}

	public String getObjectType() {
		return objectType;
	}

}
