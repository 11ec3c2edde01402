/*
 * Gives a ChatDetailsActivity its one injected member, the view model, by handing it to the base
 * activity's static injector rather than setting any field here.
 */
package com.calnelor.store.ui.fragments.chat;

import com.calnelor.store.ui.base.BaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatDetailsActivity_MembersInjector implements MembersInjector<ChatDetailsActivity> {
  private final Provider<ChatDetailsViewModel> viewModelProvider;

  public ChatDetailsActivity_MembersInjector(Provider<ChatDetailsViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ChatDetailsActivity> create(
      Provider<ChatDetailsViewModel> viewModelProvider) {
    return new ChatDetailsActivity_MembersInjector(viewModelProvider);
  }

  @Override
  public void injectMembers(ChatDetailsActivity instance) {
    // The view model is asked of the provider on every call and not held in this class between
    // calls.
    BaseActivity_MembersInjector.injectViewModel(instance, viewModelProvider.get());
  }
}
