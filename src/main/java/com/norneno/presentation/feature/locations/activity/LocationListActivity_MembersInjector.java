/*
 * Gives a LocationListActivity its controller by holding an IController provider and, on each
 * injectMembers call, fetching one value and passing it to the base activity's static injector. No
 * other fields are touched.
 */
package com.norneno.presentation.feature.locations.activity;

import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationListActivity_MembersInjector implements MembersInjector<LocationListActivity> {
  private final Provider<IController> norneNoControllerProvider;

  public LocationListActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<LocationListActivity> create(
      Provider<IController> norneNoControllerProvider) {
    return new LocationListActivity_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(LocationListActivity instance) {
    // The provider is asked again on every injection, so repeated calls may yield different
    // controllers if the binding is unscoped.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
  }
}
