/*
 * Builds a GetAboutCommand for injection. Each call to get takes a Context from the provider and
 * constructs a new command, so no two injections share one.
 */
package com.norneno.domain.command;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GetAboutCommand_Factory implements Factory<GetAboutCommand> {  private final Provider<Context> contextProvider;  public GetAboutCommand_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public GetAboutCommand get() {      return new GetAboutCommand(contextProvider.get());  }  public static GetAboutCommand_Factory create(Provider<Context> contextProvider) {      return new GetAboutCommand_Factory(contextProvider);  }}
