/*
 * Injects the listed RecyclerView view holders from ApplicationComponent's exposed bindings plus
 * ViewHolderModule, which gives each holder a LifecycleRegistry owned by that holder.
 */
package com.calnelor.store.di.component

import com.calnelor.store.di.ViewModelScope
import com.calnelor.store.di.module.ViewHolderModule
import com.calnelor.store.ui.dummies.DummyItemViewHolder
import com.calnelor.store.ui.fragments.chat.adapter.AllChatViewHolder
import com.calnelor.store.ui.fragments.menu.allItems.posts.AllItemsMenuPostItemViewHolder
import com.calnelor.store.ui.fragments.orders.newOrders.posts.NewOrdersPostItemViewHolder
import com.calnelor.store.ui.fragments.orders.onGoing.posts.OnGoingOrdersPostItemViewHolder
import com.calnelor.store.ui.fragments.past_orders.rejected.posts.RejectedPostItemViewHolder
import com.calnelor.store.ui.home.posts.PostItemViewHolder
import dagger.Component

/**
 * It reuses ViewModelScope, so the LifecycleRegistry from ViewHolderModule is created once per
 * built component and shared by everything injected from it.
 */
@ViewModelScope
@Component(
    dependencies = [ApplicationComponent::class],
    modules = [ViewHolderModule::class]
)
/**
 * As with the other components, each holder class needs its own overload because Dagger matches on
 * the static type.
 */
interface ViewHolderComponent {

    fun inject(viewHolder: NewOrdersPostItemViewHolder)

    fun inject(viewHolder: OnGoingOrdersPostItemViewHolder)

    fun inject(viewHolder: RejectedPostItemViewHolder)

    fun inject(viewHolder: AllItemsMenuPostItemViewHolder)

    fun inject(viewHolder: AllChatViewHolder)

    fun inject(viewHolder: DummyItemViewHolder)

    fun inject(viewHolder: PostItemViewHolder)
}
