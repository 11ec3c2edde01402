/*
 * Holds the state of an add-item form. onCreate publishes the stored segment.
 * onGalleryImageSelected copies a picked image stream into a file on the io scheduler, then
 * publishes that file or a retry message. The loading flag is set before the copy and cleared on
 * both outcomes.
 */
package com.calnelor.store.ui.addItem

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.R
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.common.FileUtils
import com.calnelor.store.utils.common.Resource
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable

import java.io.File
import java.io.InputStream

/**
 * State of an add-item form: the store's segment, which decides the fields it shows, and the
 * picked item image, saved under [directory].
 */
class AddItemViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository,
    private val directory: File
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val segment: MutableLiveData<String> = MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val image: MutableLiveData<File> = MutableLiveData()

    override fun onCreate() {
        // Read from the repository each time onCreate runs. The value is posted, so observers
        // receive it later on the main thread.
        segment.postValue(userRepository.getSegment())
    }

    fun onGalleryImageSelected(inputStream: InputStream) {
        loading.postValue(true)
        compositeDisposable.add(
            Single.fromCallable {
                // Every pick passes the same base name and directory to FileUtils. The other
                // arguments are passed through unchanged.
                FileUtils.saveInputStreamToFile(inputStream, directory, "item_img_temp", 500)
            }
                .subscribeOn(schedulerProvider.io())
                .subscribe(
                    {
                        loading.postValue(false)
                        image.postValue(it)
                    },
                    {
                        loading.postValue(false)
                        // Every failure of the copy shows the same try-again message, whatever its
                        // cause. The image LiveData keeps its previous file.
                        messageStringId.postValue(Resource.error(R.string.try_again))
                    }
                )
        )
    }
}
