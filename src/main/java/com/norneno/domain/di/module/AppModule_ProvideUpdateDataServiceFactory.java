/*
 * Dagger factory for UpdateDataService: get takes a Context and an IController from their
 * providers, passes them to provideUpdateDataService and throws with the given message on a null
 * result. Each get builds a new service because nothing is cached here, so the single
 * per-application instance has to be kept outside this class.
 */
package com.norneno.domain.di.module;

import android.content.Context;

import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.controller.IController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideUpdateDataServiceFactory implements Factory<UpdateDataService> {
  private final AppModule module;

  private final Provider<Context> contextProvider;

  private final Provider<IController> controllerProvider;

  public AppModule_ProvideUpdateDataServiceFactory(
      AppModule module, Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.controllerProvider = controllerProvider;
  }

  @Override
  public UpdateDataService get() {
    // controllerProvider is asked again on each call, so with the unscoped controller binding each
    // built service gets its own controller.
    return Preconditions.checkNotNull(
        module.provideUpdateDataService(contextProvider.get(), controllerProvider.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideUpdateDataServiceFactory create(
      AppModule module, Provider<Context> contextProvider, Provider<IController> controllerProvider) {
    return new AppModule_ProvideUpdateDataServiceFactory(module, contextProvider, controllerProvider);
  }

  /** Proxies {@link AppModule#provideUpdateDataService(Context, IController)}. */
  public static UpdateDataService proxyProvideUpdateDataService(
      AppModule instance, Context context, IController controller) {
    // Builds the service from a Context and controller the caller already holds.
    return Preconditions.checkNotNull(
        instance.provideUpdateDataService(context, controller),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
