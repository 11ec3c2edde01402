/*
 * Injects an AllChatViewHolder, whose view model type is PostItemViewModel. Both members it sets,
 * the view model and a LifecycleRegistry, are set through the base item view holder's static
 * injector methods rather than through fields of this class.
 */
package com.calnelor.store.ui.fragments.chat.adapter;

import androidx.lifecycle.LifecycleRegistry;

import com.calnelor.store.ui.base.BaseItemViewHolder_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AllChatViewHolder_MembersInjector implements MembersInjector<AllChatViewHolder> {
  private final Provider<PostItemViewModel> viewModelProvider;

  private final Provider<LifecycleRegistry> lifecycleRegistryProvider;

  public AllChatViewHolder_MembersInjector(Provider<PostItemViewModel> viewModelProvider,
      Provider<LifecycleRegistry> lifecycleRegistryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.lifecycleRegistryProvider = lifecycleRegistryProvider;
  }

  public static MembersInjector<AllChatViewHolder> create(
      Provider<PostItemViewModel> viewModelProvider,
      Provider<LifecycleRegistry> lifecycleRegistryProvider) {
    return new AllChatViewHolder_MembersInjector(viewModelProvider, lifecycleRegistryProvider);
  }

  @Override
  public void injectMembers(AllChatViewHolder instance) {
    // Each injection calls get on both providers, and nothing is cached in this class; the two
    // base setters are independent of each other.
    BaseItemViewHolder_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    BaseItemViewHolder_MembersInjector.injectLifecycleRegistry(instance, lifecycleRegistryProvider.get());
  }
}
