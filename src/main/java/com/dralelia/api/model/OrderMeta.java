/*
 * Brief order summary kept in Realm: id, status text and a numeric order type from the order_type
 * key.
 */
package com.dralelia.api.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

public class OrderMeta extends RealmObject {
    /**
     * Has no PrimaryKey annotation, so Realm does not stop two stored entries from sharing the
     * same id.
     */
    private Long id;
    private String status;

    /**
     * Boxed Integer, so it can be null when the payload leaves it out.
     */
    @SerializedName("order_type")
    private Integer orderType;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Integer getOrderType() {
        return orderType;
    }

    public void setOrderType(Integer orderType) {
        this.orderType = orderType;
    }

}
