/*
 * Provides a HistoryOrderDetailsActivity with its controller by storing an IController provider
 * and, on each injectMembers call, fetching a value and passing it to the base activity's static
 * injector. The activity itself gets no separately injected fields.
 */
package com.norneno.presentation.feature.history.activity;

import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HistoryOrderDetailsActivity_MembersInjector implements MembersInjector<HistoryOrderDetailsActivity> {
  private final Provider<IController> norneNoControllerProvider;

  public HistoryOrderDetailsActivity_MembersInjector(
      Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<HistoryOrderDetailsActivity> create(
      Provider<IController> norneNoControllerProvider) {
    return new HistoryOrderDetailsActivity_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(HistoryOrderDetailsActivity instance) {
    // One provider lookup per injection; sharing of the controller across activities depends on
    // how the provider is bound.
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
  }
}
