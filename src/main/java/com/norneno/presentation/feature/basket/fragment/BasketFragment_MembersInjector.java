/*
 * Gives a BasketFragment the two dependencies its base fragment declares: a controller and a
 * Basket. The injector keeps one provider for each. On injectMembers it reads each provider once
 * and passes the values to the base fragment's static injection methods. The fragment adds no
 * injected fields of its own.
 */
package com.norneno.presentation.feature.basket.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BasketFragment_MembersInjector implements MembersInjector<BasketFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public BasketFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<BasketFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    return new BasketFragment_MembersInjector(norneNoControllerProvider, basketProvider);
  }

  @Override
  public void injectMembers(BasketFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // The basket is requested after the controller, and neither value is cached by this injector,
    // so a later call asks both providers again.
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
  }
}
