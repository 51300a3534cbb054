/*
 * Fills a MenuFragment with five dependencies drawn from Dagger providers. The controller and
 * basket belong to the base fragment and are set through BaseFragment_MembersInjector; the
 * food-items command, food-items cache and favorites repository are set by this class's own static
 * setters. Construction only stores the providers, and each injectMembers call invokes get() once
 * on every provider, base fields first.
 */
package com.norneno.presentation.feature.menu.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.domain.repository.favorite.IFavoriteRepository;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MenuFragment_MembersInjector implements MembersInjector<MenuFragment> {
    /**
     * The five providers all have distinct types, so passing them to create or the constructor in
     * the wrong order fails to compile rather than silently swapping values.
     */
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<Basket> basketProvider;
    private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;
    private final Provider<FoodItemsCache> foodItemsCacheProvider;
    private final Provider<IFavoriteRepository> favoriteRepositoryProvider;

    public MenuFragment_MembersInjector(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider,
            Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
            Provider<FoodItemsCache> foodItemsCacheProvider,
            Provider<IFavoriteRepository> favoriteRepositoryProvider
    ) {
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.basketProvider = basketProvider;
        this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
        this.foodItemsCacheProvider = foodItemsCacheProvider;
        this.favoriteRepositoryProvider = favoriteRepositoryProvider;
    }

    public static MembersInjector<MenuFragment> create(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider,
            Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
            Provider<FoodItemsCache> foodItemsCacheProvider,
            Provider<IFavoriteRepository> favoriteRepositoryProvider
    ) {
        return new MenuFragment_MembersInjector(
                norneNoControllerProvider,
                basketProvider,
                getFoodItemsCommandProvider,
                foodItemsCacheProvider,
                favoriteRepositoryProvider
        );
    }

    @Override
    public void injectMembers(MenuFragment instance) {
        // Inherited fields are set before MenuFragment's own; repeated calls on the same fragment
        // replace every field with whatever the providers return at that moment.
        BaseFragment_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        BaseFragment_MembersInjector.injectBasket(instance, this.basketProvider.get());
        injectGetFoodItemsCommand(instance, this.getFoodItemsCommandProvider.get());
        injectFoodItemsCache(instance, this.foodItemsCacheProvider.get());
        injectFavoriteRepository(instance, this.favoriteRepositoryProvider.get());
    }

    /**
     * Assigns the field directly with no null check, so passing null leaves the field null;
     * callers can use these setters to supply one dependency without a provider.
     */
    public static void injectGetFoodItemsCommand(MenuFragment instance, GetFoodItemsCommand getFoodItemsCommand) {
        instance.getFoodItemsCommand = getFoodItemsCommand;
    }

    public static void injectFoodItemsCache(MenuFragment instance, FoodItemsCache foodItemsCache) {
        instance.foodItemsCache = foodItemsCache;
    }

    public static void injectFavoriteRepository(MenuFragment instance, IFavoriteRepository favoriteRepository) {
        instance.favoriteRepository = favoriteRepository;
    }
}
