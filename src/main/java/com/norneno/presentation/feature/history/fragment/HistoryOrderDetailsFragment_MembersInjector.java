/*
 * Fills in every dependency of a HistoryOrderDetailsFragment: the controller and Basket owned by
 * its base fragment, plus its own GetFoodItemsCommand and FoodItemsCache fields. The constructor
 * takes the four providers in that order and create forwards them unchanged. injectMembers first
 * delegates the two base-fragment values to the base injector and then assigns the two subclass
 * fields through this class's static setters. The two setters can also be called on their own to
 * replace a single field.
 */
package com.norneno.presentation.feature.history.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryOrderDetailsFragment_MembersInjector implements MembersInjector<HistoryOrderDetailsFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  /**
   * Feeds the fragment's getFoodItemsCommand field.
   */
  private final Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;

  /**
   * Feeds the fragment's foodItemsCache field.
   */
  private final Provider<FoodItemsCache> foodItemsCacheProvider;

  public HistoryOrderDetailsFragment_MembersInjector(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.getFoodItemsCommandProvider = getFoodItemsCommandProvider;
    this.foodItemsCacheProvider = foodItemsCacheProvider;
  }

  public static MembersInjector<HistoryOrderDetailsFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider,
      Provider<GetFoodItemsCommand> getFoodItemsCommandProvider,
      Provider<FoodItemsCache> foodItemsCacheProvider) {
    // Argument order must match the constructor's parameter order, because the four providers are
    // positional and two pairs share no types that would catch a swap.
    return new HistoryOrderDetailsFragment_MembersInjector(norneNoControllerProvider, basketProvider, getFoodItemsCommandProvider, foodItemsCacheProvider);
  }

  @Override
  public void injectMembers(HistoryOrderDetailsFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
    // Subclass fields follow the base-class ones, so by the time the command and cache are set,
    // the controller and basket are already in place.
    injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    injectFoodItemsCache(instance, foodItemsCacheProvider.get());
  }

  /**
   * Writes the field directly, which requires it to be visible from this package; the value is
   * stored as passed, null included.
   */
  public static void injectGetFoodItemsCommand(HistoryOrderDetailsFragment instance,
      GetFoodItemsCommand getFoodItemsCommand) {
    instance.getFoodItemsCommand = getFoodItemsCommand;
  }

  /**
   * Like injectGetFoodItemsCommand, this writes the cache field directly and applies no
   * validation.
   */
  public static void injectFoodItemsCache(HistoryOrderDetailsFragment instance,
      FoodItemsCache foodItemsCache) {
    instance.foodItemsCache = foodItemsCache;
  }
}
