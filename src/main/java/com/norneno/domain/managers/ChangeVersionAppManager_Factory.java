package com.norneno.domain.managers;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Each get builds a new manager from the current Context provided; no instance is kept, so any
 * reuse depends on scoping outside this factory.
 */
public final class ChangeVersionAppManager_Factory implements Factory<ChangeVersionAppManager> {  private final Provider<Context> contextProvider;  public ChangeVersionAppManager_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public ChangeVersionAppManager get() {      return new ChangeVersionAppManager(contextProvider.get());  }  public static ChangeVersionAppManager_Factory create(Provider<Context> contextProvider) {      return new ChangeVersionAppManager_Factory(contextProvider);  }}
