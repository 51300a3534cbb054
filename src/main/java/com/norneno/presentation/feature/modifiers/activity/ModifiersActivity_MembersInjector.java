/*
 * Gives a ModifiersActivity its controller and basket from Dagger providers. The controller is a
 * base-activity field set through NorneNoBaseActivity_MembersInjector, while the basket is
 * assigned by this class's own injectBasket. Nothing is fetched from a provider until
 * injectMembers, which takes one value from each, controller first.
 */
package com.norneno.presentation.feature.modifiers.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ModifiersActivity_MembersInjector implements MembersInjector<ModifiersActivity> {
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<Basket> basketProvider;

    public ModifiersActivity_MembersInjector(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider
    ) {
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.basketProvider = basketProvider;
    }

    public static MembersInjector<ModifiersActivity> create(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider
    ) {
        return new ModifiersActivity_MembersInjector(
                norneNoControllerProvider,
                basketProvider
        );
    }

    @Override
    public void injectMembers(ModifiersActivity instance) {
        NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        injectBasket(instance, this.basketProvider.get());
    }

    /**
     * Static so a Basket can be assigned without an injector; the target field must be visible
     * from this package, and a null instance throws NullPointerException.
     */
    public static void injectBasket(ModifiersActivity instance, Basket basket) {
        instance.basket = basket;
    }
}
