package com.evlero.facebook;

/**
 * Stand-in for the Facebook SDK's DialogError (the SDK, a sign-in service, can't be had) so the
 * app runs here: an error of the sign-in dialog, with its message.
 */
public class DialogError extends Throwable {

	private static final long serialVersionUID = 1L;

	public DialogError(String message) {
		super(message);
	}
}
