/*
 * Implements AppComponent by wiring module factories into providers once, in initialize, and then
 * handing out their values in one private inject method per type. The Builder requires an
 * AppModule and supplies a default CacheModule when none is set. The Context provider is made
 * first because the controller, service, repository, command and manager providers all take it.
 * Providers wrapped in DoubleCheck return the same object on every get, so the basket, update data
 * service, favourites repository and food cache are shared by every screen injected from one
 * component. The other providers call their factory again on each get.
 */
package com.norneno.domain.di.component;

import android.content.Context;

import com.norneno.data.ws.services.NorneNoMessagingService;
import com.norneno.data.ws.services.NorneNoMessagingService_MembersInjector;
import com.norneno.data.ws.services.UpdateDataService;
import com.norneno.domain.Basket;
import com.norneno.domain.Globals;
import com.norneno.domain.Globals_MembersInjector;
import com.norneno.domain.cache.FoodItemsCache;
import com.norneno.domain.command.CheckVersionAppCommand;
import com.norneno.domain.command.CheckVersionAppCommand_Factory;
import com.norneno.domain.command.GetAboutCommand;
import com.norneno.domain.command.GetAboutCommand_Factory;
import com.norneno.domain.command.GetAddressesCommand;
import com.norneno.domain.command.GetAddressesCommand_Factory;
import com.norneno.domain.command.GetFoodItemsCommand;
import com.norneno.domain.command.GetFoodItemsCommand_Factory;
import com.norneno.domain.command.GetSettingsCommand;
import com.norneno.domain.command.GetSettingsCommand_Factory;
import com.norneno.domain.controller.IController;
import com.norneno.domain.di.module.AppModule;
import com.norneno.domain.di.module.AppModule_ProvideBasketFactory;
import com.norneno.domain.di.module.AppModule_ProvideContextFactory;
import com.norneno.domain.di.module.AppModule_ProvideControllerFactory;
import com.norneno.domain.di.module.AppModule_ProvideFavoriteRepositoryFactory;
import com.norneno.domain.di.module.AppModule_ProvideUpdateDataServiceFactory;
import com.norneno.domain.di.module.CacheModule;
import com.norneno.domain.di.module.CacheModule_ProvideFoodItemCacheFactory;
import com.norneno.domain.managers.ChangeVersionAppManager;
import com.norneno.domain.managers.ChangeVersionAppManager_Factory;
import com.norneno.domain.repository.favorite.IFavoriteRepository;
import com.norneno.presentation.base.activity.NorneNoBaseActivity_MembersInjector;
import com.norneno.presentation.base.fragment.BaseFragment_MembersInjector;
import com.norneno.presentation.feature.about.fragment.AboutFragment;
import com.norneno.presentation.feature.about.fragment.AboutFragment_MembersInjector;
import com.norneno.presentation.feature.address.activity.AddressDetailsActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity;
import com.norneno.presentation.feature.address.activity.AddressListActivity_MembersInjector;
import com.norneno.presentation.feature.basket.fragment.BasketFragment;
import com.norneno.presentation.feature.chat.ChatMainFragment;
import com.norneno.presentation.feature.feedback.fragment.FeedBackListFragment;
import com.norneno.presentation.feature.history.activity.HistoryOrderDetailsActivity;
import com.norneno.presentation.feature.history.fragment.HistoryListFragment;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment;
import com.norneno.presentation.feature.history.fragment.HistoryOrderDetailsFragment_MembersInjector;
import com.norneno.presentation.feature.locations.activity.LocationActivity;
import com.norneno.presentation.feature.locations.activity.LocationActivity_MembersInjector;
import com.norneno.presentation.feature.locations.activity.LocationListActivity;
import com.norneno.presentation.feature.locations.view.LocationView;
import com.norneno.presentation.feature.locations.view.LocationView_MembersInjector;
import com.norneno.presentation.feature.main.activity.MainActivity;
import com.norneno.presentation.feature.main.activity.MainActivity_MembersInjector;
import com.norneno.presentation.feature.main.fragment.EmptyFragment;
import com.norneno.presentation.feature.menu.fragment.MenuFragment;
import com.norneno.presentation.feature.menu.fragment.MenuFragment_MembersInjector;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity;
import com.norneno.presentation.feature.modifiers.activity.ModifiersActivity_MembersInjector;
import com.norneno.presentation.feature.notification.fragment.NotificationListFragment;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity;
import com.norneno.presentation.feature.personalinfo.activity.PersonalInfoActivity_MembersInjector;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent;
import com.norneno.presentation.feature.personalinfo.view.PersonalInfoViewContent_MembersInjector;
import com.norneno.presentation.feature.sale.fragment.SalesFragment;
import com.norneno.presentation.feature.webpayment.activity.WebPaymentActivity;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Written by hand in the form Dagger 2.14 generates for AppComponent: Basket, UpdateDataService,
 * the favourites repository and the food cache are kept once per component; controllers and
 * commands are made anew for every injection.
 */
public final class DaggerAppComponent implements AppComponent {
  /**
   * Root of the graph: every provider below that takes a Context receives this one.
   */
  private Provider<Context> provideContextProvider;

  /**
   * Memoized, so each screen that receives a Basket gets the same object for the life of the
   * component.
   */
  private Provider<Basket> provideBasketProvider;

  /**
   * Not memoized: every get calls the factory again. The memoized update data service and
   * favourites repository are each given this provider when they are wired.
   */
  private Provider<IController> provideControllerProvider;

  /**
   * Memoized. Both LocationActivity and the messaging service receive it.
   */
  private Provider<UpdateDataService> provideUpdateDataServiceProvider;

  /**
   * Memoized. Only MenuFragment receives it.
   */
  private Provider<IFavoriteRepository> provideFavoriteRepositoryProvider;

  /**
   * Memoized. MainActivity, MenuFragment and HistoryOrderDetailsFragment all receive this one food
   * cache.
   */
  private Provider<FoodItemsCache> provideFoodItemCacheProvider;

  /**
   * Unscoped. MainActivity, MenuFragment and HistoryOrderDetailsFragment each take their value
   * from a separate get.
   */
  private Provider<GetFoodItemsCommand> getFoodItemsCommandProvider;

  /**
   * Used only by MainActivity.
   */
  private Provider<CheckVersionAppCommand> checkVersionAppCommandProvider;

  /**
   * Used only by MainActivity. GetSettingsCommand_Factory is called per get, so each injection
   * gets a value built on that call.
   */
  private Provider<GetSettingsCommand> getSettingsCommandProvider;

  private Provider<GetAboutCommand> getAboutCommandProvider;

  /**
   * Each AddressListActivity injection gets a new GetAddressesCommand, because its factory
   * constructs one per get.
   */
  private Provider<GetAddressesCommand> getAddressesCommandProvider;

  /**
   * Used only to fill Globals.
   */
  private Provider<ChangeVersionAppManager> changeVersionAppManagerProvider;

  /**
   * Private, so instances come only from Builder.build, which has already checked the modules that
   * initialize reads.
   */
  private DaggerAppComponent(Builder builder) {
    initialize(builder);
  }

  /**
   * Set appModule (required) and optionally cacheModule, then call build.
   */
  public static Builder builder() {
    return new Builder();
  }

  /**
   * Order matters: each factory stores the provider object passed to it at creation. A field used
   * before its assignment here would hand over null, so the Context provider must come first, and
   * the controller provider must come before the two providers that take it.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {
    this.provideContextProvider = AppModule_ProvideContextFactory.create(builder.appModule);
    // DoubleCheck makes the basket factory run at most once; later gets return that first Basket.
    this.provideBasketProvider =
        DoubleCheck.provider(AppModule_ProvideBasketFactory.create(builder.appModule));
    // Left without DoubleCheck, so its factory runs on every get.
    this.provideControllerProvider =
        AppModule_ProvideControllerFactory.create(builder.appModule, provideContextProvider);
    // Memoized like the basket. Its factory is given the unscoped controller provider itself, not
    // a fixed controller.
    this.provideUpdateDataServiceProvider =
        DoubleCheck.provider(
            AppModule_ProvideUpdateDataServiceFactory.create(
                builder.appModule, provideContextProvider, provideControllerProvider));
    // Same wiring as the update data service, but with its own memoized repository.
    this.provideFavoriteRepositoryProvider =
        DoubleCheck.provider(
            AppModule_ProvideFavoriteRepositoryFactory.create(
                builder.appModule, provideContextProvider, provideControllerProvider));
    // Reads builder.cacheModule, which build has already filled with a default if the caller set
    // none.
    this.provideFoodItemCacheProvider =
        DoubleCheck.provider(CacheModule_ProvideFoodItemCacheFactory.create(builder.cacheModule));
    // Command factories take only the Context provider and are not memoized.
    this.getFoodItemsCommandProvider = GetFoodItemsCommand_Factory.create(provideContextProvider);
    this.checkVersionAppCommandProvider =
        CheckVersionAppCommand_Factory.create(provideContextProvider);
    this.getSettingsCommandProvider = GetSettingsCommand_Factory.create(provideContextProvider);
    this.getAboutCommandProvider = GetAboutCommand_Factory.create(provideContextProvider);
    this.getAddressesCommandProvider = GetAddressesCommand_Factory.create(provideContextProvider);
    // Not memoized, so each Globals injection gets what the factory builds on that call.
    this.changeVersionAppManagerProvider =
        ChangeVersionAppManager_Factory.create(provideContextProvider);
  }

  /**
   * Each public inject hands the object to a private injectX. That method sets fields through the
   * type's MembersInjector and returns the instance, and the public methods ignore the return
   * value.
   */
  @Override
  public void inject(Globals globals) {
    injectGlobals(globals);
  }

  @Override
  public void inject(NorneNoMessagingService service) {
    injectNorneNoMessagingService(service);
  }

  @Override
  public void inject(MainActivity activity) {
    injectMainActivity(activity);
  }

  @Override
  public void inject(LocationActivity activity) {
    injectLocationActivity(activity);
  }

  @Override
  public void inject(LocationListActivity activity) {
    injectLocationListActivity(activity);
  }

  @Override
  public void inject(ModifiersActivity activity) {
    injectModifiersActivity(activity);
  }

  @Override
  public void inject(PersonalInfoActivity activity) {
    injectPersonalInfoActivity(activity);
  }

  @Override
  public void inject(AddressListActivity activity) {
    injectAddressListActivity(activity);
  }

  @Override
  public void inject(AddressDetailsActivity activity) {
    injectAddressDetailsActivity(activity);
  }

  @Override
  public void inject(HistoryOrderDetailsActivity activity) {
    injectHistoryOrderDetailsActivity(activity);
  }

  @Override
  public void inject(WebPaymentActivity activity) {
    injectWebPaymentActivity(activity);
  }

  @Override
  public void inject(MenuFragment fragment) {
    injectMenuFragment(fragment);
  }

  @Override
  public void inject(BasketFragment fragment) {
    injectBasketFragment(fragment);
  }

  @Override
  public void inject(SalesFragment fragment) {
    injectSalesFragment(fragment);
  }

  @Override
  public void inject(AboutFragment fragment) {
    injectAboutFragment(fragment);
  }

  @Override
  public void inject(FeedBackListFragment fragment) {
    injectFeedBackListFragment(fragment);
  }

  @Override
  public void inject(HistoryListFragment fragment) {
    injectHistoryListFragment(fragment);
  }

  @Override
  public void inject(HistoryOrderDetailsFragment fragment) {
    injectHistoryOrderDetailsFragment(fragment);
  }

  @Override
  public void inject(NotificationListFragment fragment) {
    injectNotificationListFragment(fragment);
  }

  @Override
  public void inject(ChatMainFragment fragment) {
    injectChatMainFragment(fragment);
  }

  @Override
  public void inject(EmptyFragment fragment) {
    injectEmptyFragment(fragment);
  }

  @Override
  public void inject(LocationView view) {
    injectLocationView(view);
  }

  @Override
  public void inject(PersonalInfoViewContent view) {
    injectPersonalInfoViewContent(view);
  }

  /**
   * Globals receives only the version manager.
   */
  private Globals injectGlobals(Globals instance) {
    Globals_MembersInjector.injectChangeVersionManager(instance, changeVersionAppManagerProvider.get());
    return instance;
  }

  private NorneNoMessagingService injectNorneNoMessagingService(NorneNoMessagingService instance) {
    // Whichever of this service and LocationActivity is injected first triggers creation of the
    // shared update data service.
    NorneNoMessagingService_MembersInjector.injectUpdateDataService(
        instance, provideUpdateDataServiceProvider.get());
    return instance;
  }

  /**
   * MainActivity gets the base activity's controller first, then its own members: three commands,
   * the shared basket and the shared food cache.
   */
  private MainActivity injectMainActivity(MainActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    // This get is separate from those made for MenuFragment and HistoryOrderDetailsFragment,
    // although all three use the same provider.
    MainActivity_MembersInjector.injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    MainActivity_MembersInjector.injectCheckVersionAppCommand(
        instance, checkVersionAppCommandProvider.get());
    // Each MainActivity injection receives the GetSettingsCommand built on that get.
    MainActivity_MembersInjector.injectSettingsCommand(instance, getSettingsCommandProvider.get());
    MainActivity_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    MainActivity_MembersInjector.injectFoodItemsCache(instance, provideFoodItemCacheProvider.get());
    return instance;
  }

  /**
   * LocationActivity gets the same basket and update data service objects as every other screen
   * that receives them.
   */
  private LocationActivity injectLocationActivity(LocationActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    LocationActivity_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    LocationActivity_MembersInjector.injectUpdateDataService(
        instance, provideUpdateDataServiceProvider.get());
    return instance;
  }

  /**
   * LocationListActivity, AddressDetailsActivity, HistoryOrderDetailsActivity and
   * WebPaymentActivity receive only the base activity's controller.
   */
  private LocationListActivity injectLocationListActivity(LocationListActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    return instance;
  }

  private ModifiersActivity injectModifiersActivity(ModifiersActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    ModifiersActivity_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private PersonalInfoActivity injectPersonalInfoActivity(PersonalInfoActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    PersonalInfoActivity_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private AddressListActivity injectAddressListActivity(AddressListActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    // The list screen gets the GetAddressesCommand built on this get, separate from any other
    // injection.
    AddressListActivity_MembersInjector.injectGetAddressesCommand(
        instance, getAddressesCommandProvider.get());
    return instance;
  }

  private AddressDetailsActivity injectAddressDetailsActivity(AddressDetailsActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    return instance;
  }

  private HistoryOrderDetailsActivity injectHistoryOrderDetailsActivity(
      HistoryOrderDetailsActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    return instance;
  }

  private WebPaymentActivity injectWebPaymentActivity(WebPaymentActivity instance) {
    NorneNoBaseActivity_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    return instance;
  }

  /**
   * MenuFragment receives the most members: the base controller and basket, a food items command
   * from its own get, and the shared food cache and favourites repository.
   */
  private MenuFragment injectMenuFragment(MenuFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    MenuFragment_MembersInjector.injectGetFoodItemsCommand(instance, getFoodItemsCommandProvider.get());
    MenuFragment_MembersInjector.injectFoodItemsCache(instance, provideFoodItemCacheProvider.get());
    // This is the only screen that gets the memoized favourites repository.
    MenuFragment_MembersInjector.injectFavoriteRepository(
        instance, provideFavoriteRepositoryProvider.get());
    return instance;
  }

  /**
   * BasketFragment, SalesFragment, FeedBackListFragment, HistoryListFragment,
   * NotificationListFragment, ChatMainFragment and EmptyFragment receive only the base fragment's
   * controller and basket.
   */
  private BasketFragment injectBasketFragment(BasketFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private SalesFragment injectSalesFragment(SalesFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private AboutFragment injectAboutFragment(AboutFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    // AboutFragment also gets the command built by its factory on this get.
    AboutFragment_MembersInjector.injectGetAboutCommand(instance, getAboutCommandProvider.get());
    return instance;
  }

  private FeedBackListFragment injectFeedBackListFragment(FeedBackListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private HistoryListFragment injectHistoryListFragment(HistoryListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private HistoryOrderDetailsFragment injectHistoryOrderDetailsFragment(
      HistoryOrderDetailsFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    HistoryOrderDetailsFragment_MembersInjector.injectGetFoodItemsCommand(
        instance, getFoodItemsCommandProvider.get());
    // This is the same food cache object that MenuFragment and MainActivity receive, not a copy
    // made for this screen.
    HistoryOrderDetailsFragment_MembersInjector.injectFoodItemsCache(
        instance, provideFoodItemCacheProvider.get());
    return instance;
  }

  private NotificationListFragment injectNotificationListFragment(NotificationListFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private ChatMainFragment injectChatMainFragment(ChatMainFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private EmptyFragment injectEmptyFragment(EmptyFragment instance) {
    BaseFragment_MembersInjector.injectNorneNoController(instance, provideControllerProvider.get());
    BaseFragment_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  /**
   * LocationView is filled by its own injector and gets the basket but no controller.
   */
  private LocationView injectLocationView(LocationView instance) {
    LocationView_MembersInjector.injectBasket(instance, provideBasketProvider.get());
    return instance;
  }

  private PersonalInfoViewContent injectPersonalInfoViewContent(PersonalInfoViewContent instance) {
    // PersonalInfoViewContent gets a controller through its own injector and no basket.
    PersonalInfoViewContent_MembersInjector.injectNorneNoController(
        instance, provideControllerProvider.get());
    return instance;
  }

  /**
   * Collects the modules. The setters reject null, and build checks that AppModule was set.
   */
  public static final class Builder {
    /**
     * Required: build throws IllegalStateException while this is null.
     */
    private AppModule appModule;

    /**
     * Optional: build creates a new CacheModule when this is still null.
     */
    private CacheModule cacheModule;

    private Builder() {}

    /**
     * A second build on the same builder creates a separate component with its own memoized
     * basket, cache, service and repository, so objects are not shared across components.
     */
    public AppComponent build() {
      if (appModule == null) {
        // The message names the module by its canonical class name followed by "must be set".
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (cacheModule == null) {
        // The default is stored on the builder, so a later build on the same builder reuses this
        // same CacheModule.
        this.cacheModule = new CacheModule();
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null module fails here through checkNotNull, not later in build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * Calling this more than once keeps only the last module passed.
     */
    public Builder cacheModule(CacheModule cacheModule) {
      this.cacheModule = Preconditions.checkNotNull(cacheModule);
      return this;
    }
  }
}
