/*
 * Dagger factory for IFavoriteRepository: get takes a Context and an IController from their
 * providers, hands both to provideFavoriteRepository and throws with the given message if it
 * returns null. No instance is kept here, so each get builds a new FavoriteRepository, and the
 * single per-application instance has to be held outside this class.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.domain.repository.favorite.IFavoriteRepository;
import com.norneno.domain.controller.IController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideFavoriteRepositoryFactory implements Factory<IFavoriteRepository> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IController> controllerProvider;

  public AppModule_ProvideFavoriteRepositoryFactory(
      AppModule module, Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public IFavoriteRepository get() {
    // Java evaluates arguments left to right, so the Context is resolved before the controller.
    return Preconditions.checkNotNull(
        module.provideFavoriteRepository(contextProvider.get(), controllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideFavoriteRepositoryFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    return new AppModule_ProvideFavoriteRepositoryFactory(module, contextProvider, controllerProvider);
  }

  /** Proxies {@link AppModule#provideFavoriteRepository(Context, IController)}. */
  public static IFavoriteRepository proxyProvideFavoriteRepository(
      AppModule instance, Context context, IController controller) {
    // Takes both dependencies ready-made and skips the providers.
    return Preconditions.checkNotNull(
        instance.provideFavoriteRepository(context, controller),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
