/*
 * Supplies Dagger bindings for one BaseActivity: a list layout manager, a product adapter, and one
 * ViewModel per screen type. Each ViewModel provider follows the same path. Dagger resolves the
 * listed parameters, and the method wraps a constructor call in a lambda handed to
 * ViewModelProviderFactory. ViewModelProviders.of(activity, ...).get(...) then returns the
 * instance held in the activity's ViewModelStore, so the constructor lambda matters only the first
 * time a class is requested there. Lookups are keyed by the ViewModel class, so every injection of
 * the same type within one activity gets the same object, and that object survives configuration
 * changes. No method carries a scope annotation, so the layout manager and adapter are built anew
 * for each injection.
 */
package com.calnelor.store.di.module

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.calnelor.store.data.model.response.GetProductsResponse
import com.calnelor.store.data.repository.DummyRepository
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.activity.AllDrivers.AllDriversViewModel
import com.calnelor.store.ui.activity.addInventory.AddInventoryViewModel
import com.calnelor.store.ui.activity.addNewItem.AddNewItemViewModel
import com.calnelor.store.ui.activity.addVariant.AddVariantViewModel
import com.calnelor.store.ui.activity.forgotpassword.ForgotPasswordViewModel
import com.calnelor.store.ui.activity.forgotpassword.otpVerification.OtpVerificatonViewModel
import com.calnelor.store.ui.activity.mappingOptions.AddMappingViewModel
import com.calnelor.store.ui.activity.orderStastics.OrderStasticsViewModel
import com.calnelor.store.ui.activity.orderdetails.OrderDetailsViewModel
import com.calnelor.store.ui.activity.searchProduct.SearchProductViewModel
import com.calnelor.store.ui.activity.showStyles.ShowStylesViewModel
import com.calnelor.store.ui.addItem.AddItemViewModel
import com.calnelor.store.ui.base.BaseActivity
import com.calnelor.store.ui.dummy.DummyViewModel
import com.calnelor.store.ui.fragments.chat.ChatDetailsViewModel
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsPostsAdapter
import com.calnelor.store.ui.login.LoginViewModel
import com.calnelor.store.ui.main.MainSharedViewModel
import com.calnelor.store.ui.main.MainViewModel
import com.calnelor.store.ui.profile.ProfileViewModel
import com.calnelor.store.ui.settings.otherSection.OtherSectionViewModel
import com.calnelor.store.ui.settings.otherSection.addOptions.AddOptionsViewModel
import com.calnelor.store.ui.settings.transactionsManagement.cashout.CashOutTransactionViewModel
import com.calnelor.store.ui.settings.transactionsManagement.cashout.cashoutRequest.CashRequestViewModel
import com.calnelor.store.ui.settings.transactionsManagement.earnings.EarningsViewModel
import com.calnelor.store.ui.settings.transactionsManagement.walletTransactions.WalletTransactionsViewModel
import com.calnelor.store.ui.splash.SplashViewModel
import com.calnelor.store.utils.ViewModelProviderFactory
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

import java.io.File

/**
 * ActivityModule is a dependency injection module used to
 * provide activity specific dependencies
 */
@Module
class ActivityModule(private val activity: BaseActivity<*>) {

    /**
     * Unscoped, so each injection point gets its own manager. A LinearLayoutManager can be
     * attached to only one RecyclerView at a time, so a shared instance would fail once a second
     * list used it. It takes the activity as its Context and keeps the default vertical
     * orientation.
     */
    @Provides
    fun provideLinearLayoutManager() = LinearLayoutManager(activity)

    /**
     * Each call yields a fresh adapter backed by a new empty list of ItemsBean, so the list starts
     * with zero rows until data is pushed into it after injection. The adapter receives the
     * activity's Lifecycle rather than the activity itself.
     */
    @Provides
    fun provideAllItemsPostsAdapter() =
        AllItemsPostsAdapter(activity.lifecycle, ArrayList<GetProductsResponse.DataBean.ItemsBean>())

    /**
     * Dagger resolves all four parameters on every call. They reach a SplashViewModel only if none
     * is already stored for this activity; otherwise get returns the stored one and these
     * arguments are discarded.
     */
    @Provides
    fun provideSplashViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository
    ): SplashViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(SplashViewModel::class) {
            // Runs only when the store has no SplashViewModel entry, such as on the first
            // injection after launch. After a rotation, the recreated activity shares the retained
            // store, so get answers from it and this constructor is skipped.
            SplashViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository)
        }
    ).get(SplashViewModel::class.java)

    /**
     * Same lookup-or-create flow as the splash provider. ProfileViewModel depends on
     * UserRepository alone, with no PostRepository.
     */
    @Provides
    fun provideProfileViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository
    ): ProfileViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(ProfileViewModel::class) {
            ProfileViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository)
        }
    ).get(ProfileViewModel::class.java)

    /**
     * The only provider that takes DummyRepository instead of UserRepository. When copying a
     * provider like this one, change the factory's KClass, the constructor and the get class
     * together, so that the stored key and the created object name the same type.
     */
    @Provides
    fun provideDummyViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        dummyRepository: DummyRepository
    ): DummyViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(DummyViewModel::class) {
            DummyViewModel(schedulerProvider, compositeDisposable, networkHelper, dummyRepository)
        }
    ).get(DummyViewModel::class.java)

    /**
     * LoginViewModel uses the same four dependencies as the splash and profile providers. A stored
     * instance is reused, so injected values apply only on first creation.
     */
    @Provides
    fun provideLoginViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository
    ): LoginViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(LoginViewModel::class) {
            LoginViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository)
        }
    ).get(LoginViewModel::class.java)

    /**
     * Takes both repositories. Inside the lambda, it also passes the module's activity and a new
     * PublishProcessor.
     */
    @Provides
    fun provideOrderDetailsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): OrderDetailsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(OrderDetailsViewModel::class) {
            // The PublishProcessor is created inside the lambda, so a processor exists only when a
            // new OrderDetailsViewModel is built, and only that ViewModel holds it. The activity
            // passed is the one this module held when the ViewModel was first created.
            OrderDetailsViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(OrderDetailsViewModel::class.java)

    /**
     * Dagger binds by return type, so this method's name need not match ShowStylesViewModel, and
     * renaming it changes nothing at injection sites.
     */
    @Provides
    fun provideStylesViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): ShowStylesViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(ShowStylesViewModel::class) {
            // Gets its own PublishProcessor, separate from the one any other ViewModel receives,
            // since each lambda calls create independently.
            ShowStylesViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(ShowStylesViewModel::class.java)

    /**
     * The binding is for SearchProductViewModel regardless of the method name. It matches the
     * order-details pattern except that no PublishProcessor is passed.
     */
    @Provides
    fun provideSearchMenuViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): SearchProductViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(SearchProductViewModel::class) {
            SearchProductViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity
            )
        }
    ).get(SearchProductViewModel::class.java)

    /**
     * Same six-argument construction as the order-details provider: both repositories, the
     * activity, and a fresh processor.
     */
    @Provides
    fun provideAddVAriantViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AddVariantViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddVariantViewModel::class) {
            AddVariantViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(AddVariantViewModel::class.java)

    /**
     * AddInventoryViewModel is created with the same argument list as AddVariantViewModel. Each
     * one still receives a separate processor and a separate store entry.
     */
    @Provides
    fun provideAddInventoryViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AddInventoryViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddInventoryViewModel::class) {
            AddInventoryViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(AddInventoryViewModel::class.java)

    /**
     * Follows the six-argument pattern. Its processor is created only if no AddMappingViewModel is
     * stored for this activity yet.
     */
    @Provides
    fun provideAddMappingViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AddMappingViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddMappingViewModel::class) {
            AddMappingViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(AddMappingViewModel::class.java)

    /**
     * Requires a File binding from elsewhere in the graph. The lambda captures that File, so a
     * later call with a different File leaves an already stored AddNewItemViewModel unchanged.
     */
    @Provides
    fun provideAddNewItemViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository,
        directory: File
    ): AddNewItemViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddNewItemViewModel::class) {
            // The File takes the place the other six-argument providers give to a
            // PublishProcessor; no processor is created here.
            AddNewItemViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, directory
            )
        }
    ).get(AddNewItemViewModel::class.java)

    /**
     * Six-argument pattern with a fresh processor, like the order-details and variant providers.
     */
    @Provides
    fun provideAllDriversViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AllDriversViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AllDriversViewModel::class) {
            AllDriversViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository, activity, PublishProcessor.create()
            )
        }
    ).get(AllDriversViewModel::class.java)

    /**
     * Takes the injected File directory. Unlike AddNewItemViewModel, it receives no PostRepository
     * and no activity.
     */
    @Provides
    fun provideAddItemViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        directory: File
    ): AddItemViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddItemViewModel::class) {
            // Five constructor arguments, with the File last.
            AddItemViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, directory
            )
        }
    ).get(AddItemViewModel::class.java)

    /**
     * Receives the five common dependencies and nothing tied to the activity, so the ViewModel
     * holds no activity reference.
     */
    @Provides
    fun provideOtherSectionViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): OtherSectionViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(OtherSectionViewModel::class) {
            OtherSectionViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository
            )
        }
    ).get(OtherSectionViewModel::class.java)

    /**
     * Same five-argument construction as the other-section provider. A separate store entry keeps
     * the two instances independent.
     */
    @Provides
    fun provideAddOptionsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AddOptionsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(AddOptionsViewModel::class) {
            AddOptionsViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository
            )
        }
    ).get(AddOptionsViewModel::class.java)

    /**
     * Five-argument pattern. Repeated injections within one activity return the same
     * CashRequestViewModel.
     */
    @Provides
    fun provideCashRequestViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): CashRequestViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(CashRequestViewModel::class) {
            CashRequestViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository
            )
        }
    ).get(CashRequestViewModel::class.java)

    /**
     * Needs only PostRepository; no UserRepository is requested, so Dagger does not have to
     * resolve one for this binding.
     */
    @Provides
    fun provideForgotPasswordViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        postRepository: PostRepository
    ): ForgotPasswordViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(ForgotPasswordViewModel::class) {
            ForgotPasswordViewModel(
                schedulerProvider, compositeDisposable, networkHelper, postRepository
            )
        }
    ).get(ForgotPasswordViewModel::class.java)

    /**
     * Mirrors the forgot-password provider exactly but is stored under its own class key, so the
     * two ViewModels never share an instance.
     */
    @Provides
    fun provideOtpVerificationViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        postRepository: PostRepository
    ): OtpVerificatonViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(OtpVerificatonViewModel::class) {
            OtpVerificatonViewModel(
                schedulerProvider, compositeDisposable, networkHelper, postRepository
            )
        }
    ).get(OtpVerificatonViewModel::class.java)

    /**
     * Five injected dependencies plus two objects built in the lambda.
     */
    @Provides
    fun provideChatDetailsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): ChatDetailsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(ChatDetailsViewModel::class) {
            // Each new ChatDetailsViewModel starts with its own empty ArrayList and its own
            // PublishProcessor. Injecting it again in the same activity returns the stored
            // instance, so the existing list and processor carry over rather than resetting.
            ChatDetailsViewModel(
                schedulerProvider, compositeDisposable, networkHelper,
                userRepository, postRepository, ArrayList(), PublishProcessor.create()
            )
        }
    ).get(ChatDetailsViewModel::class.java)

    /**
     * Five-argument pattern: the wallet ViewModel is stored per activity and built only on first
     * request.
     */
    @Provides
    fun provideWalletTransactionsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): WalletTransactionsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(WalletTransactionsViewModel::class) {
            WalletTransactionsViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository
            )
        }
    ).get(WalletTransactionsViewModel::class.java)

    /**
     * Same construction as the wallet provider, under a separate class key.
     */
    @Provides
    fun provideCashOutTransactionViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): CashOutTransactionViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(CashOutTransactionViewModel::class) {
            CashOutTransactionViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository,
                postRepository
            )
        }
    ).get(CashOutTransactionViewModel::class.java)

    /**
     * Five-argument pattern. Parameters resolved on later calls are unused once an
     * EarningsViewModel is stored.
     */
    @Provides
    fun provideEarningsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): EarningsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(EarningsViewModel::class) {
            EarningsViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository
            )
        }
    ).get(EarningsViewModel::class.java)

    /**
     * Binds OrderStasticsViewModel by return type. The method name spells the word differently,
     * which has no effect on injection.
     */
    @Provides
    fun provideOrderStatisticsViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): OrderStasticsViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(OrderStasticsViewModel::class) {
            OrderStasticsViewModel(
                schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository
            )
        }
    ).get(OrderStasticsViewModel::class.java)

    /**
     * Four dependencies, like the splash and login providers, with UserRepository as the only
     * repository.
     */
    @Provides
    fun provideMainViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository
    ): MainViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(MainViewModel::class) {
            MainViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository)
        }
    ).get(MainViewModel::class.java)

    /**
     * The ViewModel lives in the activity's store. Every consumer injected through this module for
     * the same activity therefore receives the same MainSharedViewModel, and any state it holds is
     * visible to all of them. It takes no repository.
     */
    @Provides
    fun provideMainSharedViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper
    ): MainSharedViewModel = ViewModelProviders.of(
        activity, ViewModelProviderFactory(MainSharedViewModel::class) {
            // Three constructor arguments; this is the smallest ViewModel construction in the
            // module.
            MainSharedViewModel(schedulerProvider, compositeDisposable, networkHelper)
        }
    ).get(MainSharedViewModel::class.java)

}
