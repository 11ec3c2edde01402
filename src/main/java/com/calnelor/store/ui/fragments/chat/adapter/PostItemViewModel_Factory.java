/*
 * Builds PostItemViewModel instances for dagger from five providers: a scheduler source, a
 * CompositeDisposable, a NetworkHelper and the user and post repositories. get pulls one value
 * from every provider each time it is called and passes them, in that fixed order, to the view
 * model's constructor. create wraps the providers in a factory, and newPostItemViewModel builds
 * directly from values the caller already holds.
 */
package com.calnelor.store.ui.fragments.chat.adapter;

import com.calnelor.store.data.repository.PostRepository;
import com.calnelor.store.data.repository.UserRepository;
import com.calnelor.store.utils.network.NetworkHelper;
import com.calnelor.store.utils.rx.SchedulerProvider;

import dagger.internal.Factory;

import io.reactivex.disposables.CompositeDisposable;

import javax.inject.Provider;

public final class PostItemViewModel_Factory implements Factory<PostItemViewModel> {
  private final Provider<SchedulerProvider> schedulerProvider;

  private final Provider<CompositeDisposable> compositeDisposableProvider;

  private final Provider<NetworkHelper> networkHelperProvider;

  private final Provider<UserRepository> userRepositoryProvider;

  private final Provider<PostRepository> postRepositoryProvider;

  public PostItemViewModel_Factory(Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider) {
    this.schedulerProvider = schedulerProvider;
    this.compositeDisposableProvider = compositeDisposableProvider;
    this.networkHelperProvider = networkHelperProvider;
    this.userRepositoryProvider = userRepositoryProvider;
    this.postRepositoryProvider = postRepositoryProvider;
  }

  @Override
  public PostItemViewModel get() {
    // Nothing is cached, so whether two calls share a view model or its dependencies rests only on
    // the providers. The argument order must match the order of the PostItemViewModel
    // constructor's parameters.
    return new PostItemViewModel(schedulerProvider.get(), compositeDisposableProvider.get(), networkHelperProvider.get(), userRepositoryProvider.get(), postRepositoryProvider.get());
  }

  public static PostItemViewModel_Factory create(
      Provider<SchedulerProvider> schedulerProvider,
      Provider<CompositeDisposable> compositeDisposableProvider,
      Provider<NetworkHelper> networkHelperProvider,
      Provider<UserRepository> userRepositoryProvider,
      Provider<PostRepository> postRepositoryProvider) {
    return new PostItemViewModel_Factory(schedulerProvider, compositeDisposableProvider, networkHelperProvider, userRepositoryProvider, postRepositoryProvider);
  }

  /**
   * Uses no providers at all: a caller that already holds the five dependencies builds the view
   * model with the same argument order as get.
   */
  public static PostItemViewModel newPostItemViewModel(SchedulerProvider schedulerProvider,
      CompositeDisposable compositeDisposable, NetworkHelper networkHelper,
      UserRepository userRepository, PostRepository postRepository) {
    return new PostItemViewModel(schedulerProvider, compositeDisposable, networkHelper, userRepository, postRepository);
  }
}
