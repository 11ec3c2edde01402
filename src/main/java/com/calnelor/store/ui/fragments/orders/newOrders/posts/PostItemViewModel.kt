package com.calnelor.store.ui.fragments.orders.newOrders.posts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.log.Logger
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject

/**
 * One new order's fields for its row, and the row's reject action.
 */
class PostItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseItemViewModel<Response_data>(schedulerProvider, compositeDisposable, networkHelper) {

    private val user: Data = userRepository.getCurrentUser()!!

    val rejectOrderSuccess = MutableLiveData<String>()
    val autoAssignDriverSuccess = MutableLiveData<String>()

    val items: LiveData<String> = Transformations.map(data) {
        it.info.items
    }

    val amount: LiveData<String> = Transformations.map(data) {
        it.payment_details.amount
    }

    val order_number: LiveData<Int>? = Transformations.map(data) {
        it.info.number
    }

    val time: LiveData<String> = Transformations.map(data) {
        it.info.time
    }

    val order_status: LiveData<String> = Transformations.map(data) {
        it.info.status_text
    }

    val orderStatusId: LiveData<Int>? = Transformations.map(data) {
        it.info.status
    }

    val order_id: LiveData<Int>? = Transformations.map(data) {
        it.info.id
    }

    val paid: LiveData<String> = Transformations.map(data) {
        it.payment_details.paid
    }

    /**
     * The whole order: the row reads its action_buttons.
     */
    val actions: LiveData<Response_data> = data

    companion object {
        const val TAG = "PostItemViewModel"
    }

    override fun onCreate() {
        Logger.d(TAG, "onCreate called")
    }

    /**
     * The server's reply message goes to rejectOrderSuccess.
     */
    fun onRejectButton(orderId: String) {
        if (checkInternetConnectionWithMessage()) {
            compositeDisposable.add(
                postRepository.rejectOrder(orderId, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        { rejectOrderSuccess.postValue(it.message) },
                        { handleNetworkError(it) }
                    )
            )
        }
    }
}
