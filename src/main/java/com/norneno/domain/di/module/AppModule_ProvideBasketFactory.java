/*
 * Dagger factory for the Basket binding: get and proxyProvideBasket both call provideBasket on the
 * module and throw with the given message if it returns null. Nothing is cached here, so each call
 * returns whatever basket the module holds.
 */
package com.norneno.domain.di.module;

import com.norneno.domain.Basket;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideBasketFactory implements Factory<Basket> {
  private final AppModule module;

  public AppModule_ProvideBasketFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public Basket get() {
    return Preconditions.checkNotNull(
        module.provideBasket(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppModule_ProvideBasketFactory create(AppModule module) {
    return new AppModule_ProvideBasketFactory(module);
  }

  /** Proxies {@link AppModule#provideBasket()}. */
  public static Basket proxyProvideBasket(AppModule instance) {
    // Static form for callers that hold the module but no factory.
    return Preconditions.checkNotNull(
        instance.provideBasket(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
