/*
 * Launches the app from its LAUNCHER activity against a fresh StoreBackend. It follows each
 * activity started inside the app's package and prints every screen's visible texts. On Linux
 * x86_64 the Runner switches Robolectric to NATIVE graphics, and show also saves each screen as a
 * PNG. With start.login=true it then types the backend's account into the login fields and follows
 * the screen that opens next.
 */
package com.calnelor.store.backend

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import com.calnelor.store.R
import com.calnelor.store.support.StoreApp
import com.calnelor.store.support.follow
import com.calnelor.store.support.latestToast
import com.calnelor.store.support.nextStarted
import com.calnelor.store.support.settle
import com.calnelor.store.support.visibleTexts
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * The README's start (`mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false`): the
 * app under Robolectric from the manifest's LAUNCHER activity, against the stand-in backend. It does
 * the host's part only and prints the visible texts of each screen the app opens; where Robolectric's
 * NATIVE graphics load it also saves each screen under target/start/. With -Dstart.login=true it
 * types the data file's account into the login screen and logs in.
 */
@RunWith(AppStart.Runner::class)
class AppStart {

    /** Robolectric's runner, in NATIVE graphics mode where that mode's library exists. */
    class Runner(testClass: Class<*>) : RobolectricTestRunner(testClass) {
        companion object {
            init {
                if (nativeGraphics()) System.setProperty("robolectric.graphicsMode", "NATIVE")
            }
        }
    }

    @Test
    fun start() {
        val backend = StoreBackend.start()
        System.setProperty(StoreApp.BASE_URL_PROPERTY, backend.baseUrl)
        println("Stand-in backend at ${backend.baseUrl}")
        try {
            StoreApp.startProviders()
            StoreApp.grantAllFilesAccess()
            val app = RuntimeEnvironment.getApplication()
            var intent = app.packageManager.getLaunchIntentForPackage(app.packageName) ?: error("The manifest names no LAUNCHER activity")
            var screen = 0
            var activity: Activity
            while (true) {
                activity = follow(intent)
                settle(1500)
                show(++screen, activity)
                intent = nextStarted(activity, 3000) ?: break
                if (intent.component?.packageName != app.packageName) {
                    println("   (it opens $intent, outside the app)")
                    break
                }
            }
            if (System.getProperty("start.login") == "true") {
                activity.findViewById<EditText>(R.id.et_email).setText(backend.data.account.email)
                activity.findViewById<EditText>(R.id.et_password).setText(backend.data.account.password)
                activity.findViewById<View>(R.id.bt_login).performClick()
                intent = nextStarted(activity, 10000) ?: error("Logging in opened no screen; last message: ${latestToast()}")
                activity = follow(intent)
                settle(2000)
                show(++screen, activity)
            }
        } finally {
            backend.stop()
        }
    }

    private fun show(screen: Int, activity: Activity) {
        val name = activity.javaClass.simpleName
        println("== Screen $screen: $name")
        visibleTexts(activity).forEach { println("   $it") }
        if (!nativeGraphics()) {
            println("   (no PNG: Robolectric's NATIVE graphics load on Linux x86_64 only; this is ${System.getProperty("os.name")} ${System.getProperty("os.arch")})")
            return
        }
        val root = activity.window.decorView
        if (root.width == 0) activity.resources.displayMetrics.let {
            root.measure(View.MeasureSpec.makeMeasureSpec(it.widthPixels, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(it.heightPixels, View.MeasureSpec.EXACTLY))
            root.layout(0, 0, it.widthPixels, it.heightPixels)
        }
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/start/$screen-$name.png").apply { parentFile!!.mkdirs() }
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("   saved ${file.path}")
    }
}

private fun nativeGraphics() =
    System.getProperty("os.name") == "Linux" && System.getProperty("os.arch") in setOf("amd64", "x86_64")
