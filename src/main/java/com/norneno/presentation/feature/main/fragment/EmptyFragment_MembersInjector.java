/*
 * Fills an EmptyFragment's controller and basket from Dagger providers. Both fields belong to its
 * base fragment, so injectMembers passes each assignment to BaseFragment_MembersInjector and this
 * class defines no setters of its own.
 */
package com.norneno.presentation.feature.main.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class EmptyFragment_MembersInjector implements MembersInjector<EmptyFragment> {
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<Basket> basketProvider;

    public EmptyFragment_MembersInjector(Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.basketProvider = basketProvider;
    }

    public static MembersInjector<EmptyFragment> create(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider
    ) {
        return new EmptyFragment_MembersInjector(
                norneNoControllerProvider,
                basketProvider
        );
    }

    @Override
    public void injectMembers(EmptyFragment instance) {
        // Each call pulls one value from each provider, controller before basket; a null provider
        // is only detected here, when get() throws NullPointerException.
        BaseFragment_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        BaseFragment_MembersInjector.injectBasket(instance, this.basketProvider.get());
    }
}
