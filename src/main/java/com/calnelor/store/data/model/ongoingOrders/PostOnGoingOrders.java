/*
 * Gson fills the private fields by reflection, and callers reach the rows only through getData and
 * then getResponse_data, because version, result, message, current_page and next_page_url have no
 * getters. A missing data or response_data key leaves that reference null, so callers check it
 * before iterating.
 */
package com.calnelor.store.data.model.ongoingOrders;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of orders of the requested type.
 */
public class PostOnGoingOrders {

    @SerializedName("version")
    private String version;
    @SerializedName("result")
    private String result;
    @SerializedName("message")
    private String message;
    @SerializedName("data")
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        @SerializedName("current_page")
        private int current_page;
        @SerializedName("next_page_url")
        private String next_page_url;
        @SerializedName("response_data")
        private List<Response_data> response_data;

        public List<Response_data> getResponse_data() {
            return response_data;
        }
    }
}
