/*
 * Backs the add-option screen: it loads the option types for the current user as soon as it is
 * constructed and sends new or updated options to PostRepository. Each request sets loading to
 * true and back to false when it ends. Results are posted to getModelOptionsTypes or
 * addOptionsResponse for the activity to observe. Work is subscribed on an io scheduler, and
 * postValue is used because it may be called from a background thread.
 */
package com.calnelor.store.ui.settings.otherSection.addOptions

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.model.options.ModelAddOptions
import com.calnelor.store.data.model.options.ModelOptionTypes
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class AddOptionsViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    userRepository: UserRepository,
    private val postRepository: PostRepository
) :
    BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    /**
     * Read once in init and passed to every repository call.
     */
    private val user: Data

    /**
     * Empty because the types fetch runs in init instead.
     */
    override fun onCreate() {}

    val loading = MutableLiveData<Boolean>()
    val getModelOptionsTypes = MutableLiveData<ModelOptionTypes>()
    val addOptionsResponse = MutableLiveData<ModelAddOptions>()

    init {

        // The !! throws if there is no current user, so this view model cannot be constructed
        // without one.
        user = userRepository.getCurrentUser()!!
        loading.postValue(true)

        //fetch types
        compositeDisposable.add(
            postRepository.fetchAllOptionsTypes(user)
                .subscribeOn(Schedulers.io())
                .doOnError {
                    // Errors clear loading both here and again in the error consumer below.
                    loading.postValue(false)
                }
                .subscribe(
                    {
                        loading.postValue(false)
                        getModelOptionsTypes.postValue(it)
                    },
                    {
                        // On the error path no types are posted, so the activity's typeId stays 0
                        // and save keeps asking for a type.
                        handleNetworkError(it)
                        loading.postValue(false)
                    }
                )
        )

    }

    fun onAddOptions(name: String, typeId: Int, status: Int) {
        // When the connectivity check fails, nothing is sent and loading is not touched.
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.addOptions(name,typeId,status,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            // The activity finishes on any value posted here.
                            addOptionsResponse.postValue(it)
                        },
                        {
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )

            )
        }
    }


    /**
     * Follows the same flow as onAddOptions but also passes the existing id, and converts typeId
     * to a String for this repository call.
     */
    fun onAddOptionsWithId(id: String,name: String, typeId: Int, status: Int) {
        if (checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.addAll(
                postRepository.addOptionsWithId(id,name,typeId.toString(),status,user)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            addOptionsResponse.postValue(it)
                        },
                        {
                            handleNetworkError(it)
                            loading.postValue(false)
                        }
                    )

            )
        }
    }


}
