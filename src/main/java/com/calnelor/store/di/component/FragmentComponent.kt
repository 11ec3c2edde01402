/*
 * Declares the Dagger graph that injects the listed fragments, adding FragmentModule's bindings to
 * what ApplicationComponent exposes. Each fragment calls the inject overload for its own class; a
 * fragment without an overload here cannot get its @Inject fields from this component.
 */
package com.calnelor.store.di.component

import com.calnelor.store.di.FragmentScope
import com.calnelor.store.di.module.FragmentModule
import com.calnelor.store.ui.fragments.chat.ChatFragment
import com.calnelor.store.ui.fragments.menu.MenuOrdersFragment
import com.calnelor.store.ui.fragments.menu.allItems.AllItemsMenuFragment
import com.calnelor.store.ui.fragments.menu.outofstock.OutOfStockMenuFragment
import com.calnelor.store.ui.fragments.orders.OnGoingOrdersFragment
import com.calnelor.store.ui.fragments.orders.newOrders.NewOrdersFragment
import com.calnelor.store.ui.fragments.orders.onGoing.OnGoingFragment
import com.calnelor.store.ui.fragments.orders.pickedUp.PickedUpFragment
import com.calnelor.store.ui.fragments.past_orders.PastOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.cancelled.CancelOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.completed.CompletedOrdersFragment
import com.calnelor.store.ui.fragments.past_orders.rejected.RejectedOrdersFragment
import com.calnelor.store.ui.photo.PhotoFragment
import com.calnelor.store.ui.profile.ProfileFragment
import dagger.Component

/**
 * A binding in FragmentModule may be unscoped or marked FragmentScope; any other scope on it stops
 * this component from compiling.
 */
@FragmentScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [FragmentModule::class]
)
/**
 * Overloads are matched by static type, so container fragments such as PastOrdersFragment and the
 * fragments in its subpackages each need a separate entry.
 */
interface FragmentComponent {

    fun inject(fragment: OnGoingOrdersFragment)

    fun inject(fragment: NewOrdersFragment)

    fun inject(fragment: OnGoingFragment)

    fun inject(fragment: PickedUpFragment)

    fun inject(fragment: MenuOrdersFragment)

    fun inject(fragment: AllItemsMenuFragment)

    fun inject(fragment: OutOfStockMenuFragment)

    fun inject(fragment: PastOrdersFragment)

    fun inject(fragment: CompletedOrdersFragment)

    fun inject(fragment: CancelOrdersFragment)

    fun inject(fragment: RejectedOrdersFragment)

    fun inject(fragment: ChatFragment)

    fun inject(fragment: ProfileFragment)

    fun inject(fragment: PhotoFragment)
}
