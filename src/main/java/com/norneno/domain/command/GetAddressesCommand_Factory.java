/*
 * Lets injection create GetAddressesCommand. Each call to get takes a Context from the provider
 * and returns a newly built command, so every injected screen holds its own instance.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAddressesCommand_Factory implements Factory<GetAddressesCommand> {  private final Provider<Context> contextProvider;  public GetAddressesCommand_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public GetAddressesCommand get() {      return new GetAddressesCommand(contextProvider.get());  }  public static GetAddressesCommand_Factory create(Provider<Context> contextProvider) {      return new GetAddressesCommand_Factory(contextProvider);  }}
