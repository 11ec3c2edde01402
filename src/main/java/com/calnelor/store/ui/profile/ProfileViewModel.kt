/*
 * Exposes the signed-in user's profile as LiveData and runs logout. The user is read once when the
 * view model is built, and onCreate copies its fields into the LiveData. onLogout calls the
 * repository on the io scheduler. On success it clears the stored user and posts the server's
 * message, and on failure it hands the error to handleNetworkError. loading is true for the
 * duration of the call.
 */
package com.calnelor.store.ui.profile

import androidx.lifecycle.MutableLiveData
import com.calnelor.store.data.model.login.Data
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseViewModel
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider
import io.reactivex.disposables.CompositeDisposable

class ProfileViewModel(
    schedulerProvider: SchedulerProvider,
    compositeDisposable: CompositeDisposable,
    networkHelper: NetworkHelper,
    private val userRepository: UserRepository
) : BaseViewModel(schedulerProvider, compositeDisposable, networkHelper) {

    val segment = MutableLiveData<String>()
    val loading = MutableLiveData<Boolean>()
    val showLogoutValue = MutableLiveData<String>()

    val name = MutableLiveData<String>()
    val email = MutableLiveData<String>()
    val phone = MutableLiveData<String>()
    val image = MutableLiveData<String>()
    val address = MutableLiveData<String>()
    val time = MutableLiveData<String>()
    val joinedDate = MutableLiveData<String>()
    val merchantEmail = MutableLiveData<String>()
    val merchantPhone = MutableLiveData<String>()
    /**
     * The !! throws if no user is stored, so this view model can only be built after login. The
     * value is not refreshed afterwards.
     */
    private val user: Data = userRepository.getCurrentUser()!!

    /**
     * postValue delivers on the main thread later, not immediately. phone is converted with
     * toString, and time is never posted here.
     */
    override fun onCreate() {
        segment.postValue(user.other_data.segment)
        name.postValue(user.other_data.name)
        email.postValue(user.other_data.email)
        phone.postValue(user.other_data.phone.toString())
        image.postValue(user.other_data.profile_image)
        address.postValue(user.other_data.address)

        merchantEmail.postValue(user.other_data.merchant_details.email)
        merchantPhone.postValue(user.other_data.merchant_details.phone)


        image.postValue(user.other_data.profile_image)
        joinedDate.postValue(user.other_data.joined_date)
    }

    fun onLogout() {
        loading.postValue(true)
        // The subscription is added to compositeDisposable so it is disposed along with it. There
        // is no observeOn, so the callbacks run on an io thread, which is why they use postValue.
        compositeDisposable.addAll(userRepository.doUserLogout(user)
            .subscribeOn(schedulerProvider.io())
            .subscribe({
                // The stored user is removed before the message is posted, so whatever reacts to
                // the logout message already finds no current user.
                userRepository.removeCurrentUser()
                loading.postValue(false)
                showLogoutValue.postValue(it.message)
            }, {
                loading.postValue(false)
                handleNetworkError(it)
            })
        )
    }
}
