/*
 * Exposes the fields of one chat entry to its row. name, profile and user_id are derived with
 * Transformations.map from the base class's data, so each one updates whenever a new entry is
 * bound.
 */
package com.calnelor.store.ui.fragments.chat.adapter

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import com.calnelor.store.data.remote.request.GetAllChats
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseItemViewModel
import com.calnelor.store.utils.log.Logger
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
) : BaseItemViewModel<GetAllChats.Data.ResponseData>(schedulerProvider, compositeDisposable, networkHelper) {
    /**
     * Construction throws if no current user is stored, because of the !! on getCurrentUser.
     */
    private val user = userRepository.getCurrentUser()!!
    val name: LiveData<String> = Transformations.map(data) {
        it.user_name
    }
    val profile: LiveData<String> = Transformations.map(data) {
        it.user_image
    }
    val user_id: LiveData<Int>? = Transformations.map(data) {
        it.user_id
    }
    companion object {
        const val TAG = "PostItemViewModel"
    }
    override fun onCreate() {
        Logger.d(TAG, "onCreate called")
    }
}
