/*
 * Sets a LocationView's basket field from a Dagger Provider of Basket. The constructor and create
 * only store the provider; each injectMembers call asks it for one Basket and assigns it through
 * the static injectBasket.
 */
package com.norneno.presentation.feature.locations.view;

import com.norneno.domain.Basket;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class LocationView_MembersInjector implements MembersInjector<LocationView> {
    private final Provider<Basket> basketProvider;

    public LocationView_MembersInjector(Provider<Basket> basketProvider) {
        this.basketProvider = basketProvider;
    }

    public static MembersInjector<LocationView> create(Provider<Basket> basketProvider) {
        return new LocationView_MembersInjector(basketProvider);
    }

    @Override
    public void injectMembers(LocationView instance) {
        injectBasket(instance, this.basketProvider.get());
    }

    public static void injectBasket(LocationView instance, Basket basket) {
        instance.basket = basket;
    }
}
