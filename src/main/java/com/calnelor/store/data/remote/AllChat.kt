/*
 * Gson body holding one page number, written under the JSON key page.
 */
package com.calnelor.store.data.remote

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

class AllChat(
    @SerializedName("page")
    @Expose
    var pageNumber:Int
)
