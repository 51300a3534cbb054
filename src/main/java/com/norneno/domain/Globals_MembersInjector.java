/*
 * Fills the changeVersionManager field of a Globals object from a Provider, acting as a Dagger
 * MembersInjector whose static setter can also assign the field without an injector.
 */
package com.norneno.domain;

import com.norneno.domain.managers.ChangeVersionAppManager;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers calls changeVersionManagerProvider.get() once per call and writes the result
 * straight into the field, so that field must stay visible from this package; no null check is
 * made.
 */
public final class Globals_MembersInjector implements MembersInjector<Globals> {  private final Provider<ChangeVersionAppManager> changeVersionManagerProvider;  public Globals_MembersInjector(Provider<ChangeVersionAppManager> changeVersionManagerProvider) {    this.changeVersionManagerProvider = changeVersionManagerProvider;  }  public static MembersInjector<Globals> create(Provider<ChangeVersionAppManager> changeVersionManagerProvider) {      return new Globals_MembersInjector(changeVersionManagerProvider);  }  @Override  public void injectMembers(Globals instance) {    injectChangeVersionManager(instance, changeVersionManagerProvider.get());  }  public static void injectChangeVersionManager(Globals instance, ChangeVersionAppManager changeVersionManager) {    instance.changeVersionManager = changeVersionManager;  }}
