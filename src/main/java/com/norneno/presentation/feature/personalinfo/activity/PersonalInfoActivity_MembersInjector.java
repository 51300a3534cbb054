/*
 * Supplies a PersonalInfoActivity with its controller and basket from two Dagger providers. The
 * controller goes through NorneNoBaseActivity_MembersInjector because the field sits on the base
 * activity, and the basket goes through this class's injectBasket.
 */
package com.norneno.presentation.feature.personalinfo.activity;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PersonalInfoActivity_MembersInjector implements MembersInjector<PersonalInfoActivity> {
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<Basket> basketProvider;

    public PersonalInfoActivity_MembersInjector(Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.basketProvider = basketProvider;
    }

    public static MembersInjector<PersonalInfoActivity> create(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider
    ) {
        return new PersonalInfoActivity_MembersInjector(
                norneNoControllerProvider,
                basketProvider
        );
    }

    @Override
    public void injectMembers(PersonalInfoActivity instance) {
        // Values are requested from the providers only now, one each per call, so each injected
        // activity receives whatever the bindings yield at that moment; the base field is assigned
        // first.
        NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        injectBasket(instance, this.basketProvider.get());
    }

    public static void injectBasket(PersonalInfoActivity instance, Basket basket) {
        instance.basket = basket;
    }
}
