/*
 * Dagger uses this injector to give a PersonalInfoViewContent its controller. It holds one
 * IController provider. Each injectMembers call asks that provider for a controller and passes it
 * to the static setter, which writes it into the instance's field. The create factory and the
 * constructor build the same injector.
 */
package com.norneno.presentation.feature.personalinfo.view;

import com.norneno.domain.controller.IController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalInfoViewContent_MembersInjector
    implements MembersInjector<PersonalInfoViewContent> {
  /**
   * The provider is asked again on every injectMembers call, so one injector can fill any number
   * of instances.
   */
  private final Provider<IController> norneNoControllerProvider;

  public PersonalInfoViewContent_MembersInjector(
      Provider<IController> norneNoControllerProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
  }

  public static MembersInjector<PersonalInfoViewContent> create(
      Provider<IController> norneNoControllerProvider) {
    return new PersonalInfoViewContent_MembersInjector(norneNoControllerProvider);
  }

  @Override
  public void injectMembers(PersonalInfoViewContent instance) {
    injectNorneNoController(instance, norneNoControllerProvider.get());
  }

  /**
   * Static so other injectors can reuse it; it writes the field directly, so norneNoController
   * must stay non-private.
   */
  public static void injectNorneNoController(
      PersonalInfoViewContent instance, IController norneNoController) {
    instance.norneNoController = norneNoController;
  }
}
