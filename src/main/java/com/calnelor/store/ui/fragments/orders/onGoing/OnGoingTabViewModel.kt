/*
 * Loads ongoing orders page by page and publishes them through LiveData. Page numbers pushed into
 * the shared paginator drive one pipeline set up in init. That pipeline fetches each page under
 * the current `type` and appends the results to allPostList. onCreate pushes page 1, and
 * onLoadMore pushes later pages only after a load has finished. onNewPost switches the filter and
 * replaces the list through refreshPosts, while fetchLatestPost fetches by order id into its own
 * LiveData; allPostList is locked on each write because callbacks run on io threads.
 */
package com.calnelor.store.ui.fragments.orders.onGoing

import android.annotation.SuppressLint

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

/**
 * allPostList and paginator are passed in rather than created here, so any other holder of these
 * references sees the same list contents and page numbers.
 */
class OnGoingTabViewModel(schedulerProvider: SchedulerProvider, compositeDisposable: CompositeDisposable,
                          networkHelper: NetworkHelper, private val userRepository: UserRepository,
                          private val postRepository: PostRepository,
                          private val allPostList: ArrayList<Response_data>,
                          private val paginator: PublishProcessor<Int>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {


    /**
     * Starts null and is set to false only by a finished load, so onLoadMore refuses every page
     * until the first result or error has arrived.
     */
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<Response_data>>>()
    val refreshPosts = MutableLiveData<Resource<List<Response_data>>>()
    val fetchLatestPost = MutableLiveData<Resource<List<Response_data>>>()

    var lastId: String? = null
    /**
     * The success handler reads this when a response arrives, so it holds whichever page
     * loadMorePosts or fetchLatestPost set last.
     */
    var pageNumber: Int? = null
    val postsNew = MutableLiveData<Resource<List<Response_data>>>()
    /**
     * Carries a filter name when a first page or refresh is empty: the pipeline always sends
     * "PENDING_PROCESSING", while onNewPost sends the filter it was given.
     */
    val noResponse = MutableLiveData<String>()
    /**
     * Read once with `!!`, so construction throws when no current user is stored; this same user
     * goes with every request.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    /**
     * The pipeline reads this each time a page number arrives, so after onNewPost or
     * fetchLatestPost changes it, later pages load under the new filter.
     */
    var type: String = "PENDING_PROCESSING"


    init {

        // `onBackpressureDrop` discards page numbers that arrive while a request is still running,
        // and `concatMapMaybe` runs requests one at a time in order. No `observeOn` is applied,
        // so results arrive on an io thread, which is why every update uses `postValue`.
        compositeDisposable.add(
                paginator
                        .onBackpressureDrop()
                        .doOnNext {
                            // Marks the screen busy before the request starts, which makes
                            // onLoadMore ignore scroll events until this page finishes.
                            loading.postValue(true)

                        }
                        .concatMapMaybe {
                            postRepository
                                    .fetchHomePostList(type, it, user)
                                    .subscribeOn(Schedulers.io())
                                    .doOnError { t: Throwable ->
                                        loading.postValue(false)
                                        // The error is reported here because the onErrorComplete
                                        // below turns it into an empty completion that the
                                        // subscriber never sees.
                                        handleNetworkError(t)
                                    }
                                    // A failed page ends only its own request, so later pages
                                    // still load.
                                    .toMaybe().onErrorComplete()

                        }
                        .subscribe(
                                {

                                    // If reading the response throws, nothing is posted and
                                    // `loading` is already false.
                                    try {

                                        loading.postValue(false)
                                        // Each page is appended, so after pages 1 to 3 the list
                                        // holds all three in arrival order.
                                        synchronized(allPostList) { allPostList.addAll(it.data.response_data) }

                                        // Only page 1 is checked for emptiness: an empty page 1
                                        // posts noResponse, while an empty page 3 posts an empty
                                        // list to posts.
                                        if (pageNumber != null) {

                                            if (pageNumber == 1) {

                                                if (!it.data.response_data.isNullOrEmpty()) {
                                                    posts.postValue(Resource.success(it.data.response_data))

                                                } else {

                                                    noResponse.postValue("PENDING_PROCESSING")


                                                }

                                            } else {
                                                posts.postValue(Resource.success(it.data.response_data))
                                            }


                                        } else {
                                            posts.postValue(Resource.success(it.data.response_data))
                                        }
                                    } catch (e: Exception) {

                                    }
                                },
                                {
                                    // Request errors are already completed upstream, so this runs
                                    // only if the paginator stream itself fails, and that failure
                                    // ends the subscription for all later pages.
                                    loading.postValue(false)
                                    handleNetworkError(it)
                                }
                        )
        )
    }


    override fun onCreate() {
        // Calls loadMorePosts directly, skipping the loading check that would block while loading
        // is still null.
        loadMorePosts(1)

    }

    private fun loadMorePosts(pageNumber: Int) {
        this.pageNumber = pageNumber


        // When offline no page is sent, but pageNumber has already been updated and loading keeps
        // its old value.
        if (checkInternetConnectionWithMessage()) {
            paginator.onNext(pageNumber)
        }


    }

    fun onLoadMore(pageNumber: Int) {

        // A null value counts as busy, so nothing loads until some earlier load has posted false.
        if (loading.value != null && loading.value == false) {
            loadMorePosts(pageNumber)
        }
    }

    fun removeuser() {
        userRepository.removeToken()
    }


    @SuppressLint("CheckResult")
    fun onNewPost(filterName: String) {

        // Changed before the request so that pagination after this refresh uses the new filter.
        type = filterName

        // Skips the paginator and never sets loading to true, so it can run alongside a page load;
        // it always asks for page 1 and leaves pageNumber as it was.
        compositeDisposable.addAll(
                postRepository
                        .fetchHomePostList(filterName, 1, user)
                        .subscribeOn(schedulerProvider.io())

                        .subscribe(
                                {
                                    try {
                                        // Clear and refill happen under one lock, so no page
                                        // append from the pipeline can land between them.
                                        synchronized(allPostList) {
                                            allPostList.clear()
                                            allPostList.addAll(it.data.response_data)
                                        }
                                        loading.postValue(false)


                                        if (!it.data.response_data.isNullOrEmpty()) {
                                            refreshPosts.postValue(Resource.success(it.data.response_data))
                                        } else {
                                            noResponse.postValue(filterName)
                                        }
                                    } catch (e: Exception) {
                                        // A failure while reading the response is reported as a
                                        // network error, unlike the pipeline's empty catch.
                                        loading.postValue(false)
                                        handleNetworkError(e)
                                    }

                                },
                                { t ->
                                    loading.postValue(false)
                                    handleNetworkError(t)
                                }

                        ))

    }

    @SuppressLint("CheckResult")
    fun fetchLatestPost(
            pageNumber: Int,
            filterName: String,
            order_id: Int
    ) {
        // Both values persist, changing the filter for later pages and how the pipeline's next
        // result is classified.
        type = filterName
        this.pageNumber = pageNumber

        // Sends page 1 with the order id; the result is posted as is, even when empty, and
        // allPostList is not touched.
        compositeDisposable.addAll(
                postRepository
                        .fetchLatestOrder(
                                type,
                                1,
                                order_id,
                                user
                        )
                        .subscribeOn(schedulerProvider.io())
                        .subscribe(
                                {
                                    try {
                                        loading.postValue(false)
                                        fetchLatestPost.postValue(Resource.success(it.data.response_data))


                                    } catch (e: Exception) {

                                    }

                                },
                                { t ->
                                    loading.postValue(false)
                                    handleNetworkError(t)
                                }

                        ))

    }
}
