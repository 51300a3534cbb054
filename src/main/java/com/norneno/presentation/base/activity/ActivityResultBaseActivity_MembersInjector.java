package com.norneno.presentation.base.activity;

import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Reuses the base activity injector's static setter, so only the norneNoController field is
 * filled; any field declared on this subclass would need its own injection step here.
 */
public final class ActivityResultBaseActivity_MembersInjector implements MembersInjector<ActivityResultBaseActivity> {  private final Provider<IController> norneNoControllerProvider;  public ActivityResultBaseActivity_MembersInjector(Provider<IController> norneNoControllerProvider) {    this.norneNoControllerProvider = norneNoControllerProvider;  }  public static MembersInjector<ActivityResultBaseActivity> create(Provider<IController> norneNoControllerProvider) {      return new ActivityResultBaseActivity_MembersInjector(norneNoControllerProvider);  }  @Override  public void injectMembers(ActivityResultBaseActivity instance) {    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());  }}
