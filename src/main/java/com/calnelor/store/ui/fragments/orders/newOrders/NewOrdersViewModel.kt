/*
 * Loads a paged list of orders for one filter type and exposes the results through LiveData. Page
 * numbers go through the injected paginator into a single Rx chain built in init. Each page is
 * fetched from postRepository with the current user, appended to the shared allPostList and
 * published on posts. onNewPost reloads page 1 outside that chain, replaces allPostList and
 * publishes on refreshPosts, while fetchLatestPost fetches by order id and publishes on
 * fetchLatestPost. pageNumber and type are shared by all three paths: onCreate sends page 1, and
 * onLoadMore sends further pages only while loading holds false.
 */
package com.calnelor.store.ui.fragments.orders.newOrders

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

class NewOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<Response_data>,
    private val paginator: PublishProcessor<Int?>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<Response_data>>>()
    val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()
    val fetchLatestPost = MutableLiveData<Resource<List<Response_data>>>()
    val noResponse = MutableLiveData<String>()
    val postsNew = MutableLiveData<Resource<List<Response_data>>>()

    var pageNumber: Int? = null
    /**
     * Read once when the view model is built; the `!!` throws if the repository has no current
     * user.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    var firstId: String? = null
    var lastId: String? = null
    /**
     * onNewPost and fetchLatestPost overwrite this, and later paginator requests use the new
     * filter.
     */
    var type: String = "TODAY"

    init {
        // `concatMapMaybe` runs one request at a time, in order. Page requests emitted while it
        // cannot take more are dropped. The request reads `type` when it starts, and fetches the
        // emitted page.
        compositeDisposable.add(
            paginator
                .onBackpressureDrop()
                .doOnNext {
                    // onLoadMore reads this flag, so it won't send another page until a result or
                    // error resets it to false.
                    loading.postValue(true)
                }
                .concatMapMaybe { page ->

                    postRepository.fetchHomePostList(type, page, user)
                        .subscribeOn(Schedulers.io())
                        .doOnError { e ->
                            loading.postValue(false)
                            handleNetworkError(e)
                        }
                        // A failed page ends only its own request, so later pages still load.
                        .toMaybe().onErrorComplete()
                }
                .subscribe({
                    try {
                        // Pages are appended. An empty first page reports "No order available"
                        // instead of updating `posts`; an empty later page only ends the list.
                        loading.postValue(false)
                        // If data is null, the `!!` throws into the empty catch below, so nothing
                        // is posted for that page.
                        allPostList.addAll(it.data!!.response_data)
                        if (it!!.data!!.response_data!!.isNotEmpty()) {
                            posts.postValue(Resource.success(it.data.response_data))
                        } else if (pageNumber == 1) {
                            noResponse.postValue("No order available")
                        }
                    }catch (_:Exception){}
                    }, { e ->
                        loading.postValue(false)
                        // The inner request errors are completed above, so this runs only for an
                        // error in the chain itself. That ends the subscription, and no later page
                        // is loaded.
                        handleNetworkError(e)
                    })
        )
    }

    override fun onCreate() {
        // pageNumber is still null here, so the repeat check in loadMorePosts lets page 1 through.
        loadMorePosts(1)
    }

    fun removeuser() {
        // Delegates to the repository; nothing in this view model changes.
        userRepository.removeToken()
    }

    private fun loadMorePosts(pageNumber: Int) {
        // A repeat request for the page last asked for is ignored. The number is stored only when
        // the request is sent.
        if (this.pageNumber == null || this.pageNumber != pageNumber) {
            // When offline, pageNumber is left unchanged, so the same page can be requested again
            // later.
            if (checkInternetConnectionWithMessage()) {
                this.pageNumber = pageNumber
                paginator.onNext(pageNumber)
            }
        }
    }

    fun onLoadMore(pageNumber: Int) {

        // loading has no value until the first posted value reaches the main thread, so calls
        // before then are ignored.
        if (loading.value != null && loading.value == false) {
            loadMorePosts(pageNumber)
        }

    }

    fun onNewPost(pageNumber: Int, filterName: String) {
        type = filterName
        // The stored number is the caller's value, even though page 1 is fetched. For example,
        // after onNewPost(1, "X"), a later loadMorePosts(1) is ignored, while onLoadMore(2)
        // proceeds with type "X".
        this.pageNumber = pageNumber
        // This request skips the paginator. It can therefore run alongside a page request, and it
        // never sets loading to true.
        compositeDisposable.addAll(postRepository.fetchHomePostList(type, 1, user).subscribeOn(schedulerProvider.io())
            .subscribe(
                {
                    try {
                        // Cleared before refilling, so the list holds only page 1 of the new
                        // filter.
                        allPostList.clear()
                        allPostList.addAll(it.data!!.response_data)
                        loading.postValue(false)
                        if (it.data.response_data.isNotEmpty()) {
                            refreshPosts.postValue(Resource.success(it.data.response_data))
                        } else {
                            // Unlike the paged path, any empty result here reports no orders,
                            // whatever pageNumber is.
                            noResponse.postValue("No order available")
                        }
                    }catch (_:Exception){}
                }, { e ->
                    loading.postValue(false)
                    handleNetworkError(e)
                })
        )
    }

    fun fetchLatestPost(pageNumber: Int, filterName: String, order_id: Int) {
        type = filterName
        this.pageNumber = pageNumber
        compositeDisposable.addAll(

            postRepository.fetchLatestOrder(type, 1, order_id, user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {
                        try {
                            loading.postValue(false)
                            if (it.data!!.response_data.isNotEmpty()) {
                                fetchLatestPost.postValue(Resource.success(it.data.response_data))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        }catch (_:Exception){}

                    }, { e ->
                        loading.postValue(false)
                        handleNetworkError(e)
                    })
        )
    }
}
