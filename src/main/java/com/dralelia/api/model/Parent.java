/*
 * Realm-stored contact record holding a name, surname and phone, with a helper that joins the name
 * parts into one display string.
 */
package com.dralelia.api.model;

import io.realm.RealmObject;

import org.apache.commons.lang3.StringUtils;

public class Parent extends RealmObject {

    private String name;
    private String surname;
    private String phone;

    // <editor-fold desc="Getters/Setters">

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    // </editor-fold>

    public String getFullName() {
        // Each part is trimmed and blank parts become null, which join writes as empty text; for
        // example " Ann " and "Lee" give "Ann Lee".
        return StringUtils.join(new String[] { StringUtils.stripToNull(getName()), StringUtils.stripToNull(getSurname()) }, " ");
    }
}
