/*
 * Checks how MainSharedViewModel turns failures into what the user sees. Each case either passes
 * an error to handleNetworkError or runs the offline check. It then idles the main looper and
 * reads the message LiveData, because the values may be posted rather than set at once. Both tests
 * use the same kind of view model with the Robolectric application as context, so the shadowed
 * connectivity in the offline test applies to the NetworkHelper built on that context.
 */
package com.calnelor.store.ui.base

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import com.calnelor.store.R
import com.calnelor.store.ui.main.MainSharedViewModel
import com.calnelor.store.utils.common.Status
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.RxSchedulerProvider
import com.jakewharton.retrofit2.adapter.rxjava2.HttpException
import io.reactivex.disposables.CompositeDisposable
import okhttp3.MediaType
import okhttp3.ResponseBody
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkInfo
import retrofit2.Response
import java.net.ConnectException

/** How a failed call reaches the user: the message each kind of failure shows, and the forced logout. */
@RunWith(RobolectricTestRunner::class)
class BaseViewModelTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * JUnit 4 builds a new instance of the test class for each test method, so this view model and
     * its logout value never carry over from one test to the other.
     */
    private val viewModel = MainSharedViewModel(RxSchedulerProvider(), CompositeDisposable(), NetworkHelper(context))

    /**
     * Wraps a retrofit2 error Response with the given code and a JSON-typed body in HttpException,
     * the form a failed call takes. The body text is free, so the non-JSON case on the 404 line
     * can be tested too.
     */
    private fun httpError(code: Int, body: String) = HttpException(
        Response.error<Any>(code, ResponseBody.create(MediaType.parse("application/json"), body))
    )

    /**
     * Clears messageStringId first, so a value left by the previous case cannot pass. It then
     * idles the looper so posted values land, and checks that any value has status ERROR. It
     * returns that value's resource id, or null when nothing was set.
     */
    private fun messageIdFor(error: Throwable): Int? {
        viewModel.messageStringId.value = null
        viewModel.handleNetworkError(error)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        return viewModel.messageStringId.value?.also { assertEquals(Status.ERROR, it.status) }?.data
    }

    @Test
    fun failuresShowTheirMessageAndA401LogsOut() {
        // Starts as null, so the true read after the 401 can only come from that call.
        assertNull(viewModel.logout.value)
        assertEquals(R.string.server_connection_error, messageIdFor(httpError(401, """{"statusCode":"401","message":"expired"}""")))
        assertEquals(true, viewModel.logout.value)

        assertEquals(R.string.network_internal_error, messageIdFor(httpError(500, """{"statusCode":"500","message":"x"}""")))
        assertEquals(R.string.network_server_not_available, messageIdFor(httpError(503, """{"statusCode":"503","message":"x"}""")))
        assertEquals(R.string.server_connection_error, messageIdFor(ConnectException()))
        // A 404 whose body is not JSON is expected to fall back to the default message.
        assertEquals(R.string.network_default_error, messageIdFor(httpError(404, "not json")))

        // A 404 with a JSON message is expected to set no resource id; the server's own text is
        // expected in messageString instead.
        assertNull(messageIdFor(httpError(404, """{"statusCode":"404","message":"No such order"}""")))
        assertEquals("No such order", viewModel.messageString.value?.data)
    }

    @Test
    fun offlineChecksShowTheConnectionError() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Makes the active network a DISCONNECTED Wi-Fi network, so the connectivity check sees no
        // connection.
        shadowOf(connectivity).setActiveNetworkInfo(
            ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED)
        )
        assertFalse(viewModel.checkInternetConnectionWithMessage())
        // The message may be posted, so it is read only after the looper has run.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals(R.string.network_connection_error, viewModel.messageStringId.value?.data)
    }
}
