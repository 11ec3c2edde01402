/*
 * Loads the current user's chat list page by page and publishes the results through LiveData for
 * the chat screen. Page numbers go into the paginator processor, and the chain started in init
 * fetches each page in turn, appends it to the shared allPostList and posts it to posts. The
 * loading flag shows whether a request is running. onCreate requests page 1, and onLoadMore asks
 * for later pages only once loading is false. onNewPost and fetchLatestPost each fetch page 1
 * again outside the paginator: the first replaces allPostList and the second leaves it as it is.
 */
package com.calnelor.store.ui.fragments.chat

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.remote.request.GetAllChats
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList

class ChatViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<GetAllChats.Data.ResponseData>,
    private val paginator: PublishProcessor<Int>,
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {
    /**
     * Last page number sent to the paginator or set by a refresh; null until the first request,
     * which lets page 1 through the check in loadMorePosts.
     */
    var pageNumber: Int? = null
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<GetAllChats.Data.ResponseData>>>()
    val refreshPosts = MutableLiveData<Resource<List<GetAllChats.Data.ResponseData>>>()
    val fetchLatestPost = MutableLiveData<Resource<List<GetAllChats.Data.ResponseData>>>()
    /**
     * Receives a message when a fetched page holds no entries, in place of a posts, refreshPosts
     * or fetchLatestPost update.
     */
    val noResponse = MutableLiveData<String>()
  val postsNew = MutableLiveData<Resource<List<GetAllChats.Data.ResponseData>>>()
    /**
     * The !! makes construction throw if getCurrentUser returns null, so a current user must exist
     * before this view model is built.
     */
    private val user = userRepository.getCurrentUser()!!
    init {
        compositeDisposable.add(
             paginator
                .onBackpressureDrop()
                .doOnNext {
                    // Setting loading to true before the request starts makes onLoadMore ignore
                    // scroll events until this page settles.
                    loading.postValue(true)
                }
                .concatMapMaybe {
                    // Fetches the emitted page. A failed page ends only its own request, so later
                    // pages still load.
                    postRepository.fetchAllChats(it,user)
                        .subscribeOn(Schedulers.io())

                        .doOnError { e ->

                            loading.postValue(false)

                            // Loading has to be cleared here, because onErrorComplete swallows the
                            // error and the subscriber's callbacks never see it.
                            handleNetworkError(e)

                        }
                        .toMaybe().onErrorComplete()
                }
                .subscribe(
                    { response ->
                        try {
                            // Pages are appended in arrival order; concatMapMaybe runs one
                            // request at a time, so order matches requests.
                            loading.postValue(false)
                            // The lock is needed because onNewPost clears and refills the same
                            // list from its own subscription on an io thread.
                            synchronized(allPostList) { allPostList.addAll(response.data.response_data) }
                            if (response.data.response_data.isNotEmpty()) {
                                // Only the newly fetched page is posted, not the whole list;
                                // allPostList holds everything loaded so far.
                                posts.postValue(Resource.success(response.data.response_data))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        }
                        catch (e:Exception){

                        }
                    },

                    { throwable ->

                        loading.postValue(false)

                        // Per-page failures are swallowed inside concatMapMaybe, so this runs only
                        // for errors from the outer chain itself.
                        handleNetworkError(throwable)

                    }
                )

        )

    }
    override fun onCreate() {
        // Each creation starts from page 1; if the device is offline, nothing is requested and
        // pageNumber stays null.
        loadMorePosts(1)
    }
    private fun loadMorePosts(pageNumber: Int) {
        // Asking for the page already recorded does nothing. The number is recorded only when
        // the page is asked for, so a page asked for offline is asked for again later.
        if (this.pageNumber == null || this.pageNumber != pageNumber) {
            if (checkInternetConnectionWithMessage()) {
                this.pageNumber = pageNumber
                paginator.onNext(pageNumber)
            }
        }
    }

    fun onLoadMore(pageNumber: Int) {
        // Example: loading is null before the first response and true while a request runs, so
        // both cases are ignored; only false lets the page through.
        if (loading.value != null && loading.value == false) {
            loadMorePosts(pageNumber)
        }
    }
    fun onNewPost(pageNumber: Int, s: String) {
        // The given number is recorded but page 1 is what gets fetched, so after onNewPost(3, s) a
        // call to loadMorePosts(3) does nothing, while loadMorePosts(4) still goes ahead.
        this.pageNumber = pageNumber
        compositeDisposable.addAll(
            postRepository.fetchAllChats(1,user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        try {
                            // Clearing and refilling under one lock keeps the paginator from
                            // appending a page halfway through the replacement.
                            synchronized(allPostList) {
                                allPostList.clear()
                                allPostList.addAll(response.data.response_data)
                            }
                            loading.postValue(false)
                            if (response.data.response_data.isNotEmpty()) {
                                refreshPosts.postValue(Resource.success(response.data.response_data))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        }
                        catch (e:Exception){
                            loading.postValue(false)
                            handleNetworkError(e)
                        }
                    },

                    { throwable ->

                        loading.postValue(false)

                        handleNetworkError(throwable)

                    }
                )

        )
    }
    /**
     * Fetches page 1 like onNewPost but leaves allPostList untouched, and posts the result to
     * fetchLatestPost rather than refreshPosts.
     */
    fun fetchLatestPost(pageNumber: Int, s: String,order_id:Int) {
        this.pageNumber = pageNumber
        compositeDisposable.addAll(
            postRepository.fetchAllChats(1,user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { response ->
                        try {
                            loading.postValue(false)
                            if (response.data.response_data.isNotEmpty()) {
                                fetchLatestPost.postValue(Resource.success(response.data.response_data))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        }
                        catch (e:Exception){

                        }
                    },

                    { throwable ->

                        loading.postValue(false)

                        handleNetworkError(throwable)

                    }
                )

        )
    }
}
