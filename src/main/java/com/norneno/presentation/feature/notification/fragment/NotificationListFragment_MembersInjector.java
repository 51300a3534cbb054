/*
 * Fills a NotificationListFragment's controller and basket, both base-fragment fields, by handing
 * values from two Dagger providers to BaseFragment_MembersInjector; the class has no setters of
 * its own.
 */
package com.norneno.presentation.feature.notification.fragment;

import com.norneno.domain.Basket;
import com.norneno.domain.controller.IController;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NotificationListFragment_MembersInjector implements MembersInjector<NotificationListFragment> {
    private final Provider<IController> norneNoControllerProvider;
    private final Provider<Basket> basketProvider;

    /**
     * Only stores the providers, without checking them; nothing is requested until injectMembers,
     * where a null provider throws NullPointerException at get().
     */
    public NotificationListFragment_MembersInjector(Provider<IController> norneNoControllerProvider, Provider<Basket> basketProvider) {
        this.norneNoControllerProvider = norneNoControllerProvider;
        this.basketProvider = basketProvider;
    }

    public static MembersInjector<NotificationListFragment> create(
            Provider<IController> norneNoControllerProvider,
            Provider<Basket> basketProvider
    ) {
        return new NotificationListFragment_MembersInjector(
                norneNoControllerProvider,
                basketProvider
        );
    }

    @Override
    public void injectMembers(NotificationListFragment instance) {
        // One get() per provider per call, controller then basket; injecting the same fragment
        // twice overwrites both fields.
        BaseFragment_MembersInjector.injectNorneNoController(instance, this.norneNoControllerProvider.get());
        BaseFragment_MembersInjector.injectBasket(instance, this.basketProvider.get());
    }
}
