/*
 * Turns a picked image stream into a created post in two chained stages. onGalleryImageSelected
 * copies the stream into a file under directory on the io scheduler and reads its size. Only when
 * both the file and its size are available does uploadPhotoAndCreatePost upload the file and then
 * create the post from the upload result and the two size values. loading is posted true before
 * the first stage and false at every ending, and the created post is published as an Event through
 * post.
 */
package com.calnelor.store.ui.photo

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.R
import com.calnelor.store.data.model.Post
import com.calnelor.store.data.model.User
import com.calnelor.store.data.repository.PhotoRepository
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.Event
import com.calnelor.store.utils.common.FileUtils
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.InputStream

/**
 * Turns a picked image into a post: saves it under [directory], uploads it and creates the post.
 */
class PhotoViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    userRepository: UserRepository,
    private val photoRepository: PhotoRepository,
    private val postRepository: PostRepository,
    networkHelper: NetworkHelper,
    private val directory: File
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * !! throws if no current user is stored when the model is built. The same user goes to both
     * the upload and the post.
     */
    private val user: User = User(userRepository.getCurrentUser()!!)

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val post: MutableLiveData<Event<Post>> = MutableLiveData()

    override fun onCreate() {}

    fun onGalleryImageSelected(inputStream: InputStream) {
        // When offline, nothing is posted and loading keeps its previous value.
        if (!checkInternetConnectionWithMessage()) return
        loading.postValue(true)
        compositeDisposable.add(
            Single.fromCallable {
                // The copy runs inside fromCallable, so it happens on the io scheduler. A null
                // file or a thrown error both end in onImageUnreadable.
                FileUtils.saveInputStreamToFile(inputStream, directory, "gallery_img_temp", 500)
            }
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    { file ->
                        val size = file?.let { FileUtils.getImageSize(it) }
                        // file?.let leaves size null when file is null, so this single test covers
                        // both a missing file and an unreadable size.
                        if (file != null && size != null) uploadPhotoAndCreatePost(file, size)
                        else onImageUnreadable()
                    },
                    { onImageUnreadable() }
                )
        )
    }

    /**
     * Ends stage-one failures without handleNetworkError, because no network call has run yet. It
     * clears loading and posts try_again through messageStringId.
     */
    private fun onImageUnreadable() {
        loading.postValue(false)
        messageStringId.postValue(Resource.error(R.string.try_again))
    }

    private fun uploadPhotoAndCreatePost(imageFile: File, imageSize: Pair<Int, Int>) {
        compositeDisposable.add(
            photoRepository.uploadPhoto(imageFile, user)
                .flatMap { postRepository.createPost(it, imageSize.first, imageSize.second, user) }
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {
                        loading.postValue(false)
                        // loading is cleared before the Event is posted, so the indicator is
                        // hidden when the confirmation shows.
                        post.postValue(Event(it))
                    },
                    {
                        loading.postValue(false)
                        // The same error path handles a failed upload and a failed post creation.
                        handleNetworkError(it)
                    }
                )
        )
    }
}
