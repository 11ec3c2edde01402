/*
 * Keeps the logged-in user's session in UserPreferences and wraps the login and logout network
 * calls. doUserLogin maps the server's login response into the login model classes.
 * saveCurrentUser splits a Data object into separate preference entries, and getCurrentUser
 * rebuilds a Data from them, returning null unless id, name, email and access token are all
 * present. removeToken deletes selected entries one by one, while removeCurrentUser clears the
 * session in a single call.
 */
package com.calnelor.store.data.repository

import android.util.Log
import com.calnelor.store.data.local.db.DatabaseService
import com.calnelor.store.data.local.prefs.UserPreferences
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.login.Json4Kotlin_Base
import com.calnelor.store.data.model.login.Merchant_details
import com.calnelor.store.data.model.login.Other_data
import com.calnelor.store.data.model.login.Section_list
import com.calnelor.store.data.model.orderDetails.rejectOrder.RejectOrderResponse
import com.calnelor.store.data.remote.NetworkService
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Single
import javax.inject.Inject
import javax.inject.Singleton

/**
 * [UserRepository] class for accessing the user module
 */

@Singleton
class UserRepository @Inject constructor(
    private val networkService: NetworkService,
    private val databaseService: DatabaseService,
    private val userPreferences: UserPreferences
) {

    /**
     * save the current user session preferences
     */
    fun saveCurrentUser(user: Data) {
        userPreferences.setUserId(user.other_data.id)
        userPreferences.setUserName(user.other_data.name)
        userPreferences.setUserEmail(user.other_data.email)
        userPreferences.setUserPhone(user.other_data.phone.toString())
        // Because of !!, a null merchant name or email throws NullPointerException here, after the
        // user id, name, email and phone above are already written.
        userPreferences.setMerchantName(user.other_data.merchant_details.name!!)
        userPreferences.setMerchantEmail(user.other_data.merchant_details.email!!)
        userPreferences.setMerchantPhone(user.other_data.merchant_details.phone.toString())
        userPreferences.setUserImage(user.other_data.profile_image)
        userPreferences.setUseAddress(user.other_data.address)
        // The user's store-time list is not saved, and an empty string is stored in its place.
        userPreferences.setStoreTime("")
        userPreferences.setJoinedDate(user.other_data.joined_date)
        // The token is stored with the Bearer scheme prefix, so for a raw token abc,
        // getCurrentUser later returns "Bearer abc" as access_token.
        userPreferences.setAccessToken("Bearer "+user.access_token)
        userPreferences.setSegment(user.other_data.segment)
    }

    /**
     * Removes eleven entries one at a time, but leaves the store time and segment entries in
     * place, unlike removeCurrentUser.
     */
    fun removeToken() {
        userPreferences.removeUserId()
        userPreferences.removeUserName()
        userPreferences.removeUserEmail()
        userPreferences.removeUserImage()
        userPreferences.removeUserPhone()
        userPreferences.removeMerchantName()
        userPreferences.removeMerchantEmail()
        userPreferences.removeMerchantPhone()
        userPreferences.removeUserAddress()
        userPreferences.removeJoinedDate()
        userPreferences.removeAccessToken()


    }

    /**
     * remove the current user session preferences
     */
    fun removeCurrentUser() {
        userPreferences.clearUserSession()
    }


    fun getSegment(): String? {
        val segment = userPreferences.getSegment()
        Log.d("segmentaaget", segment)

        return segment
    }


    /**
     * @return user session preferences if logged in user on the current device
     */
    fun getCurrentUser(): Data? {

        // Serialises an empty list, so defaultValue is the JSON text of an empty array. It is used
        // as the getStoreTime fallback and as the source for storetime below.
        val defaultValue = Gson().toJson(ArrayList<Section_list>())


        val id = userPreferences.getUserId()
        val name = userPreferences.getUserName()
        val email = userPreferences.getUserEmail()
        val phone = userPreferences.getUserPhone()
        val merchantName = userPreferences.getMerchantName()
        val merchantEmail = userPreferences.getMerchantEmail()
        val merchantPhone = userPreferences.getMerchantPhone()
        val image = userPreferences.getUserImage()
        val address = userPreferences.getUserAddress()
        userPreferences.getStoreTime(defaultValue)
        val joindate =userPreferences.getJoinDate()
        val accessToken = userPreferences.getAccessToken()
        val segment = userPreferences.getSegment()

        // the store time list is always built from the empty default
        val storetime: List<Section_list> = Gson().fromJson(
            defaultValue,
            object : TypeToken<List<Section_list?>?>() {}.type
        )

        var userData: Data? = null
        // Only these four values are required. Phone, address, merchant fields, join date, image
        // and segment may be null and are passed on as read.
        if (id != null && name != null && email != null && accessToken != null) {
            // The merchant id is not kept in preferences, so the rebuilt Merchant_details always
            // gets a fixed id of 1.
            val otherdata=
            Other_data(id,name,email,phone,address,storetime,
                Merchant_details(id = 1,name=merchantName,email=merchantEmail,phone=merchantPhone),
                joindate, image,segment)
            userData = Data(access_token = accessToken,other_data = otherdata)
        }


        return userData
    }


    /**
     * Login the user (email, password) by the [networkService].
     *
     * @return [Single] contains [Json4Kotlin_Base]
     */
    fun doUserLogin(email: String, password: String,playerId: String,lang: String): Single<Json4Kotlin_Base> {
        // Copies each response field into new model objects with the same values, and the
        // response's arr_time becomes the Other_data store-time list.
        return networkService.doLoginCall(email, password,playerId,lang).map {
            Json4Kotlin_Base(it.version, it.result, it.message, Data(it.data.access_token,
                Other_data(it.data.other_data.id, it.data.other_data.name, it.data.other_data.email,it.data.other_data.phone,it.data.other_data.address,it.data.other_data.arr_time,
                    Merchant_details(id=it.data.other_data.merchant_details.id,
                    name = it.data.other_data.merchant_details.name,email = it.data.other_data.merchant_details.email,phone
                = it.data.other_data.merchant_details.phone),it.data.other_data.joined_date,it.data.other_data.profile_image,it.data.other_data.segment
                 )))

        }
    }

    fun doUserLogout(user: Data): Single<RejectOrderResponse> {
        // When user comes from getCurrentUser, access_token already carries the Bearer prefix
        // added by saveCurrentUser.
        return networkService.doLogoutCall(user.access_token)
    }


}
