/*
 * Holds a single nullable ETA value for an offer.
 */
package com.dralelia.api.model;

public class Offer {
    private Long eta;

    public Long getEta() {
        return eta;
    }

    public void setEta(Long eta) {
        this.eta = eta;
    }
}
