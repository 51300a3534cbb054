/*
 * Hands the dependency graph the application and basket given at construction, and builds the
 * controller, update service and favorite repository from them. The application serves as the
 * Context that every other method takes. Because the controller binding is unscoped, the service
 * and the repository each receive a controller of their own.
 */
package com.norneno.domain.di.module

import android.content.Context

import com.norneno.data.ws.services.UpdateDataService
import com.norneno.domain.Basket
import com.norneno.domain.Globals
import com.norneno.domain.controller.IController
import com.norneno.domain.controller.NorneNoController
import com.norneno.domain.di.scope.PerApplication
import com.norneno.domain.repository.favorite.FavoriteRepository
import com.norneno.domain.repository.favorite.IFavoriteRepository

import dagger.Module
import dagger.Provides

@Module
class AppModule(private val application: Globals, private val basket: Basket)
{
    @Provides
    fun provideContext(): Context = application

    // The one basket every screen shares.
    @PerApplication
    @Provides
    fun provideBasket(): Basket = basket

    // Not scoped: each screen gets its own controller, so detaching one screen never drops the
    // requests of another.
    @Provides
    fun provideController(context: Context): IController = NorneNoController(context)

    /**
     * Built once per scope, and it keeps the controller it was given for as long as it lives.
     */
    @PerApplication
    @Provides
    fun provideUpdateDataService(context: Context, controller: IController): UpdateDataService =
        UpdateDataService(context, controller)

    @PerApplication
    @Provides
    fun provideFavoriteRepository(context: Context, controller: IController): IFavoriteRepository =
        FavoriteRepository(context, controller)
}
