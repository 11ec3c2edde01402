/*
 * Loads one order's details when the view model is built and then runs order actions (reject,
 * auto-assign driver, verify code, process, accept, ready, deliver) through PostRepository, each
 * keyed by the activity intent's "ORDER_ID" extra and the logged-in user. Every action follows the
 * same path: checkInternetConnectionWithMessage gates it, loading goes true, the request is
 * subscribed on the io scheduler, and the success callback clears loading and posts the response
 * message to a LiveData, while the error callback calls handleNetworkError and clears loading. No
 * observeOn is applied, so callbacks run on a background thread, which is why every update uses
 * postValue rather than setValue. All subscriptions join the shared compositeDisposable.
 */
package com.calnelor.store.ui.activity.orderdetails

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.orderDetails.OrderDetailsResponse
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposables
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

import kotlin.Pair

/**
 * The activity parameter is not stored; it is only read during init for its intent extras, so the
 * intent must already carry ORDER_ID and ORDER_NO when the view model is constructed.
 */
class OrderDetailsViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository,
    activity: BaseActivity<*>,
    private val paginator: PublishProcessor<Pair<String, String>>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {


    /**
     * Receives the order details from the single fetch made in init; no other method here writes
     * it.
     */
    val posts = MutableLiveData<OrderDetailsResponse>()


    // Navigation Work in Activity and Fragment is placed in here...
    val profileNavigation = MutableLiveData<Event<Boolean>>()
    val pastOrdersNavigation = MutableLiveData<Event<Boolean>>()
    val homeNavigation = MutableLiveData<Event<Boolean>>()
    val menuNavigation = MutableLiveData<Event<Boolean>>()
    val businessNavigation = MutableLiveData<Event<Boolean>>()

    /**
     * Shared by reject, process, accept, ready and deliver, so an observer sees only the server
     * message and cannot tell which of these actions produced it.
     */
    val orderActionMessage = MutableLiveData<String>()
    /**
     * Kept apart from orderActionMessage so the screen can react to automatic driver assignment
     * differently from the other actions.
     */
    val autoAssignDriverSuccess = MutableLiveData<String>()
    val verifyOrderResponse = MutableLiveData<String>()
    val getOrderId = MutableLiveData<String>()
    val getOrderNo = MutableLiveData<String>()
    /**
     * Written only by a successful reject, with the value "1".
     */
    val redirect = MutableLiveData<String>()
    val notes = MutableLiveData<String>()

    val loading = MutableLiveData<Boolean>()
    /**
     * Starts as the Int 0 and becomes a String only through onGetOrderId; the actions below read
     * the order id from the intent, not from this field.
     */
    var orderId : Any = 0

    /**
     * The !! throws a NullPointerException during construction if no current user exists, so this
     * view model can only be created after login.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    init {



        // Posts the raw extra, which is null when the intent has no ORDER_ID.
        getOrderId.postValue(activity.intent.getStringExtra("ORDER_ID"))

        loading.postValue(true)

        activity.intent.getStringExtra("ORDER_ID")?.let {
            // On failure, doOnError clears loading first and then the subscribe error callback
            // clears it again and reports the error via handleNetworkError.
            compositeDisposable.add(
                postRepository.fetchOrderDetails(
                    it,
                    user
                )
                .subscribeOn(Schedulers.io()).doOnError { throwable ->

                    loading.postValue(false)
                }.
                subscribe(
                    {
                        loading.postValue(false)
                        posts.postValue(it)
                    },{
                        handleNetworkError(it)
                        loading.postValue(false)
                    }))
        }

        // Posted right after the fetch is started, without waiting for it, so observers may get
        // the order number before the details arrive.
        getOrderNo.postValue(activity.intent.getStringExtra("ORDER_NO"))


    }

    fun onGetOrderId(orderId : String){
        this.orderId = orderId
    }

    /**
     * Posts a fresh Event(true) to homeNavigation on each onCreate call.
     */
    override fun onCreate() {
        homeNavigation.postValue(Event(true))
    }

    /**
     * When the connectivity check fails, nothing here is posted and loading keeps its previous
     * value.
     */
    fun onReject(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

        loading.postValue(true)

            // The subscription joins compositeDisposable, so it is disposed together with the
            // other work this view model holds. Without an order id there is none to add.
            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.rejectOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            orderActionMessage.postValue(it.message)
                            // Posted after orderActionMessage in the same success callback, so the
                            // message and the redirect signal come from one response.
                            redirect.postValue("1")
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
            } ?: Disposables.disposed())

        }

    }

    /**
     * Same flow as onReject, but the success message goes to autoAssignDriverSuccess and no
     * redirect is posted.
     */
    fun onAssignDriverAutomatic(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.autoAssignOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            autoAssignDriverSuccess.postValue(it.message)

                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }

    /**
     * verifyCode is passed before the order id and is sent as given, with no check for blank
     * input; the result message goes to verifyOrderResponse.
     */
    fun onVerifyCode(activity: BaseActivity<*>,verifyCode : String){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.verifyCode(verifyCode,it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            verifyOrderResponse.postValue(it.message)
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }

    /**
     * doProcessOrder, doAcceptOrder, doReadyOrder and doDeliverOrder differ only in the repository
     * call; each posts its message to orderActionMessage.
     */
    fun doProcessOrder(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.processOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            orderActionMessage.postValue(it.message)
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }

    fun doAcceptOrder(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.acceptOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            orderActionMessage.postValue(it.message)
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }

    fun doReadyOrder(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.doReadyOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            orderActionMessage.postValue(it.message)
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }

    /**
     * Like the other order actions, a missing ORDER_ID skips the request, yet loading has already
     * been set true just before.
     */
    fun doDeliverOrder(activity: BaseActivity<*>){
        if(checkInternetConnectionWithMessage()){

            loading.postValue(true)

            compositeDisposable.addAll(
                activity.intent.getStringExtra("ORDER_ID")?.let {
                    postRepository.deliverOrder(it,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            orderActionMessage.postValue(it.message)
                        },{
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )
                } ?: Disposables.disposed())

        }

    }






}
