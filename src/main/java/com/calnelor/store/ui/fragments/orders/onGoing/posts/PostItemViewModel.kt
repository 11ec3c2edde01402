/*
 * Turns one order into the LiveData values that an order row displays. Each public field maps the
 * base class's `data` through Transformations.map, so setting a new order updates every field. A
 * mapping runs only while its field is observed. The current user is read once at construction,
 * and `!!` throws if none is stored.
 */
package com.calnelor.store.ui.fragments.orders.onGoing.posts

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.data.remote.Networking
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.display.ScreenUtils
import com.calnelor.store.utils.log.Logger
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

open class PostItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
) : BaseItemViewModel<Response_data>(schedulerProvider, compositeDisposable, networkHelper) {

    private val user: Data = userRepository.getCurrentUser()!!
    private val screenWidth = ScreenUtils.getScreenWidth()
    private val screenHeight = ScreenUtils.getScreenHeight()
    /**
     * Values are taken from the user at construction, so the map keeps the id and token current at
     * that moment.
     */
    private val headers: Map<String, Any> =
        mapOf(
                Networking.HEADER_API_KEY to Networking.API_KEY,
                Networking.HEADER_USER_ID to user.other_data.id,
                Networking.HEADER_ACCESS_TOKEN to user.access_token
        )

    val items: LiveData<String> = Transformations.map(data) {
        it.info.items
    }

    val amount: LiveData<String> = Transformations.map(data) {
        it.payment_details.amount
    }

    /**
     * Yields the raw Int; the view holder adds the "#" and also keeps this value for the details
     * screen.
     */
    val order_number: LiveData<Int>? = Transformations.map(data) {
        it.info.number
    }
    val time: LiveData<String> = Transformations.map(data) {
        it.info.time
    }

    val order_status: LiveData<String> = Transformations.map(data) {
        it.info.status_text

    }
    /**
     * The view holder uses this value to choose the row layout, with 1 showing the action buttons.
     */
    val orderStatusId: LiveData<Int>? = Transformations.map(data) {
        it.info.status

    }
    val order_id: LiveData<Int>? = Transformations.map(data) {
        it.info.id

    }
    val paid: LiveData<String> = Transformations.map(data) {
        it.payment_details.paid

    }

    companion object {
        const val TAG = "PostItemViewModel"
    }

    override fun onCreate() {
        Logger.d(TAG, "onCreate called")
    }


    /**
     * Divides screen width by image width: a 1080 px screen and a 540 px image give 2.0, and a
     * null imageWidth gives 1.
     */
    private fun calculateScaleFactor(post: Post): Float {
        return post.imageWidth?.toInt()?.let {
            screenWidth / it.toFloat()
        } ?: 1f
    }


}
