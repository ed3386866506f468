/*
 * Holds one app-wide base coordinate pair in static fields, both 0.0 until set. GetLocation writes
 * them together through setBaseLocation whenever a fix arrives and treats a zero value as no fix.
 */
package com.evlero.util;

public class Directions {
	
	private static double baseLatitude;
	private static double baseLongitude;
	
	public static void setBaseLatitude(double baseLatitude) {
		Directions.baseLatitude = baseLatitude;
	}

	public static void setBaseLongitude(double baseLongitude) {
		Directions.baseLongitude = baseLongitude;
	}

	public static double getBaseLatitude() {
		return baseLatitude;
	}

	public static double getBaseLongitude() {
		return baseLongitude;
	}
	
	public static void setBaseLocation(double newBaseLatitude, double newBaseLongitude) {
		Directions.baseLatitude = newBaseLatitude;
		Directions.baseLongitude = newBaseLongitude;
	}
	
}
