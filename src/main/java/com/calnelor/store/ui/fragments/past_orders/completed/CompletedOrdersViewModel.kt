/*
 * Loads completed orders page by page and reports progress, data, empty results and errors through
 * LiveData. Paged loads flow through the paginator processor set up in init, which runs fetches
 * one after another on the io scheduler. Each response is added to allPostList and posted to
 * posts. onNewPost fetches a page directly and posts to refreshPosts instead. onCreate asks for
 * page 1, and onLoadMore asks for further pages only when loading is known to be false. pageNumber
 * keeps the last requested page and decides whether an empty paged result posts the no-orders
 * message.
 */
package com.calnelor.store.ui.fragments.past_orders.completed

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

class CompletedOrdersViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<Response_data>,
    private val paginator: PublishProcessor<Int>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<Response_data>>>()
    val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()
    val noResponse = MutableLiveData<String>()
    /**
     * The current user is read once, at construction, and sent with every fetch; the !! throws if
     * getCurrentUser returns null.
     */
    private val user: Data =
        userRepository.getCurrentUser()!!

    var firstId: String? = null
    var lastId: String? = null

    var pageNumber: Int? = null

    init {
        // Page requests run one at a time, in order, and emissions that outpace downstream demand
        // are dropped. The fetch asks for the emitted page.
        compositeDisposable.add(paginator
            .onBackpressureDrop()
            .doOnNext {
                // postValue is used because these callbacks may run off the main thread.
                loading.postValue(true)
            }
            .concatMapMaybe { page ->
                postRepository.fetchHomePostList("COMPLETED", page,user)
                    .subscribeOn(Schedulers.io())
                    .doOnError {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                    // A failed page ends only its own request, so later pages still load.
                    .toMaybe().onErrorComplete()
            }
            .subscribe({
                try {
                        loading.postValue(false)
                        allPostList.addAll(it.data.response_data)
                        // An empty first page posts a message instead of data; an empty later page
                        // only ends the list. allPostList still grows with every response.
                        if(it.data.response_data.isNotEmpty()) {
                            posts.postValue(Resource.success(it.data.response_data))
                        }else if (pageNumber == 1) {
                            noResponse.postValue("No orders available")
                        }
                } catch (e: Exception) { }
            }, {
                // An error that reaches here ends the paginator subscription, so later paginator
                // emissions are no longer fetched.
                loading.postValue(false)
                handleNetworkError(it)
            })
        )
    }

    override fun onCreate() {
        // Going through loadMorePosts means page 1 is not requested while offline.
        loadMorePosts(1)
    }

    private fun loadMorePosts(pageNumber: Int) {
        // Stored only when the page is asked for; offline nothing is emitted.
        if (checkInternetConnectionWithMessage()) {
            this.pageNumber = pageNumber
            paginator.onNext(pageNumber)
        }
    }

    fun onLoadMore(pageNumber: Int) {
        // Both a null value (nothing requested yet) and true block the request. For example, once
        // page 1 has arrived, loading is false and onLoadMore(2) goes ahead.
        if (loading.value != null && loading.value == false)
            loadMorePosts(pageNumber)
    }

    fun onNewPost(pageNumber: Int) {
          // This path skips the connection check and the paginator, so a refresh can run alongside
          // a paged fetch.
          this.pageNumber = pageNumber
            compositeDisposable.addAll(postRepository.fetchHomePostList("COMPLETED",pageNumber,user)
                .subscribeOn(schedulerProvider.io())
                .subscribe({
                    try {
                        allPostList.addAll(it.data.response_data)
                        loading.postValue(false)
                        if(it.data.response_data.isNotEmpty()) {
                           refreshPosts.postValue(Resource.success(it.data.response_data))
                        }else{
                            // Unlike the paged path, any empty refresh result posts the message,
                            // whatever the page number.
                            noResponse.postValue("No orders available")
                        }
                    } catch (e: Exception) { }
                }, {
                    loading.postValue(false)
                    handleNetworkError(it)
                })
            )
    }


}
