/*
 * Holds one rating that links a driver, a client and an order through their ids. Gson fills it
 * from the fk_ keys, and Realm stores it keyed by id.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

import java.util.Date;

public class Review extends RealmObject {
    @PrimaryKey
    @SerializedName("id")
    private Long id;

    @SerializedName("fk_driver_id")
    private Long driverId;

    @SerializedName("fk_client_id")
    private Long clientId;

    @SerializedName("fk_order_id")
    private Long orderId;

    /**
     * date_created is read into a Date, so Gson must parse the server's date text for the whole
     * review to load.
     */
    @SerializedName("date_created")
    private Date reviewDate;

    /**
     * A review without text leaves this field null.
     */
    @SerializedName("review")
    private String review;

    /**
     * Float may be null when no rating was sent; unboxing it to float then throws.
     */
    @SerializedName("rating")
    private Float rating;

    public Review() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getDriverId() {
        return driverId;
    }

    public void setDriverId(Long driverId) {
        this.driverId = driverId;
    }

    public Long getClientId() {
        return clientId;
    }

    public void setClientId(Long clientId) {
        this.clientId = clientId;
    }

    public Long getOrderId() {
        return orderId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public Date getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(Date reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getReview() {
        return review;
    }

    public void setReview(String review) {
        this.review = review;
    }

    public Float getRating() {
        return rating;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

}
