/*
 * Loads the "PICKED" order list from PostRepository page by page and exposes it to the fragment as
 * LiveData. loadMorePosts pushes page numbers into the paginator, and the init pipeline turns each
 * one into a fetch that posts its page to posts and adds it to allPostList. onNewPost bypasses the
 * paginator: it fetches page 1, replaces allPostList and posts to postsNew. loading gates paging:
 * it is set true when a page number is emitted and false when a fetch finishes or fails, and
 * onLoadMore only sends a page while it reads false.
 */
package com.calnelor.store.ui.fragments.orders.pickedUp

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

class PickedUpTabViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<Response_data>,
    private val paginator: PublishProcessor<Int>,
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {
    /**
     * Last page number handed to the paginator; null until a request passes the connectivity
     * check.
     */
    var pageNumber: Int? = null
    var lastId: String? = null

    private val loading = MutableLiveData<Boolean>()
    private val posts = MutableLiveData<Resource<List<Response_data>>>()
    private val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()
    private val postsNew = MutableLiveData<Resource<List<Response_data>>>()
    /**
     * Read once at construction and sent with every fetch; the !! makes construction throw when no
     * user is stored.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    /**
     * concatMapMaybe runs one fetch at a time, so pages arrive in the order they were requested,
     * while onBackpressureDrop discards page numbers that arrive with no downstream demand instead
     * of queueing them.
     */
    init {

        // Each page request emitted by the paginator fetches the next batch of picked orders
        compositeDisposable.add(
            paginator.onBackpressureDrop()
                .doOnNext { loading.postValue(true) }
                .concatMapMaybe { pageNumber ->
                    postRepository.fetchHomePostList("PICKED", pageNumber, user)
                        .subscribeOn(Schedulers.io())
                        .doOnError {
                            // Clearing loading before the error is handled reopens the onLoadMore
                            // gate, so paging can be retried.
                            loading.postValue(false)
                            handleNetworkError(it)
                        }
                        // A failed page ends only its own request, so later page requests
                        // still fetch.
                        .toMaybe().onErrorComplete()
                }
                .subscribe(
                    {

                        // Any exception while reading the response is swallowed; because loading
                        // is cleared first, paging can still go on.
                        try {
                            loading.postValue(false)
                            // The whole page is cached, but only this page is posted, because the
                            // fragment appends it.
                            allPostList.addAll(it.data.response_data)
                            posts.postValue(Resource.success(it.data.response_data))

                        } catch (_: Exception) {

                        }

                    },
                    {
                        // An error here ends the subscription, so later paginator emissions are no
                        // longer fetched.
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )
    }

    fun getLoading(): MutableLiveData<Boolean> {
        return loading
    }

    fun getPosts(): MutableLiveData<Resource<List<Response_data>>> {
        return posts
    }

    fun getRefreshPosts(): MutableLiveData<Resource<List<Response_data>>> {
        return refreshPosts
    }

    fun getPostsNew(): MutableLiveData<Resource<List<Response_data>>> {
        return postsNew
    }

    /**
     * Page 1 goes straight to loadMorePosts, bypassing the loading gate that onLoadMore applies.
     */
    override fun onCreate() {
        loadMorePosts(1)
    }

    private fun loadMorePosts(pageNumber: Int) {
        // Without a connection no request is sent, and pageNumber keeps the last page sent.
        if (checkInternetConnectionWithMessage()) {
            this.pageNumber = pageNumber
            paginator.onNext(pageNumber)
        }
    }

    fun onLoadMore(pageNumber: Int) {
        // loading is null until the first fetch ends, so load-more calls before then are ignored,
        // as are calls while it reads true.
        if (loading.value != null && loading.value == false) {
            loadMorePosts(pageNumber)
        }
    }

    /**
     * Results arrive on an io thread, hence postValue. Loads the same "PICKED" list as paging.
     */
    fun onNewPost() {

        // Reloads the first page and replaces the cached list
        compositeDisposable.addAll(
            postRepository.fetchHomePostList("PICKED", 1, user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {

                        try {
                            // Clearing before adding replaces the cache with page 1, so later
                            // pages are appended after it.
                            allPostList.clear()
                            allPostList.addAll(it.data.response_data)
                            // onNewPost never sets loading to true, but clearing it here opens the
                            // gate for the next onLoadMore.
                            loading.postValue(false)
                            postsNew.postValue(Resource.success(it.data.response_data))

                        } catch (_: Exception) {

                        }

                    },
                    {
                        // A failed reload leaves both the cache and the shown list as they were.
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )

    }
}
