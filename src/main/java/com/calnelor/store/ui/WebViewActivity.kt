/*
 * Loads the page passed as "url" in a JavaScript-enabled WebView and checks each navigation the
 * page starts. The first address that begins with the "red_url" prefix ends the activity with
 * RESULT_OK and that full address, so the caller can read what the page appended to it.
 */
package com.calnelor.store.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.appcompat.app.AppCompatActivity
import com.calnelor.store.R

/**
 * Opens "url"; when the page redirects to "red_url", returns that address as "red_url".
 */
class WebViewActivity : AppCompatActivity() {

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web_view)
        // An empty prefix means the check below never matches, and the page cannot close the
        // activity by itself.
        val redirectUrl = intent.getStringExtra("red_url") ?: ""
        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                if (redirectUrl != "" && url.startsWith(redirectUrl)) {
                    setResult(Activity.RESULT_OK, Intent().putExtra("red_url", url))
                    finish()
                    // Returning true stops the WebView from loading the matched address.
                    return true
                }
                // false lets the WebView follow every other link itself.
                return false
            }
        }
        webView.loadUrl(intent.getStringExtra("url") ?: "")
    }
}
