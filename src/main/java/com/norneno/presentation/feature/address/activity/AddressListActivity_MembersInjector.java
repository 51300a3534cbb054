/*
 * Fills an AddressListActivity's dependencies: the controller required by its base activity and
 * its own GetAddressesCommand field. Both providers are captured at construction. injectMembers
 * pulls one value from each, passes the controller to the base activity's static injector, and
 * then writes the command field directly.
 */
package com.norneno.presentation.feature.address.activity;

import com.norneno.domain.command.GetAddressesCommand;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AddressListActivity_MembersInjector implements MembersInjector<AddressListActivity> {
  private final Provider<IController> norneNoControllerProvider;

  /**
   * Source of the command assigned to the activity's getAddressesCommand field.
   */
  private final Provider<GetAddressesCommand> getAddressesCommandProvider;

  public AddressListActivity_MembersInjector(Provider<IController> norneNoControllerProvider,
      Provider<GetAddressesCommand> getAddressesCommandProvider) {
    this.norneNoControllerProvider = norneNoControllerProvider;
    this.getAddressesCommandProvider = getAddressesCommandProvider;
  }

  public static MembersInjector<AddressListActivity> create(
      Provider<IController> norneNoControllerProvider,
      Provider<GetAddressesCommand> getAddressesCommandProvider) {
    return new AddressListActivity_MembersInjector(norneNoControllerProvider, getAddressesCommandProvider);
  }

  @Override
  public void injectMembers(AddressListActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, norneNoControllerProvider.get());
    // Base-class members are injected first and the subclass field second, so the controller is
    // already present when the command is set.
    injectGetAddressesCommand(instance, getAddressesCommandProvider.get());
  }

  /**
   * Static so that callers can set the field without an injector instance; it assigns the argument
   * as given, with no null check.
   */
  public static void injectGetAddressesCommand(AddressListActivity instance,
      GetAddressesCommand getAddressesCommand) {
    instance.getAddressesCommand = getAddressesCommand;
  }
}
