/*
 * Holds one directory member as the site's login answer describes it. Each setter carries an
 * @XmlElement naming the element it takes; the getters carry none. Besides the profile fields, the
 * answer brings two flags and two messages. The first eight fields have the same names as
 * LoginProvider's columns.
 */
package com.evlero.model;

import com.evlero.annotation.XmlElement;

/**
 * The directory member kept in the LoginAccount table; the flags and messages come from the site's answer.
 */
public class Account {

	private int id;
	private String userName;
	private String name;
	private String firstName;
	private String lastName;
	private String email;
	private String location;
	private String ip;
	/**
	 * Set from the authenticated element; false until the answer sets it.
	 */
	private boolean authenticateAccount;
	/**
	 * Set from the valid element; false until the answer sets it.
	 */
	private boolean validade;
	/**
	 * Text of the message element; null when the answer lacks it.
	 */
	private String message;
	/**
	 * Text of auth_message, kept apart from message; null when absent.
	 */
	private String authmessage;

	public int getId() {
		return id;
	}

	/**
	 * The answer calls this member_id, the same element that fills FacebookAccountCheck's
	 * memberId.
	 */
	@XmlElement(name = "member_id")
	public void setId(int id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	@XmlElement(name = "username")
	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getName() {
		return name;
	}

	@XmlElement(name = "name")
	public void setName(String name) {
		this.name = name;
	}

	public String getFirstName() {
		return firstName;
	}

	@XmlElement(name = "first_name")
	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	@XmlElement(name = "last_name")
	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmail() {
		return email;
	}

	@XmlElement(name = "email")
	public void setEmail(String email) {
		this.email = email;
	}

	public String getLocation() {
		return location;
	}

	@XmlElement(name = "location")
	public void setLocation(String location) {
		this.location = location;
	}

	public String getIp() {
		return ip;
	}

	@XmlElement(name = "ip")
	public void setIp(String ip) {
		this.ip = ip;
	}

	public boolean isAuthenticateAccount() {
		return authenticateAccount;
	}

	@XmlElement(name = "authenticated")
	public void setAuthenticateAccount(boolean authenticateAccount) {
		this.authenticateAccount = authenticateAccount;
	}

	public boolean isValidade() {
		return validade;
	}

	@XmlElement(name = "valid")
	public void setValidade(boolean validade) {
		this.validade = validade;
	}

	public String getMessage() {
		return message;
	}

	@XmlElement(name = "message")
	public void setMessage(String message) {
		this.message = message;
	}

	public String getAuthmessage() {
		return authmessage;
	}

	@XmlElement(name = "auth_message")
	public void setAuthmessage(String authmessage) {
		this.authmessage = authmessage;
	}
}
