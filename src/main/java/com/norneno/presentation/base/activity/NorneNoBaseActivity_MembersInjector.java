package com.norneno.presentation.base.activity;

import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Writes norneNoController directly; the static setter is shared with subclass injectors, which
 * rely on this field staying accessible from this package.
 */
public final class NorneNoBaseActivity_MembersInjector implements MembersInjector<NorneNoBaseActivity> {  private final Provider<IController> norneNoControllerProvider;  public NorneNoBaseActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {    this.norneNoControllerProvider = norneNoControllerProvider;  }  public static MembersInjector<NorneNoBaseActivity> create(Provider<IController> norneNoControllerProvider) {      return new NorneNoBaseActivity_MembersInjector(norneNoControllerProvider);  }  @Override  public void injectMembers(NorneNoBaseActivity instance) {    injectNorneNoController(instance, norneNoControllerProvider.get());  }    public static void injectNorneNoController(NorneNoBaseActivity instance, IController norneNoController) {    instance.norneNoController = norneNoController;  }}
