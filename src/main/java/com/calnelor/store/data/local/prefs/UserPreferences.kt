/*
 * Keeps the signed-in user's and merchant's profile, the session token and a few store settings in
 * the injected SharedPreferences, one key per field as named in the companion object. Each field
 * has a getter, a setter and usually a remover, and every write goes through the core-ktx edit
 * block, which applies the change asynchronously. Getters differ when a key is missing: the id
 * returns 0, some strings return null, and the getters ending in toString() return an empty string
 * or the caller's default.
 */
package com.calnelor.store.data.local.prefs

import android.content.SharedPreferences

import androidx.core.content.edit

import javax.inject.Inject
import javax.inject.Singleton

/**
 * Singleton scope gives one shared instance per injection component, so all callers read and write
 * the same preferences through it.
 */
@Singleton
class UserPreferences @Inject constructor(private val prefs: SharedPreferences) {

    /**
     * Declared nullable but never returns null: a missing id reads as 0, so callers cannot tell an
     * absent id from a stored 0.
     */
    fun getUserId(): Int? {
        return prefs.getInt(KEY_USER_ID, 0)
    }

    fun setUserId(userId: Int) {
        prefs.edit { putInt(KEY_USER_ID, userId) }
    }

    fun removeUserId() {
        prefs.edit { remove(KEY_USER_ID) }
    }

    fun getUserName(): String? {
        return prefs.getString(KEY_USER_NAME, null)
    }

    fun setUserName(userName: String) {
        prefs.edit { putString(KEY_USER_NAME, userName) }
    }

    fun removeUserName() {
        prefs.edit { remove(KEY_USER_NAME) }
    }

    fun getUserEmail(): String? {
        return prefs.getString(KEY_USER_EMAIL, null)
    }

    fun setUserEmail(email: String) {
        prefs.edit { putString(KEY_USER_EMAIL, email) }
    }

    fun removeUserEmail() {
        prefs.edit { remove(KEY_USER_EMAIL) }
    }

    fun getMerchantName(): String? {
        return prefs.getString(KEY_MERCHANT_NAME, null)
    }

    fun setMerchantName(merchantName: String) {
        prefs.edit { putString(KEY_MERCHANT_NAME, merchantName) }
    }

    fun removeMerchantName() {
        prefs.edit { remove(KEY_MERCHANT_NAME) }
    }

    fun getMerchantEmail(): String? {
        return prefs.getString(KEY_MERCHANT_EMAIL, null)
    }

    fun setMerchantEmail(email: String) {
        prefs.edit { putString(KEY_MERCHANT_EMAIL, email) }
    }

    fun removeMerchantEmail() {
        prefs.edit { remove(KEY_MERCHANT_EMAIL) }
    }

    /**
     * With "" as the default, getString returns "" for a missing key, so this getter, like the
     * others ending in toString(), always yields a non-null string.
     */
    fun getMerchantPhone(): String {
        return prefs.getString(KEY_MERCHANT_PHONE, "").toString()
    }

    fun setMerchantPhone(phone: String) {
        prefs.edit { putString(KEY_MERCHANT_PHONE, phone) }
    }

    fun removeMerchantPhone() {
        prefs.edit { remove(KEY_MERCHANT_PHONE) }
    }


    fun getUserImage(): String {
        return prefs.getString(KEY_USER_IMAGE, "").toString()
    }

    fun setUserImage(image: String) {
        prefs.edit { putString(KEY_USER_IMAGE, image) }
    }

    fun removeUserImage() {
        prefs.edit { remove(KEY_USER_IMAGE) }
    }

    fun getUserPhone(): String {
        return prefs.getString(KEY_USER_PHONE, "").toString()
    }

    fun setUserPhone(phone: String) {
        prefs.edit { putString(KEY_USER_PHONE, phone) }
    }

    fun removeUserPhone() {
        prefs.edit { remove(KEY_USER_PHONE) }
    }

    fun getUserAddress(): String {
        return prefs.getString(KEY_USER_ADDRESS, "").toString()
    }

    fun setUseAddress(address: String) {
        prefs.edit { putString(KEY_USER_ADDRESS, address) }
    }

    fun getSegment(): String {
        return prefs.getString(SEGMENT, "").toString()
    }

    fun setSegment(segment: String) {
        prefs.edit { putString(SEGMENT, segment) }
    }

    fun removeUserAddress() {
        prefs.edit { remove(KEY_USER_ADDRESS) }
    }

    /**
     * The caller supplies the value to return when no store time has been saved.
     */
    fun getStoreTime(defaultValue: String): String {
        return prefs.getString(KEY_USER_TIME, defaultValue).toString()
    }

    fun setStoreTime(storeTime: String) {
        prefs.edit { putString(KEY_USER_TIME, storeTime) }
    }

    fun getJoinDate(): String {
        return prefs.getString(KEY_USER_JOINED_DATE, "").toString()
    }

    fun setJoinedDate(joinedDate: String) {
        prefs.edit { putString(KEY_USER_JOINED_DATE, joinedDate) }
    }

    fun removeJoinedDate() {
        prefs.edit { remove(KEY_USER_JOINED_DATE) }
    }


    /**
     * Returns null once removeAccessToken or clearUserSession has run, which callers can use to
     * tell that no session is stored.
     */
    fun getAccessToken(): String? {
        return prefs.getString(KEY_ACCESS_TOKEN, null)
    }

    fun setAccessToken(token: String) {
        prefs.edit { putString(KEY_ACCESS_TOKEN, token) }
    }

    fun removeAccessToken() {
        prefs.edit { remove(KEY_ACCESS_TOKEN) }
    }

    /**
     * clear() removes every entry in this preferences file, including segment and store time,
     * which have no remover of their own.
     */
    fun clearUserSession() {
        prefs.edit { clear() }
    }

    /**
     * Data is saved under these string values rather than the constant names, so changing a value
     * makes anything saved under the old string unreachable.
     */
    companion object {
        const val KEY_ACCESS_TOKEN = "PREF_KEY_ACCESS_TOKEN"
        const val KEY_USER_ID = "PREF_KEY_USER_ID"
        const val KEY_USER_NAME = "PREF_KEY_USER_NAME"
        const val KEY_USER_EMAIL = "PREF_KEY_USER_EMAIL"

        const val KEY_MERCHANT_EMAIL = "KEY_MERCHANT_EMAIL"
        const val KEY_MERCHANT_NAME = "KEY_MERCHANR_NAME"

        const val KEY_USER_IMAGE = "KEY_USER_IMAGE"
        const val KEY_USER_ADDRESS = "KEY_USER_ADDRESS"
        const val KEY_USER_PHONE = "KEY_USER_PHONE"
        const val KEY_MERCHANT_PHONE = "KEY_MERCHANT_PHONE"

        const val KEY_USER_JOINED_DATE = "KEY_USER_JOINED_DATE"

        const val KEY_USER_TIME = "KEY_USER_TIME"
        const val SEGMENT = "SEGMENT"
    }
}
