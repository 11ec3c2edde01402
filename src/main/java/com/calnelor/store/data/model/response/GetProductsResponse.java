/*
 * Gson fills the private fields by reflection, and callers walk down through getData, getItems and
 * getSub_items, since the envelope and paging fields have no getters. A missing data, items or
 * sub_items key leaves that reference null, while missing numbers and flags read as 0 and false.
 */
package com.calnelor.store.data.model.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One page of products (all, out of stock, or matching a search text), each with its variants.
 */
public class GetProductsResponse {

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

    /**
     * Page wrapper that exposes only the items list; current_page and next_page_url are parsed but
     * never read here.
     */
    public static class DataBean {
        @SerializedName("current_page")
        private int current_page;
        @SerializedName("next_page_url")
        private String next_page_url;
        @SerializedName("items")
        private List<ItemsBean> items;

        public List<ItemsBean> getItems() {
            return items;
        }

        /**
         * One product with its shared fields. Its availability flag belongs to the product as a
         * whole, while each variant below carries its own flag.
         */
        public static class ItemsBean {
            @SerializedName("product_id")
            private int product_id;
            @SerializedName("product_name")
            private String product_name;
            @SerializedName("product_description")
            private String product_description;
            @SerializedName("product_cover_image")
            private String product_cover_image;
            @SerializedName("currency")
            private String currency;
            /**
             * Product-level flag, separate from the per-variant product_availability in
             * SubItemsBean, so the two can differ.
             */
            @SerializedName("product_availability")
            private boolean product_availability;
            @SerializedName("sub_items")
            private List<SubItemsBean> sub_items;

            public int getProduct_id() {
                return product_id;
            }

            public String getProduct_name() {
                return product_name;
            }

            public String getProduct_description() {
                return product_description;
            }

            public String getProduct_cover_image() {
                return product_cover_image;
            }

            public String getCurrency() {
                return currency;
            }

            /**
             * Named isProduct_availability, following the JavaBean getter form for a boolean.
             */
            public boolean isProduct_availability() {
                return product_availability;
            }

            public List<SubItemsBean> getSub_items() {
                return sub_items;
            }

            /**
             * One variant of a product, with its own id, name, price, discount, stock and
             * availability.
             */
            public static class SubItemsBean {
                @SerializedName("product_variant_id")
                private int product_variant_id;
                @SerializedName("name")
                private String name;
                /**
                 * Price and discount stay the strings the server sends, so arithmetic on them
                 * needs parsing first.
                 */
                @SerializedName("product_price")
                private String product_price;
                @SerializedName("discount")
                private String discount;
                /**
                 * Primitive int, so an absent stock_quantity reads as 0.
                 */
                @SerializedName("stock_quantity")
                private int stock_quantity;
                /**
                 * Primitive boolean, so an absent key reads as false, that is, unavailable.
                 */
                @SerializedName("product_availability")
                private boolean product_availability;

                public int getProduct_variant_id() {
                    return product_variant_id;
                }

                public String getName() {
                    return name;
                }

                public String getProduct_price() {
                    return product_price;
                }

                public String getDiscount() {
                    return discount;
                }

                public int getStock_quantity() {
                    return stock_quantity;
                }

                public boolean isProduct_availability() {
                    return product_availability;
                }
            }
        }
    }
}
