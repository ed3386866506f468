/*
 * Holds one check-in read from the site: who checked in, the quick tip left and when it was added.
 * Each text field is an empty string when its element is missing.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Checkin {

	private String checkinName = "";
	private String quickTip = "";
	private String added = "";

	public String getCheckinName() {
		return checkinName;
	}

	@XmlElement(name = "checkin_name")
	public void setCheckinName(String checkinName) {
		this.checkinName = checkinName;
	}

	public String getQuickTip() {
		return quickTip;
	}

	@XmlElement(name = "quick_tip")
	public void setQuickTip(String quickTip) {
		this.quickTip = quickTip;
	}

	public String getAdded() {
		return added;
	}

	@XmlElement(name = "added")
	public void setAdded(String added) {
		this.added = added;
	}
}
