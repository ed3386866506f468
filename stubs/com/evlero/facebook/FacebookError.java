package com.evlero.facebook;

/**
 * Stand-in for the Facebook SDK's FacebookError (the SDK, a sign-in service, can't be had) so the
 * app runs here: an error the service reports, with its message.
 */
public class FacebookError extends Throwable {

	private static final long serialVersionUID = 1L;

	public FacebookError(String message) {
		super(message);
	}
}
