/*
 * Fills six fields of a MainActivity from Dagger providers: the controller, which belongs to the
 * base activity and is set through NorneNoBaseActivity_MembersInjector, then the food-items,
 * version-check and settings commands, the basket and the food-items cache. The constructor and
 * create only hold the providers, and no provider is asked for a value until injectMembers runs.
 * Each run calls get() once per provider and assigns the results in a fixed order, base member
 * first.
 */
package com.norneno.presentation.feature.main.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.CheckVersionAppCommand;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.command.GetSettingsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class MainActivity_MembersInjector implements MembersInjector<MainActivity> {
    /**
     * Provider fields are final and never reassigned, so one injector can inject any number of
     * MainActivity instances, each getting whatever objects the providers hand out at that call.
     */
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;
    private final Provider<CheckVersionAppCommand> checkVersionAppCommandProvider;
    private final Provider<GetSettingsCommand> settingsCommandProvider;
    private final Provider<Basket> basketProvider;
    private final Provider<FoodItemsCache> foodItemsCacheProvider;

    public MainActivity_MembersInjector(
            Provider<IController> norneNoControllerProvider,
            Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
            Provider<CheckVersionAppCommand> checkVersionAppCommandProvider,
            Provider<GetSettingsCommand> settingsCommandProvider,
            Provider<Basket> basketProvider,
            Provider<FoodItemsCache> foodItemsCacheProvider
    ) {
        // No null check is made here; a null provider goes unnoticed until injectMembers calls
        // get() on it and throws NullPointerException.
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
        this.checkVersionAppCommandProvider = checkVersionAppCommandProvider;
        this.settingsCommandProvider = settingsCommandProvider;
        this.basketProvider = basketProvider;
        this.foodItemsCacheProvider = foodItemsCacheProvider;
    }

    public static MembersInjector<MainActivity> create(
            Provider<IController> norneNoControllerProvider,
            Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
            Provider<CheckVersionAppCommand> checkVersionAppCommandProvider,
            Provider<GetSettingsCommand> settingsCommandProvider,
            Provider<Basket> basketProvider,
            Provider<FoodItemsCache> foodItemsCacheProvider
    ) {
        return new MainActivity_MembersInjector(
                norneNoControllerProvider,
                getFoodItemsCommandProvider,
                checkVersionAppCommandProvider,
                settingsCommandProvider,
                basketProvider,
                foodItemsCacheProvider
        );
    }

    @Override
    public void injectMembers(MainActivity instance) {
        // The inherited field is assigned before the subclass fields; calling injectMembers again
        // on the same activity overwrites all six fields with fresh get() results.
        NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        injectGetFoodItemsCommand(instance, this.getFoodItemsCommandProvider.get());
        injectCheckVersionAppCommand(instance, this.checkVersionAppCommandProvider.get());
        injectSettingsCommand(instance, this.settingsCommandProvider.get());
        injectBasket(instance, this.basketProvider.get());
        injectFoodItemsCache(instance, this.foodItemsCacheProvider.get());
    }

    /**
     * The static setters write straight into MainActivity fields, so a caller can assign one
     * dependency by hand without building the injector or any provider.
     */
    public static void injectGetFoodItemsCommand(MainActivity instance, GetFoodItemsCommand getFoodItemsCommand) {
        instance.getFoodItemsCommand = getFoodItemsCommand;
    }

    public static void injectCheckVersionAppCommand(MainActivity instance, CheckVersionAppCommand checkVersionAppCommand) {
        instance.checkVersionAppCommand = checkVersionAppCommand;
    }

    public static void injectSettingsCommand(MainActivity instance, GetSettingsCommand settingsCommand) {
        instance.settingsCommand = settingsCommand;
    }

    public static void injectBasket(MainActivity instance, Basket basket) {
        instance.basket = basket;
    }

    public static void injectFoodItemsCache(MainActivity instance, FoodItemsCache foodItemsCache) {
        instance.foodItemsCache = foodItemsCache;
    }
}
