/*
 * Per-user preferences stored in Realm, with the user id as the primary key, so each user has at
 * most one settings row.
 */
package com.dralelia.api.model;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class UserSettings extends RealmObject {
    /**
     * Saving settings with a userId that already exists overwrites the earlier row for that user.
     */
    @PrimaryKey
    private long userId;
    private String locale;
    /**
     * A boxed Boolean, so it has three states: null means unset, which is different from an
     * explicit false.
     */
    private Boolean useBalanceForPayment;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public Boolean getUseBalanceForPayment() {
        return useBalanceForPayment;
    }

    public void setUseBalanceForPayment(Boolean useBalanceForPayment) {
        this.useBalanceForPayment = useBalanceForPayment;
    }
}
