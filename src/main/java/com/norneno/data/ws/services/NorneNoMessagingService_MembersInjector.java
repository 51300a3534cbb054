/*
 * Fills the updateDataService field of a NorneNoMessagingService from a Provider, acting as a
 * Dagger MembersInjector whose static setter can also assign the field without an injector.
 */
package com.norneno.data.ws.services;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * injectMembers calls updateDataServiceProvider.get() once per call and writes the result straight
 * into the field, so that field must stay visible from this package; no null check is made.
 */
public final class NorneNoMessagingService_MembersInjector implements MembersInjector<NorneNoMessagingService> {  private final Provider<UpdateDataService> updateDataServiceProvider;  public NorneNoMessagingService_MembersInjector(Provider<UpdateDataService> updateDataServiceProvider) {    this.updateDataServiceProvider = updateDataServiceProvider;  }  public static MembersInjector<NorneNoMessagingService> create(Provider<UpdateDataService> updateDataServiceProvider) {      return new NorneNoMessagingService_MembersInjector(updateDataServiceProvider);  }  @Override  public void injectMembers(NorneNoMessagingService instance) {    injectUpdateDataService(instance, updateDataServiceProvider.get());  }    public static void injectUpdateDataService(NorneNoMessagingService instance, UpdateDataService updateDataService) {    instance.updateDataService = updateDataService;  }}
