/*
 * Checks typed addresses with java.net.URI after trimming spaces; a parse error, another scheme or
 * a missing host gives false.
 */
package com.evlero.util;

import java.net.URI;

public class StringUtil {

	/**
	 * True for a well-formed http or https address with a host, e.g. "http://example.com/a";
	 * "www.example.com" (no scheme) and "http://" are refused.
	 */
	public static boolean checkUrl(String url) {
		if (url == null)
			return false;
		try {
			URI uri = new URI(url.trim());
			String scheme = uri.getScheme();
			if (scheme == null || !(scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")))
				return false;
			// For example, "http:/path" parses but has no host, so it fails here.
			return uri.getHost() != null && uri.getHost().length() > 0;
		} catch (Exception e) {
			return false;
		}
	}
}
