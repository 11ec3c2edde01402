/*
 * Supplies a LifecycleRegistry owned by the view holder passed in, made once per component because
 * it is marked ViewModelScope.
 */
package com.calnelor.store.di.module

import androidx.lifecycle.LifecycleRegistry
import com.calnelor.store.di.ViewModelScope
import com.calnelor.store.ui.base.BaseItemViewHolder
import dagger.Module
import dagger.Provides

@Module
class ViewHolderModule(private val viewHolder: BaseItemViewHolder<*, *>) {

    @Provides
    @ViewModelScope
    fun provideLifecycleRegistry(): LifecycleRegistry = LifecycleRegistry(viewHolder)
}
