/*
 * Injects a BaseMainFragment using only the controller and basket fields it inherits from
 * BaseFragment.
 */
package com.norneno.presentation.base.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers delegates to BaseFragment_MembersInjector's static setters in the same order,
 * controller then basket; it has no setter of its own, so a field declared on BaseMainFragment
 * itself would stay unset until a step is added here.
 */
public final class BaseMainFragment_MembersInjector implements MembersInjector<BaseMainFragment> {  private final Provider<IController> norneNoControllerProvider;  private final Provider<Basket> basketProvider;  public BaseMainFragment_MembersInjector(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider) {    this.norneNoControllerProvider = norneNoControllerProvider;    this.basketProvider = basketProvider;  }  public static MembersInjector<BaseMainFragment> create(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider) {      return new BaseMainFragment_MembersInjector(norneNoControllerProvider, basketProvider);  }  @Override  public void injectMembers(BaseMainFragment instance) {    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());  }}
