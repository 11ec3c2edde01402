/*
 * View model of one new-order row. It extends the ongoing-order row view model and adds actions
 * that reject, accept or auto-assign the order for the signed-in user. Each action first checks
 * the connection, then calls the repository on the io scheduler and keeps the subscription in the
 * composite disposable. Replies go to rejectOrderSuccess, to the message LiveData or to
 * autoAssignDriverSuccess, and failures go to handleNetworkError. No loading flag is posted, and
 * each tap starts its own request.
 */
package com.calnelor.store.ui.fragments.orders.newOrders.posts

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import javax.inject.Inject
import com.calnelor.store.ui.fragments.orders.onGoing.posts.PostItemViewModel as OrderRowViewModel

/**
 * A new order's row: the fields the ongoing rows show, its action buttons and their actions.
 */
class PostItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : OrderRowViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository) {

    /**
     * The !! makes construction throw when no user is signed in. The same user object is sent with
     * every action.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    val rejectOrderSuccess = MutableLiveData<String>()
    val autoAssignDriverSuccess = MutableLiveData<String>()

    /**
     * The whole order: the row reads its action_buttons.
     */
    val actions: LiveData<Response_data> = data

    /**
     * The server's reply message goes to rejectOrderSuccess.
     */
    fun onRejectButton(orderId: String) {
        if (checkInternetConnectionWithMessage()) {
            // The subscription has no observeOn, so the reply is handed on with postValue from the
            // io thread.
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

    /**
     * The server's reply message is shown on screen.
     */
    fun onAcceptButton(orderId: String) {
        if (checkInternetConnectionWithMessage()) {
            // The reply is wrapped as a success Resource. The host's messageString observer shows
            // any Resource that carries text, so success and error texts look the same on screen.
            compositeDisposable.add(
                postRepository.acceptOrder(orderId, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        { messageString.postValue(Resource.success(it.message)) },
                        { handleNetworkError(it) }
                    )
            )
        }
    }

    /**
     * The server's reply message goes to autoAssignDriverSuccess.
     */
    fun onAssignButton(orderId: String) {
        if (checkInternetConnectionWithMessage()) {
            // The disposable is kept with the row's other requests, so it is disposed when
            // onCleared runs.
            compositeDisposable.add(
                postRepository.autoAssignOrder(orderId, user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        { autoAssignDriverSuccess.postValue(it.message) },
                        { handleNetworkError(it) }
                    )
            )
        }
    }
}
