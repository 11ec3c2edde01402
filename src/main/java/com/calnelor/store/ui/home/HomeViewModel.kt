/*
 * Keeps every loaded post in allPostList and publishes each newly fetched page through posts, with
 * loading set to true while a request runs. loadMorePosts sends the ids of the first and last
 * posts already held, so each request is anchored to the current list. onNewPost inserts at the
 * front and publishes a full copy through refreshPosts, while posts carries only the newest page.
 */
package com.calnelor.store.ui.home

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.User
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

/**
 * The post list: the first page on create, the next one each time the list is scrolled to its end.
 */
class HomeViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * getCurrentUser() must return a user when this model is built; otherwise !! throws. The same
     * user is sent with every fetch.
     */
    private val user: User = User(userRepository.getCurrentUser()!!)
    private val allPostList = ArrayList<Post>()

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val posts: MutableLiveData<Resource<List<Post>>> = MutableLiveData()
    val refreshPosts: MutableLiveData<Resource<List<Post>>> = MutableLiveData()

    override fun onCreate() {
        loadMorePosts()
    }

    /**
     * loading.value is null until the first request posts true. null is not false, so this does
     * nothing until a load has passed the internet check and started.
     */
    fun onLoadMore() {
        if (loading.value == false) loadMorePosts()
    }

    /**
     * Puts a post the user has just created on top of the list.
     */
    fun onNewPost(post: Post) {
        allPostList.add(0, post)
        // A copy is posted, so later changes to allPostList do not alter the list that observers
        // already hold.
        refreshPosts.postValue(Resource.success(ArrayList(allPostList)))
    }

    private fun loadMorePosts() {
        // When offline, nothing is fetched and loading keeps its previous value.
        if (!checkInternetConnectionWithMessage()) return
        // The first fetch has no posts, so both ids fall back to the default.
        val firstPostId = allPostList.firstOrNull()?.id ?: ""
        val lastPostId = allPostList.lastOrNull()?.id ?: ""
        // postValue is used here and in both callbacks because, with no observeOn, the subscriber
        // runs on the io scheduler.
        loading.postValue(true)
        compositeDisposable.add(
            postRepository.fetchPostList(firstPostId, lastPostId, user)
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {
                        // The page is appended before it is published, so the next loadMorePosts
                        // already anchors on its last id.
                        allPostList.addAll(it)
                        loading.postValue(false)
                        // Carries only this page (it), not the whole accumulated list.
                        posts.postValue(Resource.success(it))
                    },
                    {
                        // loading is cleared on failure too; otherwise onLoadMore would never
                        // fetch again.
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )
    }
}
