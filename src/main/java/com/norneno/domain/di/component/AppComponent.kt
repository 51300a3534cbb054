/*
 * Declares the Dagger component that fills the injected fields of Globals, the messaging service,
 * and the activities, fragments and views listed below, with one inject overload per type.
 * AppModule and CacheModule supply the objects.
 */
package com.norneno.domain.di.component

import com.norneno.data.ws.services.NorneNoMessagingService
import com.norneno.domain.Globals
import com.norneno.domain.di.module.AppModule
import com.norneno.domain.di.module.CacheModule
import com.norneno.domain.di.scope.PerApplication
import com.norneno.presentation.feature.about.fragment.AboutFragment
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity
import com.norneno.presentation.feature.address.activity.AddressListActivity
import com.norneno.presentation.feature.basket.fragment.BasketFragment
import com.norneno.presentation.feature.chat.ChatMainFragment
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity
import com.norneno.presentation.feature.history.fragment.HistoryListFragment
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment
import com.norneno.presentation.feature.locations.activity.LocationActivity
import com.norneno.presentation.feature.locations.activity.LocationListActivity
import com.norneno.presentation.feature.locations.view.LocationView
import com.norneno.presentation.feature.main.activity.MainActivity
import com.norneno.presentation.feature.main.fragment.EmptyFragment
import com.norneno.presentation.feature.menu.fragment.MenuFragment
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent
import com.norneno.presentation.feature.sale.fragment.SalesFragment
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity

import dagger.Component

/**
 * The scope lets bindings marked with it keep a single instance for each built component.
 */
@PerApplication
@Component(modules = [AppModule::class, CacheModule::class])
interface AppComponent {

    /**
     * Call the overload matching the object's exact static type. An object passed as a supertype
     * gets only the members that the supertype declares.
     */
    fun inject(globals: Globals)

    /**
     * The messaging service receives the shared update data service.
     */
    fun inject(service: NorneNoMessagingService)

    /**
     * Activities: each gets a controller through the base activity injector, plus, depending on
     * the screen, the basket, commands or the update data service.
     */
    fun inject(activity: MainActivity)

    fun inject(activity: LocationActivity)

    fun inject(activity: LocationListActivity)

    fun inject(activity: ModifiersActivity)

    fun inject(activity: PersonalInfoActivity)

    fun inject(activity: AddressListActivity)

    fun inject(activity: AddressDetailsActivity)

    fun inject(activity: HistoryOrderDetailsActivity)

    fun inject(activity: WebPaymentActivity)

    /**
     * Fragments get a controller and the basket through the base fragment injector, and some also
     * get commands or caches.
     */
    fun inject(fragment: MenuFragment)

    fun inject(fragment: BasketFragment)

    fun inject(fragment: SalesFragment)

    fun inject(fragment: AboutFragment)

    fun inject(fragment: FeedBackListFragment)

    fun inject(fragment: HistoryListFragment)

    fun inject(fragment: HistoryOrderDetailsFragment)

    fun inject(fragment: NotificationListFragment)

    fun inject(fragment: ChatMainFragment)

    fun inject(fragment: EmptyFragment)

    /**
     * Views are injected one by one: LocationView gets only the basket, PersonalInfoViewContent
     * only a controller.
     */
    fun inject(view: LocationView)

    fun inject(view: PersonalInfoViewContent)
}
