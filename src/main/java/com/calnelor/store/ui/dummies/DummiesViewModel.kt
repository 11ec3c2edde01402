/*
 * Loads one fixed dummy list through DummyRepository on the io scheduler and publishes a loading
 * flag and the result. Failures go to the base class's network handling.
 */
package com.calnelor.store.ui.dummies

import androidx.lifecycle.MutableLiveData

import com.calnelor.store.data.model.Dummy
import com.calnelor.store.data.repository.DummyRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import io.reactivex.disposables.CompositeDisposable

class DummiesViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val dummyRepository: DummyRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    companion object {
        /**
         * Every load asks for this same list id.
         */
        const val DUMMY_LIST_ID = "123"
    }

    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val dummies: MutableLiveData<List<Dummy>> = MutableLiveData()

    /**
     * Loads the list once; a view model that already holds it does not ask again.
     */
    override fun onCreate() {
        // value stays null until a posted result has been applied on the main thread. A second
        // onCreate while the first request is running therefore starts another request.
        if (dummies.value == null && checkInternetConnectionWithMessage()) {
            loading.postValue(true)
            compositeDisposable.add(
                dummyRepository.fetchDummy(DUMMY_LIST_ID)
                    .subscribeOn(schedulerProvider.io())
                    .subscribe(
                        {
                            loading.postValue(false)
                            // The list replaces any earlier value. Observers get it on the main
                            // thread.
                            dummies.postValue(it)
                        },
                        {
                            loading.postValue(false)
                            handleNetworkError(it)
                        }
                    )
            )
        }
    }
}
