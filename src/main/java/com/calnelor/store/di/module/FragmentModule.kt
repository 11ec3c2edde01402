/*
 * Supplies a fragment's Dagger dependencies: list layout managers, list adapters and ViewModels,
 * all tied to the one BaseFragment given to the constructor. Adapters and the layout manager are
 * built fresh on each request. Each ViewModel provider instead asks the Android ViewModelProvider
 * for the class and only builds a new instance when none is stored yet. Most ViewModels are stored
 * with the fragment. MainSharedViewModel and RejectedOrdersViewModel are stored with the host
 * activity, so other fragments of that activity can reach the same instances. Scheduler,
 * disposable, network and repository arguments are resolved by the component graph this module is
 * installed in.
 */
package com.calnelor.store.di.module

import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager

import com.calnelor.store.data.repository.DummyRepository
import com.calnelor.store.data.repository.PhotoRepository
import com.calnelor.store.data.repository.PostRepository
import com.calnelor.store.data.repository.UserRepository
import com.calnelor.store.ui.base.BaseFragment
import com.calnelor.store.ui.dummies.DummiesAdapter
import com.calnelor.store.ui.dummies.DummiesViewModel
import com.calnelor.store.ui.fragments.chat.ChatViewModel
import com.calnelor.store.ui.fragments.chat.adapter.AllChatsAdapter
import com.calnelor.store.ui.fragments.menu.MenuOrdersViewModel
import com.calnelor.store.ui.fragments.menu.allItems.AllItemsMenuViewModel
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsPostsAdapter
import com.calnelor.store.ui.fragments.menu.outofstock.OutOfStockMenuViewModel
import com.calnelor.store.ui.fragments.menu.outofstock.posts.OutOfStockPostsAdapter
import com.calnelor.store.ui.fragments.orders.OnGoingOrdersViewModel
import com.calnelor.store.ui.fragments.orders.newOrders.NewOrdersViewModel
import com.calnelor.store.ui.fragments.orders.newOrders.posts.NewOrdersAdapter
import com.calnelor.store.ui.fragments.orders.onGoing.OnGoingTabViewModel
import com.calnelor.store.ui.fragments.orders.onGoing.posts.OnGoingPostsAdapter
import com.calnelor.store.ui.fragments.orders.pickedUp.PickedUpTabViewModel
import com.calnelor.store.ui.fragments.orders.pickedUp.posts.PickedUpPostsAdapter
import com.calnelor.store.ui.fragments.past_orders.PastOrdersViewModel
import com.calnelor.store.ui.fragments.past_orders.cancelled.CancelOrdersViewModel
import com.calnelor.store.ui.fragments.past_orders.completed.CompletedOrdersViewModel
import com.calnelor.store.ui.fragments.past_orders.rejected.RejectedOrdersViewModel
import com.calnelor.store.ui.fragments.past_orders.rejected.posts.RejectedPostsAdapter
import com.calnelor.store.ui.home.HomeViewModel
import com.calnelor.store.ui.home.posts.PostsAdapter
import com.calnelor.store.ui.main.MainSharedViewModel
import com.calnelor.store.ui.photo.PhotoViewModel
import com.calnelor.store.ui.profile.ProfileViewModel
import com.calnelor.store.utils.ViewModelProviderFactory
import com.calnelor.store.utils.network.NetworkHelper
import com.calnelor.store.utils.rx.SchedulerProvider

import dagger.Module
import dagger.Provides

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.processors.PublishProcessor

import java.io.File
import java.util.ArrayList

/**
 * Dagger module holding the fragment as its only state; every provider reads the fragment's
 * context, lifecycle, ViewModel store or activity from it.
 */
@Module
class FragmentModule(private val fragment: BaseFragment<*>){

    /**
     * No scope annotation is present, so Dagger calls this for each injection point and every
     * injected field gets its own layout manager.
     */
    @Provides
    fun provideLinearLayoutManager(): LinearLayoutManager {
        // Uses the fragment's context at the moment of injection, so injection has to happen once
        // the fragment has a context.
        return LinearLayoutManager(fragment.context)
    }

    /**
     * Pattern repeated by every ViewModel provider below: the factory lambda runs only when the
     * fragment's ViewModelStore holds no DummiesViewModel yet. On a later injection, for example
     * after a configuration change, get returns the stored instance and the arguments passed in
     * this call go unused.
     */
    @Provides
    fun provideDummiesViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        dummyRepository: DummyRepository
    ): DummiesViewModel {
        // Keying on the fragment ties the instance to the fragment's ViewModelStore, so it lives
        // as long as that store and not longer.
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(DummiesViewModel::class) {
                // Constructed only inside the lambda, so repository and helper instances reach the
                // ViewModel just once, on first creation.
                DummiesViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    dummyRepository
                )
            }
        ).get(DummiesViewModel::class.java)
    }

    /**
     * Each adapter starts with an empty ArrayList of its own and the fragment's lifecycle, so two
     * injections never share one item list.
     */
    @Provides
    fun provideDummiesAdapter() = DummiesAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Same shape as the adapter above: new instance per request, empty backing list, fragment
     * lifecycle.
     */
    @Provides
    fun providePostsAdapter() = PostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * New per request; the empty list is filled later by whatever code owns the adapter.
     */
    @Provides
    fun provideOnGoingPostsAdapter() = OnGoingPostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun provideAllItemsPostsAdapter() = AllItemsPostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun provideOutOfStockPostsAdapter() = OutOfStockPostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun provideNewOrderPostsAdapter() = NewOrdersAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun provideChatAdapter() = AllChatsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun providePickedUpPostsAdapter() = PickedUpPostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Built per injection with its own empty list and the fragment's lifecycle.
     */
    @Provides
    fun provideRejectePostsAdapter() = RejectedPostsAdapter(
        fragment.lifecycle,
        ArrayList()
    )

    /**
     * Fragment-scoped like the others; it takes both the user and post repositories, so the
     * component must be able to supply both.
     */
    @Provides
    fun provideHomeViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): HomeViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(HomeViewModel::class) {
                HomeViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository
                )
            }
        ).get(HomeViewModel::class.java)
    }

    /**
     * Needs no repository; only the scheduler, disposable and network helper reach the
     * constructor.
     */
    @Provides
    fun provideOnGoingOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper
    ): OnGoingOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(OnGoingOrdersViewModel::class) {
                OnGoingOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper
                )
            }
        ).get(OnGoingOrdersViewModel::class.java)
    }

    /**
     * Fragment-scoped, built from the three common dependencies only.
     */
    @Provides
    fun providePastOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper
    ): PastOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(PastOrdersViewModel::class) {
                PastOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper
                )
            }
        ).get(PastOrdersViewModel::class.java)
    }

    /**
     * Fragment-scoped; the user repository is the only data source passed in.
     */
    @Provides
    fun provideProfileViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository
    ): ProfileViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(ProfileViewModel::class) {
                ProfileViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository
                )
            }
        ).get(ProfileViewModel::class.java)
    }

    /**
     * The extra list and processor are created inside the lambda. A new ArrayList and
     * PublishProcessor therefore exist only when a new ChatViewModel is made, and a stored
     * instance keeps the ones from its first creation.
     */
    @Provides
    fun provideChatViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): ChatViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(ChatViewModel::class) {
                // The processor's element type is written out as Int here, while the providers
                // below leave it to be inferred from the constructor parameter.
                ChatViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create<Int>()
                )
            }
        ).get(ChatViewModel::class.java)
    }

    /**
     * Also needs a File directory, which the component graph must provide alongside the
     * repositories.
     */
    @Provides
    fun providePhotoViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        userRepository: UserRepository,
        photoRepository: PhotoRepository,
        postRepository: PostRepository,
        networkHelper: NetworkHelper,
        directory: File
    ): PhotoViewModel {
        // Fragment-scoped; the directory passed to the constructor is fixed for the life of the
        // stored instance.
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(PhotoViewModel::class) {
                PhotoViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    userRepository,
                    photoRepository,
                    postRepository,
                    networkHelper,
                    directory
                )
            }
        ).get(PhotoViewModel::class.java)
    }

    /**
     * Stored in the activity's ViewModelStore, so every fragment of the same activity that injects
     * this gets one shared instance.
     */
    @Provides
    fun provideMainSharedViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper
    ): MainSharedViewModel {
        // The !! requires the fragment to be attached to an activity when injection runs; with no
        // activity this throws a NullPointerException.
        return ViewModelProviders.of(
            fragment.activity!!,
            ViewModelProviderFactory(MainSharedViewModel::class) {
                MainSharedViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper
                )
            }
        ).get(MainSharedViewModel::class.java)
    }

    /**
     * Fragment-scoped, built from the three common dependencies only.
     */
    @Provides
    fun provideMenuOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper
    ): MenuOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(MenuOrdersViewModel::class) {
                MenuOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper
                )
            }
        ).get(MenuOrdersViewModel::class.java)
    }

    /**
     * Same shape as ChatViewModel: two repositories plus a fresh list and processor, created only
     * on first creation in this fragment's store.
     */
    @Provides
    fun provideOnGoingTabViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): OnGoingTabViewModel {
        // Stored with this fragment, so another fragment asking for OnGoingTabViewModel gets a
        // separate instance.
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(OnGoingTabViewModel::class) {
                OnGoingTabViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(OnGoingTabViewModel::class.java)
    }

    /**
     * Fragment-scoped; a fresh list and processor are handed over only when no stored instance
     * exists.
     */
    @Provides
    fun providePickeUpTabViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): PickedUpTabViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(PickedUpTabViewModel::class) {
                PickedUpTabViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(PickedUpTabViewModel::class.java)
    }

    /**
     * Fragment-scoped; the list and processor are made per creation, not per injection.
     */
    @Provides
    fun provideAllItemsMenuViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): AllItemsMenuViewModel {
        // Stored in the fragment's own ViewModelStore.
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(AllItemsMenuViewModel::class) {
                AllItemsMenuViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(AllItemsMenuViewModel::class.java)
    }

    /**
     * Fragment-scoped with the same constructor shape as the menu ViewModel above.
     */
    @Provides
    fun provideOutOfStockViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): OutOfStockMenuViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(OutOfStockMenuViewModel::class) {
                OutOfStockMenuViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(OutOfStockMenuViewModel::class.java)
    }

    /**
     * Fragment-scoped; the list and processor are made per creation, not per injection.
     */
    @Provides
    fun provideNewOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): NewOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(NewOrdersViewModel::class) {
                NewOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(NewOrdersViewModel::class.java)
    }

    /**
     * Fragment-scoped; the list and processor are made per creation, not per injection.
     */
    @Provides
    fun provideCancelOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): CancelOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(CancelOrdersViewModel::class) {
                CancelOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(CancelOrdersViewModel::class.java)
    }

    /**
     * Fragment-scoped; the list and processor are made per creation, not per injection.
     */
    @Provides
    fun provideCompletedOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): CompletedOrdersViewModel {
        return ViewModelProviders.of(
            fragment,
            ViewModelProviderFactory(CompletedOrdersViewModel::class) {
                CompletedOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(CompletedOrdersViewModel::class.java)
    }

    /**
     * Unlike its sibling past-order ViewModels, this one is stored with the host activity.
     */
    @Provides
    fun provideRejectedOrdersViewModel(
        schedulerProvider: SchedulerProvider,
        compositeDisposable: CompositeDisposable,
        networkHelper: NetworkHelper,
        userRepository: UserRepository,
        postRepository: PostRepository
    ): RejectedOrdersViewModel {
        // Activity scoping means the first fragment to inject RejectedOrdersViewModel creates it,
        // and later fragments in the same activity get that instance with its original list and
        // processor; the fragment must be attached for the !! to pass.
        return ViewModelProviders.of(
            fragment.activity!!,
            ViewModelProviderFactory(RejectedOrdersViewModel::class) {
                // Runs at most once per activity ViewModelStore, so the repositories from the
                // first caller stay in use.
                RejectedOrdersViewModel(
                    schedulerProvider,
                    compositeDisposable,
                    networkHelper,
                    userRepository,
                    postRepository,
                    ArrayList(),
                    PublishProcessor.create()
                )
            }
        ).get(RejectedOrdersViewModel::class.java)
    }

}
