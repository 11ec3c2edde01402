package com.calnelor.store.data.model.login

import com.google.gson.annotations.SerializedName

/**
 * One day of the store's opening hours.
 */
data class Arr_time(
    @SerializedName("day")
    val day: String,
    @SerializedName("open_time")
    val open_time: String,
    @SerializedName("close_time")
    val close_time: String
)
