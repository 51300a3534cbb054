/*
 * Builds GetSettingsCommand objects for Dagger, each from a Context taken from the given Provider.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * create only wraps the provider; get asks it for a Context on every call and returns a new
 * command each time.
 */
public final class GetSettingsCommand_Factory implements Factory<GetSettingsCommand> {  private final Provider<Context> contextProvider;  public GetSettingsCommand_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public GetSettingsCommand get() {      return new GetSettingsCommand(contextProvider.get());  }  public static GetSettingsCommand_Factory create(Provider<Context> contextProvider) {      return new GetSettingsCommand_Factory(contextProvider);  }}
