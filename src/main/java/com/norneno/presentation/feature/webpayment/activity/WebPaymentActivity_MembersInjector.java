/*
 * Dagger uses this injector to give a WebPaymentActivity its controller. It writes only the
 * controller declared on the base activity, through the static setter of
 * NorneNoBaseActivity_MembersInjector. Each injectMembers call asks the held provider again, so
 * one injector can serve many activities.
 */
package com.norneno.presentation.feature.webpayment.activity;

import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebPaymentActivity_MembersInjector implements MembersInjector<WebPaymentActivity> {
  private final Provider<IController> norneNoControllerProvider;

  public WebPaymentActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<WebPaymentActivity> create(
      Provider<IController> norneNoControllerProvider) {
    return new WebPaymentActivity_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(WebPaymentActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
  }
}
