/*
 * Supplies FoodItemsCacheImpl objects through Dagger's Factory: create always returns one shared
 * factory, while each get call builds a fresh cache.
 */
package com.norneno.domain.cache;

import dagger.internal.Factory;

public final class FoodItemsCacheImpl_Factory implements Factory<FoodItemsCacheImpl> {  private static final FoodItemsCacheImpl_Factory INSTANCE = new FoodItemsCacheImpl_Factory();  @Override  public FoodItemsCacheImpl get() {    return new FoodItemsCacheImpl();  }  public static FoodItemsCacheImpl_Factory create() {    return INSTANCE;  }}
