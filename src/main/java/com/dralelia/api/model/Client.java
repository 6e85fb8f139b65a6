package com.dralelia.api.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import org.apache.commons.lang3.StringUtils;

/**
 * The client an order belongs to ("clientRel" in Order), stored with it by Realm. The JSON keys
 * are the field names.
 */
public class Client extends RealmObject {

    /**
     * Realm's primary key: at most one stored Client per id.
     */
    @PrimaryKey
    private Long id;

    private String name;

    private String surname;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSurname() {
        return surname;
    }

    /**
     * Each part is trimmed before joining with one space, e.g. name " Ann " and surname "Lee" give
     * "Ann Lee".
     */
    public String getFullName() {
        // Blank parts are dropped, as in Driver and Profile.
        return StringUtils.join(new String[] { StringUtils.stripToNull(getName()), StringUtils.stripToNull(getSurname()) }, " ");
    }
}
