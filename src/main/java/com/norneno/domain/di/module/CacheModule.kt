/*
 * Dagger module that creates a FoodItemsCacheImpl for each FoodItemsCache request, kept as one
 * instance per PerApplication-scoped component.
 */
package com.norneno.domain.di.module

import com.norneno.domain.cache.FoodItemsCache
import com.norneno.domain.cache.FoodItemsCacheImpl
import com.norneno.domain.di.scope.PerApplication

import dagger.Module
import dagger.Provides

@Module
class CacheModule
{
    @PerApplication
    @Provides
    fun provideFoodItemCache(): FoodItemsCache = FoodItemsCacheImpl()
}
