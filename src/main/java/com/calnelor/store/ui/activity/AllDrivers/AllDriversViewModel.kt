/*
 * Loads the drivers for the order named by the activity's ORDER_ID intent extra and sends a manual
 * ride request to the chosen drivers. Results reach the activity through LiveData: posts carries
 * the driver list, manualRideResponse carries the server's message, and loading drives the
 * progress bar. Both requests run on a background scheduler, and their results are posted back
 * with postValue.
 */
package com.calnelor.store.ui.activity.AllDrivers

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.allDrivers.GetAllDriversResponse
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

/**
 * The activity is used only to read its intent: once in init and again on each manual request.
 */
class AllDriversViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper)
{

    val posts = MutableLiveData<GetAllDriversResponse>()
    val profileNavigation = MutableLiveData<Event<Boolean>>()
    val pastOrdersNavigation = MutableLiveData<Event<Boolean>>()
    val homeNavigation = MutableLiveData<Event<Boolean>>()
    val menuNavigation = MutableLiveData<Event<Boolean>>()
    val businessNavigation = MutableLiveData<Event<Boolean>>()
    val manualRideResponse = MutableLiveData<String>()
    val verifyOrderResponse = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()

    var orderId:Any=0
    fun onGetOrderId(orderId: String) {
        this.orderId =orderId
    }


    /**
     * The !! throws while the view model is being built if no user is stored. Both requests need
     * this user.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    init {
        // This is posted before the extra is read. When the intent has no ORDER_ID, no fetch
        // follows.
        loading.postValue(true)
        val orderId = activity.intent.getStringExtra("ORDER_ID")
        orderId?.let {
            // The subscription is added to compositeDisposable, so it ends when the base class
            // clears that container.
            compositeDisposable.add(postRepository.fetchAllDrivers(it,user)
                .subscribeOn(Schedulers.io())
                .doOnError {
                    loading.postValue(false)
                }
                .subscribe(
                    {
                        loading.postValue(false)
                        posts.postValue(it)


                    }, {
                        // A failed fetch leaves posts unchanged, so the activity keeps whatever
                        // list it last showed.
                        handleNetworkError(it)
                        loading.postValue(false)
                    }
                ))
        }
    }

    override fun onCreate() {
        homeNavigation.postValue(Event(true))
    }


    /**
     * jsonArray is the JSON text built by the activity. The order id is read again
     * from the activity's intent, not from orderId.
     */
    fun manualRequestToDrivers(activity: BaseActivity<*>, jsonArray:String) {
        // When there is no connection, nothing is sent and loading is not changed.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.manualRideToDrivers(
                        it,jsonArray,user)
                        .subscribeOn(schedulerProvider.io())
                        .subscribe(
                            {
                                loading.postValue(false)
                                // The activity shows this message in its dialog. Posting it again
                                // shows a new dialog.
                                manualRideResponse.postValue(it.message)

                            }, {
                                // Errors go to the base class's network handling, and no message
                                // reaches manualRideResponse.
                                handleNetworkError(it)
                                loading.postValue(false)
                            }
                        )
                }
            )
        }
    }

}
