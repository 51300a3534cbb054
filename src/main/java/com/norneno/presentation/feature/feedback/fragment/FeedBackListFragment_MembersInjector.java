/*
 * Sets up a FeedBackListFragment by supplying the controller and Basket that its base fragment
 * holds. create and the constructor only store the providers. The work happens in injectMembers,
 * which fetches one value per provider and passes each to the matching static method of the base
 * fragment's injector.
 */
package com.norneno.presentation.feature.feedback.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FeedBackListFragment_MembersInjector implements MembersInjector<FeedBackListFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public FeedBackListFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<FeedBackListFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    return new FeedBackListFragment_MembersInjector(norneNoControllerProvider, basketProvider);
  }

  @Override
  public void injectMembers(FeedBackListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // Runs after the controller injection; a provider that fails or returns null affects only this
    // field, because no checks are made here.
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
  }
}
