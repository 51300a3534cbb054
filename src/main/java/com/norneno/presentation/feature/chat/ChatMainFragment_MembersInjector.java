/*
 * Injects a ChatMainFragment with the controller and Basket declared on its base fragment. The two
 * providers are fixed at construction. Each injectMembers call draws one value from each provider
 * and forwards them, controller first, to the base fragment's static injectors; no
 * ChatMainFragment-specific field is set.
 */
package com.norneno.presentation.feature.chat;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ChatMainFragment_MembersInjector implements MembersInjector<ChatMainFragment> {
  private final Provider<IController> norneNoControllerProvider;

  private final Provider<Basket> basketProvider;

  public ChatMainFragment_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<Basket> basketProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.basketProvider = basketProvider;
  }

  public static MembersInjector<ChatMainFragment> create(
      Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
    return new ChatMainFragment_MembersInjector(norneNoControllerProvider, basketProvider);
  }

  @Override
  public void injectMembers(ChatMainFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // Delegating keeps the assignment of the basket field inside the base fragment's injector
    // rather than repeating it here.
    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());
  }
}
