/*
 * Holds only the member id the site returns for a Facebook id, read from member_id just as
 * Account's id is.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

/**
 * The site's member that belongs to a Facebook id.
 */
public class FacebookAccountCheck {

	private int memberId;

	public int getMemberId() {
		return memberId;
	}

	@XmlElement(name = "member_id")
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}
}
