/*
 * Read-only Gson holder for the order id, order number and notification type. Gson fills the
 * private fields by reflection, so there are no setters, and an absent key leaves 0 or null.
 */
package com.calnelor.store.data.model;

import com.google.gson.annotations.SerializedName;

/**
 * The push payload's additionalData.
 */
public class ModelNotifcationClass {

    @SerializedName("order_id")
    private int order_id;
    @SerializedName("order_number")
    private String order_number;
    @SerializedName("notification_type")
    private String notification_type;

    public int getOrder_id() {
        return order_id;
    }

    public String getOrder_number() {
        return order_number;
    }

    public String getNotification_type() {
        return notification_type;
    }
}
