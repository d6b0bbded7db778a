/*
 * Supplies the SDK's core objects to a Dagger 1 graph: the notification bus, authentication,
 * platform, service routing, connectivity, configuration and values taken from the host view. Two
 * setters must be called before the providers that need them. setGraph must come first because
 * providesServiceRouter extends that graph with a ServicesModule. setViewInterface must come first
 * because the window view, context, properties and auth handler are all read from the
 * ViewInterface. The module also caches the connection manager, reachability manager and service
 * router in fields, so one module instance keeps returning the same objects even where a provider
 * is not marked singleton.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.platform.MapConfigurationPreferences;
import com.ge.predix.mobile.platform.PlatformContext;
import com.ge.predix.mobile.platform.WindowView;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.DeviceInfo;
import com.ge.predix.mobile.util.PropertiesConfiguration;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.inject.Singleton;

import org.json.JSONObject;

/**
 * Setting library = true lets the module hold providers that nothing injects, and injects names
 * MobileManager as the type this module may inject into.
 */
@Module(
        library = true,
        injects = { MobileManager.class })
/**
 * Contains all the {@link Provides} methods to be registered with the
 * {@link ObjectGraph}.
 */
class MobileManagerModule {

    // This is the parent graph that providesServiceRouter extends; it stays null until setGraph is
    // called.
    private ObjectGraph graph;
    private ServiceRouterImpl serviceRouter;
    private PredixConnectionManager predixConnectionManager;
    // Created lazily by providesNetworkReachabilityManager and read back by
    // providesConnectionTypeProvider.
    private ReachabilityManager networkReachabilityManager;
    private ViewInterface viewInterface;

    @Provides
    @Singleton
    NotificationBus providesNotificationBus() {
        return NotificationBus.defaultInstance();
    }

    @Provides
    @Singleton
    /**
     * Initializes the {@link AuthenticationManager} and assigns it to
     * {@link Platform}.
     * 
     * @param authHandler
     * @param notificationBus
     * @param serviceRouter
     * @return the singleton {@link Authentication} class
     */
    public Authentication providesAuthentication(AuthHandler authHandler, NotificationBus notificationBus,
            ServiceRouter serviceRouter) {
        // The fields are set directly after construction. platform is the shared
        // Platform.instance, and providesPlatform later stores this manager on that same instance,
        // so each ends up referring to the other.
        AuthenticationManager authenticationManager = new AuthenticationManager();
        authenticationManager.authHandler = authHandler;
        authenticationManager.platform = Platform.instance;
        authenticationManager.notificationSender = notificationBus;

        return authenticationManager;
    }

    @Provides
    /**
     * This is an important method for configuring the {@link Platform} for use
     * by the Mobile SDK.
     * 
     * @param context
     * @param windowView
     * @param connectionManager
     * @param authentication
     * @param serviceRouter
     * @return the singleton {@link Platform} class
     */
    public Platform providesPlatform(PlatformContext context, WindowView windowView,
            PredixConnectionManager connectionManager, Authentication authentication, ServiceRouter serviceRouter) {
        // Changes the shared Platform.instance instead of building a new object, so each call
        // overwrites the same object's collaborators with the values passed in.
        Platform platform = Platform.instance;
        platform.setContext(context);
        platform.setWindowView(windowView);
        platform.setDbManager(PredixCouchbaseManager.defaultInstance());
        platform.setAuthenticationManager(authentication);
        platform.setPredixConnectionManager(connectionManager);

        // The binding is not a singleton, so this registration runs each time providesPlatform is
        // called.
        URLProtocolHandler.registerSelf(new URLStreamProtocolHandlerFactory(serviceRouter, authentication));

        return platform;
    }

    @Provides
    public MobileManager.OnValueChangeAction providesOnValueChangeAction(PlatformContext context) {
        return new ServerEndpointChangedAction(context.getFilesDir());
    }

    @Provides
    public ConnectionFactory providesConnectionFactory() {
        return new ConnectionFactory();
    }

    @Provides
    @Singleton
    /**
     * 
     * @param platformContext
     * @return an instance of {@link ServiceRouterImpl}, which contains a
     *         {@link DaggerServiceProvider}.
     */
    public ServiceRouter providesServiceRouter(PlatformContext platformContext) {
        // services are provided from a subgraph that adds the ServicesModule
        ServicesModule module = new ServicesModule(platformContext);
        // graph must be non-null here. The subgraph holds the parent's bindings plus those of
        // ServicesModule, and the module is handed the subgraph it belongs to.
        ObjectGraph subgraph = graph.plus(module);
        module.setObjectGraph(subgraph);

        DaggerServiceProvider serviceProvider = new DaggerServiceProvider();
        // Fills the provider's injected members from the subgraph, so its dependencies can come
        // from ServicesModule as well as from this module.
        subgraph.inject(serviceProvider);

        serviceRouter = new ServiceRouterImpl();
        serviceRouter.addServiceProvider(serviceProvider);

        return serviceRouter;
    }

    @Provides
    public PredixConnectionManager providesConnectionManager() {
        // Creates the manager lazily and caches it, so the non-singleton binding still returns one
        // object per module.
        if (null == predixConnectionManager) {
            predixConnectionManager = new PredixConnectionManager();
        }
        return predixConnectionManager;
    }

    @Provides
    public ConnectionTypeProvider providesConnectionTypeProvider() {
        // Returns null until providesNetworkReachabilityManager has created the
        // JavaNetworkConnectivity, and that same object afterwards.
        if (networkReachabilityManager instanceof JavaNetworkConnectivity)
            return (JavaNetworkConnectivity) networkReachabilityManager;
        else
            return null;
    }

    @Provides
    public ReachabilityManager providesNetworkReachabilityManager(PredixConnectionManager connectionManager) {
        // Only the first call builds the object. A later call with another connection manager
        // returns the cached object, which keeps its first link.
        if (networkReachabilityManager == null) {
            // Built with 45 and TimeUnit.SECONDS. The next two lines link the two objects both
            // ways: the connectivity object keeps the manager, and the manager uses it as its
            // connection type provider.
            networkReachabilityManager = new JavaNetworkConnectivity(45, TimeUnit.SECONDS);
            ((JavaNetworkConnectivity) networkReachabilityManager).connectionManager = connectionManager;
            connectionManager.connectionTypeProvider = (JavaNetworkConnectivity) networkReachabilityManager;
        }
        return networkReachabilityManager;
    }

    @Provides
    public Set<Class> providesCoreServices() {
        // Holds twelve service classes in a new set on each call, so changing one caller's set
        // does not affect any other.
        Set<Class> coreServices = new HashSet<Class>();
        coreServices.add(CDBService.class);
        coreServices.add(DBService.class);
        coreServices.add(LogService.class);
        coreServices.add(UserAuthService.class);
        coreServices.add(WindowService.class);
        coreServices.add(ConnectivityService.class);
        coreServices.add(NotifyService.class);
        coreServices.add(UserService.class);
        coreServices.add(VersionService.class);
        coreServices.add(OpenInService.class);
        coreServices.add(SecureStorage.class);
        coreServices.add(UserSettingsService.class);

        return coreServices;
    }

    @Provides
    /**
     * An instance of {@link ConfigurationPreferences}
     * @return An instance of a {@link MapConfigurationPreferences}
     */
    public ConfigurationPreferences providesConfigurationPreferences() {
        // Reads the viewInterface field directly, so it throws a NullPointerException if
        // setViewInterface has not run.
        ConfigurationPreferences prefs = new MapConfigurationPreferences(viewInterface.getProperties());
        PredixSDKLogger.trace(this, "providing configuration preferences: " + prefs);
        return prefs;
    }

    @Provides
    public WindowView providesWindowView() {
        WindowView wv = viewInterface.getWindowView();
        PredixSDKLogger.trace(this, "providing window view: " + wv);
        return wv;
    }

    @Provides
    public PlatformContext providesCBContext() {
        PlatformContext ctx = viewInterface.getContext();
        PredixSDKLogger.trace(this, "providing context: " + ctx);
        return ctx;
    }

    // constants for PropertiesConfiguration
    final static File cacheFile = new File(System.getProperty("java.io.tmpdir"), "cacheFile.properties");

    @Provides
    public PropertiesConfiguration providesPropertiesConfiguration() {
        // Every instance is built over cacheFile.properties in the JVM temp directory, so all of
        // them use one file.
        return new PropertiesConfiguration(cacheFile);
    }

    @Provides
    public AuthHandler providesAuthHandler(ViewInterface viewInterface) {
        // The ViewInterface here comes from the graph, which gets it from providesViewInterface,
        // so it is the same field value.
        AuthHandler handler = viewInterface.getAuthHandler();
        PredixSDKLogger.trace(this, "providing auth handler: " + handler);
        return handler;
    }

    @Provides
    ViewInterface providesViewInterface() {
        // Null until setViewInterface runs.
        return viewInterface;
    }

    @Provides
    public DeviceInfo providesDeviceInfo() {
        return new DefaultDeviceInfo();
    }

    @Provides
    @Singleton
    public PredixLocalNotificationManager providesLocalNotificationManager() {
        return new PredixLocalNotificationManager() {

            @Override
            public void scheduleNotification(JSONObject notification, PredixNotificationCallback notificationCallback) {
            }

            @Override
            public void cancelNotification(JSONObject notification, PredixNotificationCallback notificationCallback) {

            }

            @Override
            public void cancelAllNotifications(PredixNotificationCallback notificationCallback) {

            }

            @Override
            public void getNotifications(PredixNotificationCallback notificationCallback) {

            }

        };
    }

    // Must be called before the ServiceRouter binding is resolved, because providesServiceRouter
    // calls graph.plus.
    public void setGraph(ObjectGraph graph) {
        this.graph = graph;
    }

    // Must come before any request for WindowView, PlatformContext, ConfigurationPreferences,
    // AuthHandler or ViewInterface, since each of these is read from this field.
    public void setViewInterface(ViewInterface viewInterface) {
        PredixSDKLogger.trace(this, "Setting viewInterface: " + viewInterface);
        this.viewInterface = viewInterface;
    }

}
