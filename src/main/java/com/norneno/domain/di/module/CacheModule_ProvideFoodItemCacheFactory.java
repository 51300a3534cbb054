/*
 * Exposes the provideFoodItemCache method of a CacheModule as a Dagger Factory and rejects null
 * results.
 */
package com.norneno.domain.di.module;

import com.norneno.domain.cache.FoodItemsCache;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

/**
 * Both get and the static proxy call the module method and pass the result through
 * Preconditions.checkNotNull, so a module returning null makes them throw a NullPointerException
 * carrying the shown message rather than hand null to a consumer; the proxy needs no factory
 * instance.
 */
public final class CacheModule_ProvideFoodItemCacheFactory implements Factory<FoodItemsCache> {  private final CacheModule module;  public CacheModule_ProvideFoodItemCacheFactory(CacheModule module) {    this.module = module;  }  @Override  public FoodItemsCache get() {      return Preconditions.checkNotNull(                module.provideFoodItemCache(), "Cannot return null from a non-@Nullable @Provides method");  }  public static CacheModule_ProvideFoodItemCacheFactory create(CacheModule module) {      return new CacheModule_ProvideFoodItemCacheFactory(module);  }  /** Proxies {@link CacheModule#provideFoodItemCache()}. */  public static FoodItemsCache proxyProvideFoodItemCache(CacheModule instance) {    return Preconditions.checkNotNull(        instance.provideFoodItemCache(),        "Cannot return null from a non-@Nullable @Provides method");  }}
