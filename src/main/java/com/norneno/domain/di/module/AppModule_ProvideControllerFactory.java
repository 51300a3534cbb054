/*
 * Dagger factory for IController: get takes a Context from contextProvider, passes it to
 * provideController and rejects a null result with the given message. The module builds a new
 * NorneNoController on each call and nothing is cached here, so every get yields a fresh
 * controller.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.domain.controller.IController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideControllerFactory implements Factory<IController> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  public AppModule_ProvideControllerFactory(AppModule module, Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public IController get() {
    return Preconditions.checkNotNull(
        module.provideController(contextProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideControllerFactory create(
      AppModule module, Provider<Context> contextProvider) {
    return new AppModule_ProvideControllerFactory(module, contextProvider);
  }

  /** Proxies {@link AppModule#provideController(Context)}. */
  public static IController proxyProvideController(AppModule instance, Context context) {
    // Runs the same null check as get, but uses a Context the caller already has instead of one
    // from the provider.
    return Preconditions.checkNotNull(
        instance.provideController(context),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
