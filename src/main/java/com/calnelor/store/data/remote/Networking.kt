/*
 * Builds the Retrofit NetworkService on an OkHttp client with a disk cache, body logging in debug
 * builds only, and 60-second read and write timeouts. create also stores the API key, the secret
 * key and the saved language in module-wide lateinit fields. It must therefore run before any code
 * reads API_KEY, SECRET_KEY or LANG, or that read throws UninitializedPropertyAccessException.
 * Each call builds a fresh client and overwrites those fields.
 */
package com.calnelor.store.data.remote

import com.calnelor.store.BuildConfig
import com.calnelor.store.ResturanentApplication
import com.calnelor.store.utils.common.AppUitls
import com.jakewharton.retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import java.io.File
import java.util.concurrent.TimeUnit

object Networking {
    /**
     * These five constants are header names, not header values.
     */
    const val HEADER_ACCESS_TOKEN: String = "Authorization"
    const val HEADER_API_KEY: String = "publicKey"
    const val HEADER_SECRET_KEY: String = "secretKey"
    const val LOCALE: String = "locale"
    const val HEADER_USER_ID: String = "x-user-id"
    /**
     * The timeout is in seconds and is converted with toLong for OkHttp. It sets only the read and
     * write timeouts, so connecting keeps OkHttp's default.
     */
    private const val NETWORK_CALL_TIMEOUT = 60
    internal lateinit var API_KEY: String
    internal lateinit var SECRET_KEY: String
    internal lateinit var LANG: String

    fun create(
        apiKey: String,
        secret_key: String,
        baseUrl: String,
        cacheDir: File,
        cacheSize: Long
    ): NetworkService {
        API_KEY = apiKey
        SECRET_KEY = secret_key
        // The language is read once per create call, so a language changed later in preferences is
        // not picked up until create runs again.
        LANG = AppUitls(ResturanentApplication.applicationContext()).getValueFromSharedPrefrences("language")
        return Retrofit.Builder()
            .baseUrl(baseUrl)
            .client(
                OkHttpClient.Builder()
                    .cache(Cache(cacheDir, cacheSize))
                    .addInterceptor(HttpLoggingInterceptor().apply {
                        // BODY logs the headers and full bodies of every request and response, keys
                        // and tokens included, so only a debug build logs them.
                        level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    })
                    .readTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS)
                    .writeTimeout(NETWORK_CALL_TIMEOUT.toLong(), TimeUnit.SECONDS).build()
            )
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
            .create(NetworkService::class.java)
    }
}
