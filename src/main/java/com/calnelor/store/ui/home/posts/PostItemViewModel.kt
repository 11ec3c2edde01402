/*
 * Derives a post row's display values from the base class's data LiveData and sends like or unlike
 * requests for that post. Each exposed value is a Transformations.map of data, so it is recomputed
 * whenever data changes. That includes when onLikeClick passes the post returned by the server to
 * updateData.
 */
package com.calnelor.store.ui.home.posts

import android.text.format.DateFormat
import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations

import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.User
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

class PostItemViewModel @Inject constructor(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) : BaseItemViewModel<Post>(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * !! throws if no current user is stored when the model is built. user.id decides isLiked.
     */
    private val user: User = User(userRepository.getCurrentUser()!!)

    val name: LiveData<String> = Transformations.map(data) { it.user.name }
    val postTime: LiveData<String> = Transformations.map(data) {
        // Two-digit day and hour, abbreviated month name, a 12-hour clock and an AM/PM marker.
        DateFormat.format("dd MMM yyyy, hh:mm a", it.createdAt).toString()
    }
    val imageUrl: LiveData<String> = Transformations.map(data) { it.imageUrl }
    /**
     * A null likedBy counts as 0 likes and as not liked.
     */
    val likesCount: LiveData<Int> = Transformations.map(data) { it.likedBy?.size ?: 0 }
    val isLiked: LiveData<Boolean> = Transformations.map(data) {
        it.likedBy?.any { liker -> liker.id == user.id } ?: false
    }

    override fun onCreate() {}

    /**
     * Likes the post, or unlikes it when the user already likes it, and shows the answer's post.
     */
    fun onLikeClick() {
        // Nothing happens until a post is bound.
        val post = data.value ?: return
        if (!checkInternetConnectionWithMessage()) return
        // isLiked.value is only kept current while something observes it. A null value takes the
        // like branch.
        val call = if (isLiked.value == true) postRepository.makeUnlikePost(post, user)
        else postRepository.makeLikePost(post, user)
        // The returned post goes to updateData from the io scheduler; there is no observeOn.
        compositeDisposable.add(
            call.subscribeOn(schedulerProvider.io())
                .subscribe({ updateData(it) }, { handleNetworkError(it) })
        )
    }
}
