/*
 * Registers each provider method of MobileManagerModule with a Dagger 1 object graph under a
 * string key naming the provided type, and declares MobileManager as the type the module can
 * inject. getBindings gives the graph one nested binding per provider method, and each binding
 * keeps the module instance it was built with. When the graph links, attach asks the Linker for
 * the bindings of the method's parameters and getDependencies reports those same bindings. get
 * then calls the module method with values taken from them, so attach must run before get on any
 * binding that has parameters. Bindings flagged as singletons are cached by the graph, and the
 * others call the module on every request.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.DeviceInfo;
import com.ge.predix.mobile.util.PropertiesConfiguration;

import dagger.internal.Binding;
import dagger.internal.BindingsGroup;
import dagger.internal.Linker;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import java.util.Set;

import javax.inject.Provider;

/**
 * A manager of bindings for the {@link MobileManagerModule} class.
 */
public final class MobileManagerModule$$ModuleAdapter extends ModuleAdapter<MobileManagerModule> {
  private static final String[] INJECTS = {  "members/com.ge.predix.mobile.core.MobileManager",  };
  /**
   * This array and INCLUDES below are both empty, so no class receives static injection and no
   * other module is pulled in by this one.
   */
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[]{};
  private static final Class<?>[] INCLUDES = new Class<?>[]{};

  /**
   * The arguments, in order, are the module class, the injectable keys, the static injections,
   * overrides set to false, the includes, complete set to true and library set to true. Because
   * overrides is false, these bindings do not replace others with the same key. Because library is
   * true, bindings that nothing uses are not reported.
   */
  public MobileManagerModule$$ModuleAdapter() {
    super(MobileManagerModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, true, true);
  }

  /**
   * A module built here starts with a null graph and a null viewInterface, so setGraph and
   * setViewInterface still have to be called before the providers that read those fields.
   */
  @Override public MobileManagerModule newModule() {
    return new MobileManagerModule();
  }

  /**
   * Adds one binding per provider method, each keyed by the fully qualified name of its return
   * type. The nested type is keyed with a $, as in MobileManager$OnValueChangeAction. All bindings
   * share the one module instance, so the fields the module caches (connection manager,
   * reachability manager and service router) are shared across every binding.
   */
  @SuppressWarnings("unchecked")
  @Override public void getBindings(BindingsGroup map, MobileManagerModule module) {
    map.contributeProvidesBinding("com.ge.predix.mobile.core.NotificationBus", new ProvidesNotificationBusProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.Authentication", new ProvidesAuthenticationProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.Platform", new ProvidesPlatformProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.MobileManager$OnValueChangeAction", new ProvidesOnValueChangeActionProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.ConnectionFactory", new ProvidesConnectionFactoryProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.serviceFoundation.ServiceRouter", new ProvidesServiceRouterProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.PredixConnectionManager", new ProvidesConnectionManagerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.ConnectionTypeProvider", new ProvidesConnectionTypeProviderProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.ReachabilityManager", new ProvidesNetworkReachabilityManagerProvidesAdapter(module));
    // The key is the full generic type string, so an injection point must ask for exactly
    // Set<Class> to receive the core service list.
    map.contributeProvidesBinding("java.util.Set<java.lang.Class>", new ProvidesCoreServicesProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.ConfigurationPreferences", new ProvidesConfigurationPreferencesProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.platform.WindowView", new ProvidesWindowViewProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.platform.PlatformContext", new ProvidesCBContextProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.util.PropertiesConfiguration", new ProvidesPropertiesConfigurationProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.AuthHandler", new ProvidesAuthHandlerProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.ViewInterface", new ProvidesViewInterfaceProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.util.DeviceInfo", new ProvidesDeviceInfoProvidesAdapter(module));
    map.contributeProvidesBinding("com.ge.predix.mobile.core.PredixLocalNotificationManager", new ProvidesLocalNotificationManagerProvidesAdapter(module));
  }

  public static final class ProvidesNotificationBusProvidesAdapter extends ProvidesBinding<NotificationBus> implements Provider<NotificationBus> {
    private final MobileManagerModule module;

    public ProvidesNotificationBusProvidesAdapter(MobileManagerModule module) {
      // The arguments are the key provided, whether the binding is a singleton, and the module
      // class name and method name that identify where the binding comes from.
      super("com.ge.predix.mobile.core.NotificationBus", true, "com.ge.predix.mobile.core.MobileManagerModule", "providesNotificationBus");
      this.module = module;
      // Marks the binding as library, so the graph does not flag it when nothing injects it.
      setLibrary(true);
    }

    @Override public NotificationBus get() {
      return module.providesNotificationBus();
    }
  }

  /**
   * Needs AuthHandler, NotificationBus and ServiceRouter. Resolving ServiceRouter needs
   * PlatformContext in turn, so building Authentication also pulls in the view interface's context
   * and the services subgraph.
   */
  public static final class ProvidesAuthenticationProvidesAdapter extends ProvidesBinding<Authentication> implements Provider<Authentication> {
    private final MobileManagerModule module;
    private Binding<AuthHandler> authHandler;
    private Binding<NotificationBus> notificationBus;
    private Binding<ServiceRouter> serviceRouter;

    public ProvidesAuthenticationProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.Authentication", true, "com.ge.predix.mobile.core.MobileManagerModule", "providesAuthentication");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      // Each request names the module class as the requester and uses this class's loader to look
      // up the key.
      authHandler = (Binding<AuthHandler>) linker.requestBinding("com.ge.predix.mobile.core.AuthHandler", MobileManagerModule.class, getClass().getClassLoader());
      notificationBus = (Binding<NotificationBus>) linker.requestBinding("com.ge.predix.mobile.core.NotificationBus", MobileManagerModule.class, getClass().getClassLoader());
      serviceRouter = (Binding<ServiceRouter>) linker.requestBinding("com.ge.predix.mobile.serviceFoundation.ServiceRouter", MobileManagerModule.class, getClass().getClassLoader());
    }

    /**
     * Reports the same three bindings that attach obtained, all as provision dependencies. Nothing
     * here is member-injected, so the second set is left untouched.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(authHandler);
      getBindings.add(notificationBus);
      getBindings.add(serviceRouter);
    }

    /**
     * Values are read in the parameter order of providesAuthentication. As a singleton binding,
     * this normally runs once per graph.
     */
    @Override public Authentication get() {
      return module.providesAuthentication(authHandler.get(), notificationBus.get(), serviceRouter.get());
    }
  }

  public static final class ProvidesPlatformProvidesAdapter extends ProvidesBinding<Platform> implements Provider<Platform> {
    private final MobileManagerModule module;
    private Binding<PlatformContext> context;
    private Binding<WindowView> windowView;
    private Binding<PredixConnectionManager> connectionManager;
    private Binding<Authentication> authentication;
    private Binding<ServiceRouter> serviceRouter;

    public ProvidesPlatformProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.Platform", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesPlatform");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      context = (Binding<PlatformContext>) linker.requestBinding("com.ge.predix.mobile.platform.PlatformContext", MobileManagerModule.class, getClass().getClassLoader());
      windowView = (Binding<WindowView>) linker.requestBinding("com.ge.predix.mobile.platform.WindowView", MobileManagerModule.class, getClass().getClassLoader());
      connectionManager = (Binding<PredixConnectionManager>) linker.requestBinding("com.ge.predix.mobile.core.PredixConnectionManager", MobileManagerModule.class, getClass().getClassLoader());
      authentication = (Binding<Authentication>) linker.requestBinding("com.ge.predix.mobile.core.Authentication", MobileManagerModule.class, getClass().getClassLoader());
      serviceRouter = (Binding<ServiceRouter>) linker.requestBinding("com.ge.predix.mobile.serviceFoundation.ServiceRouter", MobileManagerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
      getBindings.add(windowView);
      getBindings.add(connectionManager);
      getBindings.add(authentication);
      getBindings.add(serviceRouter);
    }

    @Override public Platform get() {
      // The order of these get calls sets the order of creation: context, window view, connection
      // manager, then Authentication. Authentication's own ServiceRouter is the same singleton
      // that is passed last here.
      return module.providesPlatform(context.get(), windowView.get(), connectionManager.get(), authentication.get(), serviceRouter.get());
    }
  }

  /**
   * Not a singleton, so each request builds a new action from the current PlatformContext.
   */
  public static final class ProvidesOnValueChangeActionProvidesAdapter extends ProvidesBinding<MobileManager.OnValueChangeAction> implements Provider<MobileManager.OnValueChangeAction> {
    private final MobileManagerModule module;
    private Binding<PlatformContext> context;

    public ProvidesOnValueChangeActionProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.MobileManager$OnValueChangeAction", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesOnValueChangeAction");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      context = (Binding<PlatformContext>) linker.requestBinding("com.ge.predix.mobile.platform.PlatformContext", MobileManagerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(context);
    }

    @Override public MobileManager.OnValueChangeAction get() {
      return module.providesOnValueChangeAction(context.get());
    }
  }

  /**
   * No parameters and not a singleton, so every request returns a new ConnectionFactory.
   */
  public static final class ProvidesConnectionFactoryProvidesAdapter extends ProvidesBinding<ConnectionFactory> implements Provider<ConnectionFactory> {
    private final MobileManagerModule module;

    public ProvidesConnectionFactoryProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.ConnectionFactory", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesConnectionFactory");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectionFactory get() {
      return module.providesConnectionFactory();
    }
  }

  /**
   * A singleton binding: its one call to providesServiceRouter extends the module's graph. That
   * graph must already have been set through setGraph when this binding is first resolved.
   */
  public static final class ProvidesServiceRouterProvidesAdapter extends ProvidesBinding<ServiceRouter> implements Provider<ServiceRouter> {
    private final MobileManagerModule module;
    private Binding<PlatformContext> platformContext;

    public ProvidesServiceRouterProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.serviceFoundation.ServiceRouter", true, "com.ge.predix.mobile.core.MobileManagerModule", "providesServiceRouter");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      platformContext = (Binding<PlatformContext>) linker.requestBinding("com.ge.predix.mobile.platform.PlatformContext", MobileManagerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(platformContext);
    }

    @Override public ServiceRouter get() {
      return module.providesServiceRouter(platformContext.get());
    }
  }

  /**
   * Not a singleton in the graph, but the module caches the instance in a field, so every request
   * on the same module returns the same PredixConnectionManager.
   */
  public static final class ProvidesConnectionManagerProvidesAdapter extends ProvidesBinding<PredixConnectionManager> implements Provider<PredixConnectionManager> {
    private final MobileManagerModule module;

    public ProvidesConnectionManagerProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.PredixConnectionManager", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesConnectionManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public PredixConnectionManager get() {
      return module.providesConnectionManager();
    }
  }

  /**
   * No parameters are declared, so nothing orders this binding after the reachability manager. Its
   * result depends on whether providesNetworkReachabilityManager has already run on the same
   * module.
   */
  public static final class ProvidesConnectionTypeProviderProvidesAdapter extends ProvidesBinding<ConnectionTypeProvider> implements Provider<ConnectionTypeProvider> {
    private final MobileManagerModule module;

    public ProvidesConnectionTypeProviderProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.ConnectionTypeProvider", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesConnectionTypeProvider");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConnectionTypeProvider get() {
      return module.providesConnectionTypeProvider();
    }
  }

  /**
   * Depends on PredixConnectionManager, so resolving it first creates or reuses the module's
   * cached connection manager, which the reachability object is then linked to.
   */
  public static final class ProvidesNetworkReachabilityManagerProvidesAdapter extends ProvidesBinding<ReachabilityManager> implements Provider<ReachabilityManager> {
    private final MobileManagerModule module;
    private Binding<PredixConnectionManager> connectionManager;

    public ProvidesNetworkReachabilityManagerProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.ReachabilityManager", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesNetworkReachabilityManager");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      connectionManager = (Binding<PredixConnectionManager>) linker.requestBinding("com.ge.predix.mobile.core.PredixConnectionManager", MobileManagerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(connectionManager);
    }

    @Override public ReachabilityManager get() {
      return module.providesNetworkReachabilityManager(connectionManager.get());
    }
  }

  /**
   * Not a singleton, so a fresh HashSet of service classes is built on every request.
   */
  public static final class ProvidesCoreServicesProvidesAdapter extends ProvidesBinding<Set<Class>> implements Provider<Set<Class>> {
    private final MobileManagerModule module;

    public ProvidesCoreServicesProvidesAdapter(MobileManagerModule module) {
      super("java.util.Set<java.lang.Class>", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesCoreServices");
      this.module = module;
      setLibrary(true);
    }

    @Override public Set<Class> get() {
      return module.providesCoreServices();
    }
  }

  /**
   * The module method reads the module's viewInterface field, so setViewInterface must have been
   * called before this binding is used.
   */
  public static final class ProvidesConfigurationPreferencesProvidesAdapter extends ProvidesBinding<ConfigurationPreferences> implements Provider<ConfigurationPreferences> {
    private final MobileManagerModule module;

    public ProvidesConfigurationPreferencesProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.ConfigurationPreferences", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesConfigurationPreferences");
      this.module = module;
      setLibrary(true);
    }

    @Override public ConfigurationPreferences get() {
      return module.providesConfigurationPreferences();
    }
  }

  /**
   * Also read from the module's viewInterface field, so it needs setViewInterface to have run
   * first.
   */
  public static final class ProvidesWindowViewProvidesAdapter extends ProvidesBinding<WindowView> implements Provider<WindowView> {
    private final MobileManagerModule module;

    public ProvidesWindowViewProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.platform.WindowView", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesWindowView");
      this.module = module;
      setLibrary(true);
    }

    @Override public WindowView get() {
      return module.providesWindowView();
    }
  }

  /**
   * The key is PlatformContext even though the method is named providesCBContext. ServiceRouter,
   * OnValueChangeAction and Platform all depend on this key, and the value comes from
   * viewInterface.
   */
  public static final class ProvidesCBContextProvidesAdapter extends ProvidesBinding<PlatformContext> implements Provider<PlatformContext> {
    private final MobileManagerModule module;

    public ProvidesCBContextProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.platform.PlatformContext", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesCBContext");
      this.module = module;
      setLibrary(true);
    }

    @Override public PlatformContext get() {
      return module.providesCBContext();
    }
  }

  /**
   * Gives a new PropertiesConfiguration on each request, all of them over the same cache file.
   */
  public static final class ProvidesPropertiesConfigurationProvidesAdapter extends ProvidesBinding<PropertiesConfiguration> implements Provider<PropertiesConfiguration> {
    private final MobileManagerModule module;

    public ProvidesPropertiesConfigurationProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.util.PropertiesConfiguration", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesPropertiesConfiguration");
      this.module = module;
      setLibrary(true);
    }

    @Override public PropertiesConfiguration get() {
      return module.providesPropertiesConfiguration();
    }
  }

  /**
   * Unlike the other values taken from the view, this one gets the ViewInterface through the
   * graph's ViewInterface binding. Both paths lead to the same module field.
   */
  public static final class ProvidesAuthHandlerProvidesAdapter extends ProvidesBinding<AuthHandler> implements Provider<AuthHandler> {
    private final MobileManagerModule module;
    private Binding<ViewInterface> viewInterface;

    public ProvidesAuthHandlerProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.AuthHandler", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesAuthHandler");
      this.module = module;
      setLibrary(true);
    }

    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
      viewInterface = (Binding<ViewInterface>) linker.requestBinding("com.ge.predix.mobile.core.ViewInterface", MobileManagerModule.class, getClass().getClassLoader());
    }

    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
      getBindings.add(viewInterface);
    }

    @Override public AuthHandler get() {
      return module.providesAuthHandler(viewInterface.get());
    }
  }

  /**
   * Returns whatever the module's field holds at request time, which is null if setViewInterface
   * was never called.
   */
  public static final class ProvidesViewInterfaceProvidesAdapter extends ProvidesBinding<ViewInterface> implements Provider<ViewInterface> {
    private final MobileManagerModule module;

    public ProvidesViewInterfaceProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.ViewInterface", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesViewInterface");
      this.module = module;
      setLibrary(true);
    }

    @Override public ViewInterface get() {
      return module.providesViewInterface();
    }
  }

  /**
   * Not a singleton, so each request gets a new DefaultDeviceInfo.
   */
  public static final class ProvidesDeviceInfoProvidesAdapter extends ProvidesBinding<DeviceInfo> implements Provider<DeviceInfo> {
    private final MobileManagerModule module;

    public ProvidesDeviceInfoProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.util.DeviceInfo", false, "com.ge.predix.mobile.core.MobileManagerModule", "providesDeviceInfo");
      this.module = module;
      setLibrary(true);
    }

    @Override public DeviceInfo get() {
      return module.providesDeviceInfo();
    }
  }

  /**
   * The true flag makes it a singleton, so every requester in the graph shares one local
   * notification manager.
   */
  public static final class ProvidesLocalNotificationManagerProvidesAdapter extends ProvidesBinding<PredixLocalNotificationManager> implements Provider<PredixLocalNotificationManager> {
    private final MobileManagerModule module;

    public ProvidesLocalNotificationManagerProvidesAdapter(MobileManagerModule module) {
      super("com.ge.predix.mobile.core.PredixLocalNotificationManager", true, "com.ge.predix.mobile.core.MobileManagerModule", "providesLocalNotificationManager");
      this.module = module;
      setLibrary(true);
    }

    @Override public PredixLocalNotificationManager get() {
      return module.providesLocalNotificationManager();
    }
  }
}
