/*
 * Supplies a HistoryListFragment with the controller and Basket fields that belong to its base
 * fragment. The injector records both providers when built. injectMembers then reads each provider
 * once and hands the results to the base fragment's static injectors, controller first and basket
 * second.
 */
package com.norneno.presentation.feature.history.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryListFragment_MembersInjector implements MembersInjector<HistoryListFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public HistoryListFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<HistoryListFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    return new HistoryListFragment_MembersInjector(norneNoControllerProvider, basketProvider);
  }

  @Override
  public void injectMembers(HistoryListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // No HistoryListFragment fields are injected, so this base-class call is the last step of
    // injection.
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
  }
}
