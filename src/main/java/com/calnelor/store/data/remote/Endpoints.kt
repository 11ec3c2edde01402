/*
 * Holds the server's route paths as compile-time string constants, so they can be used as
 * annotation arguments such as Retrofit's. Most paths sit under api/business-segment/, while
 * DUMMY, UPLOAD_IMAGE and the three post routes use shorter paths without that prefix. None starts
 * with a slash, so a Retrofit annotation resolves each one relative to the base URL's path instead
 * of the host root.
 */
package com.calnelor.store.data.remote

object Endpoints {
    const val DUMMY: String = "dummy/list"
    const val UPLOAD_IMAGE: String = "image"
    /**
     * The save and get step paths pair up by number, step1 through step3, with one save and one
     * get route for each step of a product.
     */
    const val SAVE_STEP_ONE_DATA: String = "api/business-segment/save-product-step1"
    const val SAVE_STEP_TWO_DATA: String = "api/business-segment/save-product-step2"
    const val SAVE_STEP_THREE_DATA: String = "api/business-segment/save-product-step3"
    const val GET_DETAILS_STEP_ONE: String = "api/business-segment/get-product-step1"
    const val GET_DETAILS_STEP_TWO: String = "api/business-segment/get-product-step2"
    const val GET_DETAILS_STEP_THREE: String = "api/business-segment/get-product-step3"
    /**
     * VIEW_CHAT and CHATS_details hold the same path, so both constants reach one server route.
     */
    const val VIEW_CHAT: String = "api/business-segment/chat/store_and_user"
    const val ALL_CHATS: String="api/business-segment/chat/list"
    const val CHATS_details: String="api/business-segment/chat/store_and_user"
    const val SendMessageToUser: String="api/business-segment/chat/send_message_to_user"
    const val HOME_POSTS_LIST: String = "api/business-segment/get-orders"
    const val LOGIN: String = "api/business-segment/on-board"
    /**
     * OTP_VERIFY points at the reset-password route and UPDATE_PASSWORD at the forgot-password
     * route, so match server routes by the path rather than by the constant name.
     */
    const val OTP_VERIFY: String = "api/business-segment/reset-password"
    const val UPDATE_PASSWORD: String = "api/business-segment/forgot-password"
    const val LOGOUT: String = "api/business-segment/out-board"
    /**
     * Like and unlike are two separate routes, and CREATE_POST is their shared parent path,
     * store/post.
     */
    const val POST_LIKE: String = "store/post/like"
    const val GET_MERCADO_STATUS: String = "api/business-segment/main-screen"
    const val POST_UNLIKE: String = "store/post/unlike"
    const val CREATE_POST: String = "store/post"
    const val GET_ALL_PRODUCTS: String = "api/business-segment/get-products"
    const val GET_ALL_DRIVERS: String = "api/business-segment/get-drivers"
    const val GET_SUB_CATEGORIES: String = "api/business-segment/get-sub-categories"
    const val GET_WALLET_TRANSACTIONS: String = "api/business-segment/get-wallet-transactions"
    const val GET_CASHOUT_TRANSACTIONS: String = "api/business-segment/get-cashout-transactions"
    const val PRODUCT_AVAILABLE_API: String = "api/business-segment/update-product-status"
    /**
     * AUTO_ASSIGN_ORDER and MANUAL_REQUEST are the two driver-assignment routes,
     * auto-assign-driver and manual-assign-driver.
     */
    const val AUTO_ASSIGN_ORDER: String = "api/business-segment/auto-assign-driver"
    const val MANUAL_REQUEST: String = "api/business-segment/manual-assign-driver"
    const val EARNINGS: String = "api/business-segment/get-earnings"
    /**
     * Options have separate list, type-list, add, batch-save and delete paths, plus
     * GET_MAPPING_OPTIONS for the product-options route.
     */
    const val GET_ALL_OPTIONS: String = "api/business-segment/get-options"
    const val GET_STYLES_DETAILS: String = "api/business-segment/get-styles"
    const val GET_MAPPING_OPTIONS: String = "api/business-segment/get-product-options"
    const val GET_OPTIONS_TYPES: String = "api/business-segment/get-options-types"
    const val ADD_OPTIONS: String = "api/business-segment/add-option"
    const val SAVE_OPTIONS: String = "api/business-segment/save-options"
    const val DELETE_OPTION: String = "api/business-segment/delete-option"
    const val ADD_STYLES: String = "api/business-segment/save-styles"
    const val CASHOUT_REQUEST: String = "api/business-segment/request-cashout"
    /**
     * REJECT_ORDER through DELiVER_ORDER are per-order routes, and VERIFY_CODE is the pickup-order
     * OTP verification route.
     */
    const val REJECT_ORDER: String = "api/business-segment/reject-order"
    const val ACCEPT_ORDER: String = "api/business-segment/accept-order"
    const val VERIFY_CODE: String = "api/business-segment/pickup-order-otp-verification"
    const val PROCESS_ORDER: String = "api/business-segment/process-order"
    const val ORDER_READY: String = "api/business-segment/order-ready"
    const val GET_ORDER_STATISTICS: String = "api/business-segment/get-order-statistics"
    const val GET_ORDER_DETAILS: String = "api/business-segment/get-order-details"
    const val DELiVER_ORDER: String = "api/business-segment/deliver-order"
}
