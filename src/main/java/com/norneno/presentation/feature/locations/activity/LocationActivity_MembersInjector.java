/*
 * Injects a LocationActivity with three values: the controller held by its base activity, plus a
 * Basket and an UpdateDataService declared on LocationActivity itself. The providers are stored at
 * construction. injectMembers delegates the controller to the base activity's injector, then sets
 * the basket and the service through this class's own static setters.
 */
package com.norneno.presentation.feature.locations.activity;

import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationActivity_MembersInjector implements MembersInjector<LocationActivity> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  private final Provider<UpdateDataService> updateDataServiceProvider;

  public LocationActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider, Provider<UpdateDataService> updateDataServiceProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
    this.updateDataServiceProvider = updateDataServiceProvider;
  }

  public static MembersInjector<LocationActivity> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider,
      Provider<UpdateDataService> updateDataServiceProvider) {
    return new LocationActivity_MembersInjector(norneNoControllerProvider, basketProvider, updateDataServiceProvider);
  }

  @Override
  public void injectMembers(LocationActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // The basket goes through this class's setter, not the base injector, because the field
    // written is LocationActivity's own basket.
    injectBasket(instance, basketProvider.get());
    injectUpdateDataService(instance, updateDataServiceProvider.get());
  }

  /**
   * Assigns the activity's basket field as given; the static form lets callers set it without
   * building an injector.
   */
  public static void injectBasket(LocationActivity instance, Basket basket) {
    instance.basket = basket;
  }

  /**
   * Sets the service field last. Like the basket setter, it copies the reference without checking
   * for null.
   */
  public static void injectUpdateDataService(LocationActivity instance,
      UpdateDataService updateDataService) {
    instance.updateDataService = updateDataService;
  }
}
