/*
 * Injects an AboutFragment by setting the controller and basket it inherits from BaseFragment
 * first, then its own getAboutCommand field, with each value taken from its own Provider.
 */
package com.norneno.presentation.feature.about.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.command.GetAboutCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers reuses the BaseFragment setters for the inherited fields so those assignments live
 * in one place, then calls its own static setter, which writes getAboutCommand directly and so
 * needs that field visible from this package; each provider's get runs once per call, and a
 * provider that throws leaves the later fields unset.
 */
public final class AboutFragment_MembersInjector implements MembersInjector<AboutFragment> {  private final Provider<IController> norneNoControllerProvider;  private final Provider<Basket> basketProvider;  private final Provider<GetAboutCommand> getAboutCommandProvider;  public AboutFragment_MembersInjector(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider,      Provider<GetAboutCommand> getAboutCommandProvider) {    this.norneNoControllerProvider = norneNoControllerProvider;    this.basketProvider = basketProvider;    this.getAboutCommandProvider = getAboutCommandProvider;  }  public static MembersInjector<AboutFragment> create(Provider<IController> norneNoControllerProvider,      Provider<Basket> basketProvider,      Provider<GetAboutCommand> getAboutCommandProvider) {      return new AboutFragment_MembersInjector(norneNoControllerProvider, basketProvider, getAboutCommandProvider);  }  @Override  public void injectMembers(AboutFragment instance) {    BaseFragment_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());    BaseFragment_MembersInjector.injectBasket(instance, basketProvider.get());    injectGetAboutCommand(instance, getAboutCommandProvider.get());  }    public static void injectGetAboutCommand(AboutFragment instance, GetAboutCommand getAboutCommand) {    instance.getAboutCommand = getAboutCommand;  }}
