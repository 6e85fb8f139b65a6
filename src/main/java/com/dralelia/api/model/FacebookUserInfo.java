/*
 * A Realm-stored record of a Facebook login: the access token, Facebook id, email and name parts.
 * It is keyed by a local integer user id, so saving the same userId again replaces the stored
 * record. Only getters and setters are defined; there is no logic beyond holding the values.
 */
package com.dralelia.api.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class FacebookUserInfo extends RealmObject {

    /**
     * Primitive int primary key; an instance that is never given an id holds 0.
     */
    @PrimaryKey
    private int userId;

    private String accessToken;

    private String fbId;

    private String email;

    private String name;

    private String firstName;

    private String lastName;

    /**
     * Explicitly nulls the profile fields. accessToken and userId keep their defaults, which are
     * null and 0.
     */
    public FacebookUserInfo() {
        fbId = null;
        email = null;
        name = null;
        firstName = null;
        lastName = null;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getFbId() {
        return fbId;
    }

    public void setFbId(String fbId) {
        this.fbId = fbId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstname) {
        this.firstName = firstname;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastname) {
        this.lastName = lastname;
    }

}
