/*
 * Supplies an AddressDetailsActivity with the single dependency its base activity expects, an
 * IController. The constructor or create stores the provider. Each injectMembers call then fetches
 * one value from it and hands that value to the base activity's static injector, so this class
 * sets no fields of its own.
 */
package com.norneno.presentation.feature.address.activity;

import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressDetailsActivity_MembersInjector implements MembersInjector<AddressDetailsActivity> {
  private final Provider<IController> norneNoControllerProvider;

  public AddressDetailsActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<AddressDetailsActivity> create(
      Provider<IController> norneNoControllerProvider) {
    return new AddressDetailsActivity_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(AddressDetailsActivity instance) {
    // The provider is queried on every call, so whether activities share a controller is decided
    // by the provider's binding, not here.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
  }
}
