/*
 * Builds GetFoodItemsCommand objects for Dagger, each from a Context taken from the given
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
public final class GetFoodItemsCommand_Factory implements Factory<GetFoodItemsCommand> {  private final Provider<Context> contextProvider;  public GetFoodItemsCommand_Factory(Provider<Context> contextProvider) {    this.contextProvider = contextProvider;  }  @Override  public GetFoodItemsCommand get() {      return new GetFoodItemsCommand(contextProvider.get());  }  public static GetFoodItemsCommand_Factory create(Provider<Context> contextProvider) {      return new GetFoodItemsCommand_Factory(contextProvider);  }}
