/*
 * Fills the norneNoController and basket fields of a BaseFragment from two Providers, in that
 * order, with one get call each per injectMembers call.
 */
package com.norneno.presentation.base.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * The two static setters write the fields directly, so both fields must stay visible from this
 * package; the BaseMainFragment and AboutFragment injectors call these setters instead of
 * repeating the assignments, so renaming either setter breaks them too.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {  private final Provider<IController> norneNoControllerProvider;  private final Provider<Basket> basketProvider;  public BaseFragment_MembersInjector(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider) {    this.norneNoControllerProvider = norneNoControllerProvider;    this.basketProvider = basketProvider;  }  public static MembersInjector<BaseFragment> create(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider) {      return new BaseFragment_MembersInjector(norneNoControllerProvider, basketProvider);  }  @Override  public void injectMembers(BaseFragment instance) {    injectNorneNoController(instance, norneNoControllerProvider.get());    injectBasket(instance, basketProvider.get());  }    public static void injectNorneNoController(BaseFragment instance, IController norneNoController) {    instance.norneNoController = norneNoController;  }    public static void injectBasket(BaseFragment instance, Basket basket) {    instance.basket = basket;  }}
