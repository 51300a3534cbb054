/*
 * Builds CheckVersionAppCommand objects for Dagger, each from a Context taken from the given
 * Provider.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * create only wraps the provider, while get asks it for a Context on every call and returns a new
 * command each time.
 */
public final class CheckVersionAppCommand_Factory implements Factory<CheckVersionAppCommand> {  private final Provider<Context> contextProvider;  public CheckVersionAppCommand_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public CheckVersionAppCommand get() {      return new CheckVersionAppCommand(contextProvider.get());  }  public static CheckVersionAppCommand_Factory create(Provider<Context> contextProvider) {      return new CheckVersionAppCommand_Factory(contextProvider);  }}
