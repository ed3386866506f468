package com.evlero.parser;

import com.evlero.annotation.XmlElement;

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
 * SAX handler that builds one instance of the named class for each entry or entry_language element
 * and fills it through the setters annotated with XmlElement. The root and LocationInfo elements
 * only set paging and location fields.
 */
public class GenericParser<T> extends DefaultHandler {

	// Strings used in xml
	private static final String EDIRECTORY_DATA = "eDirectoryData";
	private static final String LOCATION_INFO = "LocationInfo";
	private static final String ATTR_AMOUNT = "amount";
	private static final String ATTR_NUM_OF_PAGES = "numberOfPages";
	private static final String ATTR_ACTUAL_PAGE = "actualPage";
	private static final String ATTR_OBJECT = "object";
	private static final String ELEMENT_ENTRY = "entry";
	private static final String ELEMENT_ENTRY_LANGUAGE = "entry_language";
	private static final String ATTR_LATITUDE = "latitude";
	private static final String ATTR_LONGITUDE = "longitude";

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

	private double latitude;
	private double longitude;

	// list of objects
	private List<T> objects;

	// map of methods
	private Map<String, Method> mapping;

	private SimpleDateFormat sdf = new SimpleDateFormat();

	/**
	 * Constructor class
	 * 
	 * @param className
	 *            Class used to parse into
	 * @throws Exception
	 */
	@SuppressWarnings("unchecked")
	public GenericParser(String className) throws Exception {

		// Creating and discarding an instance makes a class without a usable no-argument
		// constructor fail here, not silently in startElement. Resetting to null makes endElement
		// ignore elements before the first entry.
		classe = (Class<T>) Class.forName(className);
		currentObject = classe.newInstance();

		currentObject = null;

		// Keys are the annotation names. Only methods declared on the class itself are scanned,
		// and if two share a name the one seen last wins.
		mapping = new HashMap<String, Method>();

		// first, get all methods of class
		for (Method m : classe.getDeclaredMethods()) {
			// foreach method, get annotations
			XmlElement element = m.getAnnotation(XmlElement.class);
			// if base class containts the annotation
			if (element != null) {
				// put in the list having the annotation as key and the method
				// as
				// value
				mapping.put(element.name(), m);
			}
		}

	}

	@Override
	public void startDocument() {
		// Each document starts a fresh list, so results from an earlier parse are dropped and
		// getObjects returns null before any parse.
		objects = new ArrayList<T>();
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes attributes) throws SAXException {
		// Text is reset at every start tag. The parser may deliver one text node in several
		// characters calls, so chunks are appended.
		currentString = "";
		// verifies whether the actual element is mapped by some of the methods
		currentElementMapped = mapping.containsKey(localName);
		if (localName.equals(EDIRECTORY_DATA)) {
			totalAmount = str2int(attributes.getValue(ATTR_AMOUNT));
			numberOfPages = str2int(attributes.getValue(ATTR_NUM_OF_PAGES));
			actualPage = str2int(attributes.getValue(ATTR_ACTUAL_PAGE));
			objectType = attributes.getValue(ATTR_OBJECT);
		} else if (localName.equals(LOCATION_INFO)) {
			latitude = str2double(attributes.getValue(ATTR_LATITUDE));
			longitude = str2double(attributes.getValue(ATTR_LONGITUDE));
		}
		if (localName.equals(ELEMENT_ENTRY) || localName.equals(ELEMENT_ENTRY_LANGUAGE)) {
			// create the object
			try {
				// The previous object is not lost here because it was already added to the list
				// when its entry element closed.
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
			if (localName.equals(ELEMENT_ENTRY) || localName.equals(ELEMENT_ENTRY_LANGUAGE)) {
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
	 * Converts by the setter's first parameter type. Unparsable numbers become 0, boolean is true
	 * only for "true" ignoring case, and unsupported types give null.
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

			// only parse when the text is a valid date in the annotated format

			if (isValidDate(text, m.getAnnotation(XmlElement.class).dateFormat())) {
				// The shared formatter is re-patterned on every call because each annotated method
				// may carry its own dateFormat.
				sdf.applyPattern(m.getAnnotation(XmlElement.class).dateFormat());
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
		} catch (NullPointerException e) {
		}
		return result;
	}

	/**
	 * A missing (null) or malformed attribute yields 0.
	 */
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

	public T getObject(int index) {
		return objects.get(index);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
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

	/**
	 * Strict check: parsing is non-lenient, so out-of-range fields fail. The trimmed text must
	 * also have the pattern's exact length, so a 10-character pattern rejects a 9-character value
	 * such as a day without its leading zero. Null text gives false.
	 */
	public boolean isValidDate(String inDate, String format) {

		boolean isValid = false;

		if (inDate != null) {

			SimpleDateFormat dateFormat = new SimpleDateFormat(format);

			// the text must be exactly as long as the pattern
			if (inDate.trim().length() == dateFormat.toPattern().length()) {
				dateFormat.setLenient(false);

				// now parse the date
				try {
					dateFormat.parse(inDate.trim());

					isValid = true;
				} catch (ParseException pe) {
				}
			}
		}

		return isValid;
	}

}
