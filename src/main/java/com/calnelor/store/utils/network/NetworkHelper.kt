/*
 * Reports whether a network is connected and converts request failures into NetworkError values.
 * castToNetworkError maps a ConnectException to a fixed NetworkError(0, "0"). It maps an
 * HttpException to its HTTP code plus the statusCode and message parsed from the JSON error body.
 * Any other throwable, and any failure while reading or parsing the body, yields a default
 * NetworkError().
 */
package com.calnelor.store.utils.network

import android.content.Context
import android.net.ConnectivityManager
import com.calnelor.store.utils.log.Logger
import com.google.gson.GsonBuilder
import com.google.gson.JsonSyntaxException
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import java.io.IOException
import java.net.ConnectException
import javax.inject.Singleton

@Singleton
class NetworkHelper(private val context: Context) {

    companion object {
        private const val TAG = "NetworkHelper"
    }

    fun isNetworkConnected(): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        val activeNetwork = connectivityManager.activeNetworkInfo
        // A null activeNetworkInfo, meaning no active network, counts as disconnected.
        return activeNetwork?.isConnected ?: false
    }

    fun castToNetworkError(throwable: Throwable): NetworkError {
        val networkError = NetworkError()

        try {
            if (throwable is ConnectException) {
                return NetworkError(
                        0,
                        "0"
                )
            }
            if (throwable is HttpException) {
                // With this option, only fields of NetworkError marked @Expose are filled from the
                // error body.
                val gson = GsonBuilder()
                        .excludeFieldsWithoutExposeAnnotation()
                        .create()

                val error = throwable.response().errorBody()
                // A null or empty body makes fromJson return null, so the statusCode access below
                // throws a NullPointerException, which is caught and falls back to the default
                // error.
                val parsedError = gson.fromJson(error?.string(), NetworkError::class.java)
                return NetworkError(
                       throwable.code(),
                       parsedError.statusCode,
                       parsedError.message
                )
            }
        } catch (exception: IOException) {
            Logger.e(TAG, exception.toString())
        } catch (exception: JsonSyntaxException) {
            Logger.e(TAG, exception.toString())
        } catch (exception: NullPointerException) {
            Logger.e(TAG, exception.toString())
        }

        return networkError
    }
}
