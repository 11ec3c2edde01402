/*
 * Loads cancelled orders page by page for the signed-in user. Scroll-driven page numbers go into
 * paginator, whose chain in init runs one repository request at a time, marks loading and
 * publishes each non-empty page on posts. onNewPost instead makes a direct request for refreshes
 * and publishes on refreshPosts. Both paths append every returned row to allPostList. An empty
 * first page or an empty refresh posts a message on noResponse. loading starts null and becomes
 * false only after a request ends, which onLoadMore depends on.
 */
package com.calnelor.store.ui.fragments.past_orders.cancelled

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.ongoingOrders.Response_data
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class CancelOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<Response_data>,
    private val paginator: PublishProcessor<Int>

) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    var pageNumber: Int? = null
    var lastId: String? = null
    var firstId: String? = null

    val noResponse = MutableLiveData<String>()


    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<Response_data>>>()
    val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()

    /**
     * Read once at construction; the !! makes creation throw if no user is stored.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    override fun onCreate() {
        // init runs at construction, before onCreate can be called, so the paginator chain is
        // already subscribed when page 1 is emitted.
        loadMorePosts(1)
    }

    private fun loadMorePosts(pageNumber: Int) {

        // The requested page number is stored only when it is emitted.
        if (checkInternetConnectionWithMessage()) {
            this.pageNumber = pageNumber
            paginator.onNext(pageNumber)
        }
    }

    fun onLoadMore(pageNumber: Int) {

        // Calls are ignored while a page is loading or before any load has finished, since loading
        // is then true or null.
        if (loading.value != null && loading.value == false) loadMorePosts(pageNumber)
    }


    /**
     * Does not set loading to true and bypasses the paginator, so a refresh can run alongside a
     * page request.
     */
    fun onNewPost(pageNumber: Int) {

        this.pageNumber = pageNumber

        compositeDisposable.addAll(

            postRepository.fetchHomePostList("CANCELLED",pageNumber, user)
                .subscribeOn(schedulerProvider.io())
                .subscribe({

                    try {
                        allPostList.addAll(it.getData().response_data)
                        // addAll runs before loading is cleared, so an exception from reading the
                        // response leaves loading as it was; the exception is caught and dropped.
                        loading.postValue(false)

                        if (it.getData().response_data.isNotEmpty()) {
                            refreshPosts.postValue(Resource.success(it.getData().response_data))
                        } else {
                            noResponse.postValue("No orders available")
                        }
                    } catch (e: Exception) {
                    }
                }, {
                    loading.postValue(false)
                    handleNetworkError(it)
                })

        )
    }


    init {
        // Page numbers arriving while a request is in flight are dropped. concatMapMaybe runs one
        // request at a time. Each request asks for the emitted page.
        compositeDisposable.add(paginator
            .onBackpressureDrop()
            .doOnNext {
                loading.postValue(true)
            }
            .concatMapMaybe { pageNumber ->
                postRepository.fetchHomePostList("CANCELLED", pageNumber, user)
                    .subscribeOn(Schedulers.io())
                    .doOnError { throwable ->
                        loading.postValue(false)
                        handleNetworkError(throwable)
                    }
                    // A failed page ends only its own request, so later paginator emissions still
                    // fetch.
                    .toMaybe().onErrorComplete()
            }
            .subscribe({

                try {
                    // Cleared first, so the spinner stops even if reading the response throws.
                    loading.postValue(false)
                    allPostList.addAll(it.getData().response_data)

                    // pageNumber here is the property last set by loadMorePosts or onNewPost, not
                    // the lambda's value; an empty page 3, for example, posts nothing and keeps
                    // the rows already shown.
                    if (it.getData().response_data.isNotEmpty()) {
                        posts.postValue(Resource.success(it.getData().response_data))
                    } else if (pageNumber == 1) {
                        noResponse.postValue("No orders available")
                    }
                } catch (e: Exception) {
                }
            }, {
                // Per-page errors are completed inside concatMapMaybe, so this runs only for
                // failures outside those requests.
                loading.postValue(false)
                handleNetworkError(it)
            }))
    }
}
