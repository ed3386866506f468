package com.evlero.model;

import com.evlero.annotation.XmlElement;

public class Checkin {

	private int id;
	private int memberId;
	private String checkinName = "";
	private String quickTip = "";
	private String added = "";

	public int getId() {
		return id;
	}

	@XmlElement(name = "checkin_id")
	public void setId(int id) {
		this.id = id;
	}

	public int getMemberId() {
		return memberId;
	}

	@XmlElement(name = "member_id")
	public void setMemberId(int memberId) {
		this.memberId = memberId;
	}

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
