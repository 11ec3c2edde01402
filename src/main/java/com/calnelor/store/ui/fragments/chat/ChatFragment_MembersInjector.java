/*
 * Fills a ChatFragment's dependencies: a view model passed through the base fragment's injector,
 * plus a LinearLayoutManager and an AllChatsAdapter written straight into the fragment's own
 * fields. The three providers are stored at construction, and each is asked for exactly one value
 * per injectMembers call.
 */
package com.calnelor.store.ui.fragments.chat;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.calnelor.store.ui.base.BaseFragment_MembersInjector;
import com.calnelor.store.ui.fragments.chat.adapter.AllChatsAdapter;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatFragment_MembersInjector implements MembersInjector<ChatFragment> {
  private final Provider<ChatViewModel> viewModelProvider;

  private final Provider<LinearLayoutManager> linearLayoutManagerProvider;

  private final Provider<AllChatsAdapter> chatAdapterProvider;

  public ChatFragment_MembersInjector(Provider<ChatViewModel> viewModelProvider,
      Provider<LinearLayoutManager> linearLayoutManagerProvider,
      Provider<AllChatsAdapter> chatAdapterProvider) {
    this.viewModelProvider = viewModelProvider;
    this.linearLayoutManagerProvider = linearLayoutManagerProvider;
    this.chatAdapterProvider = chatAdapterProvider;
  }

  public static MembersInjector<ChatFragment> create(Provider<ChatViewModel> viewModelProvider,
      Provider<LinearLayoutManager> linearLayoutManagerProvider,
      Provider<AllChatsAdapter> chatAdapterProvider) {
    return new ChatFragment_MembersInjector(viewModelProvider, linearLayoutManagerProvider, chatAdapterProvider);
  }

  @Override
  public void injectMembers(ChatFragment instance) {
    // The base fragment's member goes first, then the two fields that ChatFragment itself
    // declares; each setter only assigns, so none depends on another's result.
    BaseFragment_MembersInjector.injectViewModel(instance, viewModelProvider.get());
    injectLinearLayoutManager(instance, linearLayoutManagerProvider.get());
    injectChatAdapter(instance, chatAdapterProvider.get());
  }

  /**
   * Static, so it can run without an injector instance; it assigns the field directly with no null
   * check, so a null argument leaves the fragment without a layout manager.
   */
  public static void injectLinearLayoutManager(ChatFragment instance,
      LinearLayoutManager linearLayoutManager) {
    instance.linearLayoutManager = linearLayoutManager;
  }

  public static void injectChatAdapter(ChatFragment instance, AllChatsAdapter chatAdapter) {
    instance.chatAdapter = chatAdapter;
  }
}
