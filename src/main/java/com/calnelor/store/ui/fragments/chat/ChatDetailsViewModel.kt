/*
 * Holds the state of one chat conversation and hands it to the screen as LiveData. viewChat and
 * sendMessage each subscribe to a PostRepository call on the io scheduler, clear loading, and then
 * post either the returned data or a fixed noResponse text; errors go to handleNetworkError.
 * onLoadMore and loadMorePosts push page numbers into the injected paginator processor, guarded by
 * the loading flag and the last requested page. The current user is read once at construction and
 * passed to both repository calls.
 */
package com.calnelor.store.ui.fragments.chat

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.MessageSendResponse
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.remote.request.UserDetailChat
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

class ChatDetailsViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val postRepository: PostRepository,
    private val allPostList: ArrayList<UserDetailChat.Data.Chat>,
    private val paginator: PublishProcessor<Int>
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {
    /**
     * Last page handed to the paginator; it is null until the first request, so any page number is
     * accepted then.
     */
    var pageNumber: Int? = null
    val loading = MutableLiveData<Boolean>()
    val posts = MutableLiveData<Resource<List<UserDetailChat.Data.Chat>>>()
    val sentMessage = MutableLiveData<Resource<MessageSendResponse.Data>>()
    val refreshPosts = MutableLiveData<Resource<List<UserDetailChat.Data.Chat>>>()
    val fetchLatestPost = MutableLiveData<Resource<List<UserDetailChat.Data.Chat>>>()
    /**
     * Read once; the !! makes construction throw a NullPointerException when the repository
     * returns no current user.
     */
    private val user: Data = userRepository.getCurrentUser()!!
    val noResponse = MutableLiveData<String>()
    val postsNew = MutableLiveData<Resource<List<UserDetailChat.Data.Chat>>>()


    private fun loadMorePosts(pageNumber : Int): Unit {
        // Only request a page that differs from the last requested one
        if (this.pageNumber == null || this.pageNumber != pageNumber) {
            // Example: with the last page at 2, a call with 3 stores 3 and emits it, and a second
            // call with 3 does nothing.
            this.pageNumber = pageNumber
            // The page is stored before the connectivity check, so an offline call still counts as
            // the last requested page.
            if (checkInternetConnectionWithMessage()) {
                paginator.onNext(pageNumber)
            }
        }
    }

    val name = MutableLiveData<String>()
    val profile = MutableLiveData<String>()


    fun onLoadMore(pageNumber: Int): Unit {
        // A null loading value, before anything has been posted to it, blocks paging just as true
        // does.
        if (loading.value != null) {
            if (loading.value == false) {
                loadMorePosts(pageNumber)
            }
        }
    }


    fun sendMessage(message: String, userId: String): Unit {
        // Results arrive on an io thread, so the LiveData fields are updated with postValue rather
        // than setValue.
        compositeDisposable.addAll(
            postRepository.sendMessage(message, userId, user)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        // An exception thrown while reading the response is reported as an error.
                        try {

                            loading.postValue(false)

                            // An empty message text counts as no reply and goes to noResponse
                            // instead of sentMessage.
                            if (it.data.chat.message.length > 0) {
                                sentMessage.postValue(Resource.success(it.data))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        } catch (e: Exception) {
                            handleNetworkError(e)
                        }
                    },
                    {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )


    }

    fun viewChat(userId: String): Unit {
        compositeDisposable.addAll(
            postRepository.fetchAllChatsDetails(user, userId)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    {
                        try {

                            loading.postValue(false)

                            // The header name is taken from the first chat entry, so name and
                            // profile are set only when the list is non-empty.
                            if (it.data.chat.size > 0) {
                                name.postValue(it.data.chat[0].username)
                                profile.postValue(it.data.user_image)
                                // The same list goes to both refreshPosts and posts, so observers
                                // of either one receive it.
                                refreshPosts.postValue(Resource.success(it.data.chat))
                                posts.postValue(Resource.success(it.data.chat))
                            } else {
                                noResponse.postValue("No order available")
                            }
                        } catch (e: Exception) {

                        }

                    },
                    {
                        loading.postValue(false)
                        handleNetworkError(it)
                    }
                )
        )


    }


    override fun onCreate() {
    }
}
