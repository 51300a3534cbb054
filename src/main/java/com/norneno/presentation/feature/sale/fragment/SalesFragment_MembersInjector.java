/*
 * Dagger uses this injector to fill a SalesFragment's controller and basket. It does so through
 * the static setters of BaseFragment_MembersInjector, so the fields declared on the base fragment
 * are written by the same code that injects base fragments. Each injectMembers call takes one
 * value from each of the two providers, the controller first and then the basket.
 */
package com.norneno.presentation.feature.sale.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SalesFragment_MembersInjector implements MembersInjector<SalesFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public SalesFragment_MembersInjector(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<SalesFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    return new SalesFragment_MembersInjector(norneNoControllerProvider, basketProvider);
  }

  @Override
  public void injectMembers(SalesFragment instance) {
    // Only the two fields inherited from the base fragment are set; nothing specific to
    // SalesFragment is injected.
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
  }
}
