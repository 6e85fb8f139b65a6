/*
 * Stores a signed-in account as a Realm record keyed by a primitive long id. No field carries
 * @SerializedName, so any JSON mapping would use the Java field names as they are. The primitive
 * longs default to 0 and the booleans to false, so a new instance counts as unconfirmed, not
 * banned, with a valid token and no parent until its fields are set. hasParent is the only derived
 * value and is built from parentId.
 */
package com.dralelia.api.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class User extends RealmObject {
	/**
	 * A fixed id value of -1 kept for callers; nothing in this class assigns it to id.
	 */
	public static final long CURRENT_USER_ID = -1;
	/**
	 * Because id is a primitive it cannot be null, and a User saved without a call to setId is
	 * stored under key 0.
	 */
	@PrimaryKey
	private long id;
	private String email;
	private String token;
	private String surname;
	private String firstname;
	private String udid;
	private String phoneNumber;

	private String icNumber;

	private boolean accountConfirmed;

	private boolean banned;

	private String recoverPasswordUrl;

	private String alert;

	private String photo;

	/**
	 * The default of 0 counts as having no parent in hasParent.
	 */
	private long parentId;//ID of the parent account

	private long profileId;

	private boolean tokenExpired;

	private String panicPhoneNumber;

	public User() {}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getIcNumber() {
		return icNumber;
	}

	public void setIcNumber(String icNumber) {
		this.icNumber = icNumber;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	public String getRecoverPasswordUrl() {
		return recoverPasswordUrl;
	}

	public void setRecoverPasswordUrl(String recoverPasswordUrl) {
		this.recoverPasswordUrl = recoverPasswordUrl;
	}

	public String getSurname() {
		return surname;
	}

	public void setSurname(String surname) {
		this.surname = surname;
	}

	public String getFirstname() {
		return firstname;
	}

	public void setFirstname(String firstname) {
		this.firstname = firstname;
	}

	public String getUdid() {
		return udid;
	}

	public void setUdid(String udid) {
		this.udid = udid;
	}

	public String getPhoneNumber() {
		return phoneNumber;
	}

	public String getPanicPhoneNumber() {
		return panicPhoneNumber;
	}

	public void setPanicPhoneNumber(String panicPhoneNumber) {
		this.panicPhoneNumber = panicPhoneNumber;
	}

	public void setPhoneNumber(String phoneNumber) {
		this.phoneNumber = phoneNumber;
	}


	public String getPhoto() {
		return photo;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public long getParentId() {
		return parentId;
	}

	public void setParentId(long parentId) {
		this.parentId = parentId;
	}

	/**
	 * Only a strictly positive parent id counts, so a parentId of 5 gives true, while 0 or -1
	 * gives false.
	 */
	public boolean hasParent() {
		return getParentId() > 0;
	}

	public boolean isAccountConfirmed() {
		return accountConfirmed;
	}

	public void setAccountConfirmed(boolean accountConfirmed) {
		this.accountConfirmed = accountConfirmed;
	}

	public long getProfileId() {
		return profileId;
	}

	public void setProfileId(long profileId) {
		this.profileId = profileId;
	}

	public boolean isBanned() {
		return banned;
	}

	public void setBanned(boolean banned) {
		this.banned = banned;
	}

	public boolean isTokenExpired() {
		return tokenExpired;
	}

	public void setTokenExpired(boolean tokenExpired) {
		this.tokenExpired = tokenExpired;
	}

	public String getAlert() {
		return alert;
	}

	public void setAlert(String alert) {
		this.alert = alert;
	}
}
