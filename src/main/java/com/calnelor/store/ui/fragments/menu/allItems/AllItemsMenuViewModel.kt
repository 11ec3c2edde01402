/*
 * Fetches product pages for the current user from PostRepository and publishes them to the list
 * screen through LiveData. Paging goes through paginator: loadMorePosts pushes a page number, and
 * the chain built in init fetches that page, appends it to allPostList and posts it to posts.
 * onNewPost bypasses paginator. It fetches one page directly, replaces allPostList, and posts to
 * refreshPosts, or to noResponse when the page is empty. pageNumber is shared by both paths and by
 * the paginator's error handler, and it decides whether loadMorePosts sends a request.
 */
package com.calnelor.store.ui.fragments.menu.allItems

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.response.GetProductsResponse.DataBean.ItemsBean
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers

class AllItemsMenuViewModel(
    schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper, private val userRepository: UserRepository,
    private val postRepository: PostRepository, private val allPostList: ArrayList<ItemsBean>,
    private val paginator: PublishProcessor<Int>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * Holds the last page sent or refreshed. Null means no page is recorded or the last paged
     * fetch failed, and in that case any page passes the check in loadMorePosts.
     */
    var pageNumber: Int? = null
    var lastId: String? = null
    var firstId: String? = null
    /**
     * Read once at construction. The `!!` makes construction throw NullPointerException when there
     * is no current user.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<ItemsBean>>>()
    val refreshPosts = MutableLiveData<Resource<List<ItemsBean>>>()
    val noResponse = MutableLiveData<String>()
    /**
     * Records the page so that a loadMorePosts call with the same number right after it is
     * ignored.
     */
    fun onNewPost(pageNumber: Int) {
        this.pageNumber = pageNumber
        compositeDisposable.addAll(
            postRepository.fetchAllProducts("ALL", pageNumber, user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        allPostList.clear()
                        // Replaces the running list, whereas the paginator path appends to it.
                        allPostList.addAll(response.data.items)
                        loading.postValue(false)
                        refreshPosts.postValue(Resource.success(response.data.items))
                        // An empty page sends the "No item available" text, which the fragment
                        // shows in place of the list.
                        if (response.data.items.isNotEmpty())
                            refreshPosts.postValue(Resource.success(response.data.items))
                        else
                            noResponse.postValue("No item available")
                    },
                    { throwable ->
                        loading.postValue(false)
                        handleNetworkError(throwable)
                    }
                )
        )
    }

    init {
        // Page requests come through paginator. concatMapMaybe runs one fetch at a time, in
        // order. Requests that come while its buffer is full are dropped.
        compositeDisposable.add(
            paginator
                .onBackpressureDrop()
                .doOnNext { loading.postValue(true) }
                .concatMapMaybe { page ->
                    postRepository.fetchAllProducts("ALL", page, user)
                        .subscribeOn(Schedulers.io())
                        .doOnError { throwable ->
                            loading.postValue(false)
                            // The failed page may be asked for again.
                            pageNumber = null
                            this.handleNetworkError(throwable)
                        }
                        // A failed page ends only its own request, so later pages still load.
                        .toMaybe().onErrorComplete()
                }
                .subscribe(
                    { response ->
                        allPostList.addAll(response.data.items)
                        loading.postValue(false)
                        posts.postValue(Resource.success(response.data.items))
                    },
                    { throwable ->
                        loading.postValue(false)
                        // Runs only for a failure of the stream itself. Each fetch's own error has
                        // already been turned into a completion.
                        this.handleNetworkError(throwable)
                    }
                )
        )
    }

    override fun onCreate() {
        // Sends page 1 through the same path as scrolling, which also records it in pageNumber.
        loadMorePosts(1)
    }

    fun loadMorePosts(pageNumber: Int) {
        // The same page number twice in a row is ignored. Repeated scroll callbacks at the bottom
        // therefore ask for a page only once. Nothing is sent or recorded while offline.
        if (this.pageNumber == null || this.pageNumber != pageNumber) {
            if (checkInternetConnectionWithMessage()) {
                this.pageNumber = pageNumber
                // pageNumber is recorded before the fetch runs. Calls with 2, 2, 2 send one
                // request, while calls with 2 then 3 send two, which are fetched one after the
                // other in that order.
                paginator.onNext(pageNumber)
            }
        }
    }

}
