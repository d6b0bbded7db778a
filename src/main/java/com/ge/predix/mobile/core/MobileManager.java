/*
 * Holds the SDK's core collaborators and runs a four-state lifecycle around them. start moves the
 * manager out of IDLE in several steps. It calls initialize, which has the Injector fill the
 * fields and passes cookie storage, logger, configuration and managers into Platform and other
 * static holders. Next it checks whether the server endpoint changed, registers BootService,
 * starts reachability listening and posts a request to /boot/start through the ServiceRouter. The
 * state reaches STARTED or falls back to IDLE only in that request's callback. stop reverses the
 * listening and registration and returns to IDLE.
 */
package com.ge.predix.mobile.core;

import com.ge.predix.mobile.exceptions.InitializationException;
import com.ge.predix.mobile.exceptions.ServiceRouterInternalErrorException;
import com.ge.predix.mobile.logging.DefaultLogger;
import com.ge.predix.mobile.logging.PredixSDKLogger;
import com.ge.predix.mobile.network.PMAPIResponseHandler;
import com.ge.predix.mobile.network.ServiceSession;
import com.ge.predix.mobile.network.URLRequest;
import com.ge.predix.mobile.network.URLResponse;
import com.ge.predix.mobile.platform.CookieStorage;
import com.ge.predix.mobile.platform.Logger;
import com.ge.predix.mobile.platform.PredixConstants;
import com.ge.predix.mobile.serviceFoundation.ServiceRouter;
import com.ge.predix.mobile.util.DeviceInfo;
import com.ge.predix.mobile.util.PropertiesConfiguration;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * The Mobile Manager class is the core class of the SDK.
 */
@Singleton
public final class MobileManager {

    @Inject ReachabilityManager networkReachabilityManager;
    @Inject ConfigurationPreferences configurationPreferences;
    /**
     * Platform.instance is the value until injection replaces it.
     */
    @Inject Platform platform = Platform.instance;
    @Inject ServiceRouter serviceRouter;
    @Inject Set<Class> coreServicesList; // core services
    @Inject PredixConnectionManager predixConnectionManager;
    @Inject DeviceInfo deviceInfo;
    @Inject PredixLocalNotificationManager localNotificationManager;
    /**
     * The logger and cookie storage have defaults that the package-private setters can replace.
     * The setters must run before start, since initialize pushes these two values into
     * PredixSDKLogger and the platform.
     */
    Logger logger = new DefaultLogger();
    CookieStorage cookieStorage = new HTTPCookieStorage();
    ViewInterface viewInterface;
    @Inject PropertiesConfiguration propertiesConfiguration;

    private static final String END_POINT_KEY = "server_endpoint";

    public Class[] additionalBootServicesToRegister;

    private static MobileManager instance;

    public PMMState getState() {
        return state;
    }

    public ServiceRouter getServiceRouter() {
        return serviceRouter;
    }

    Map<String, Object> pmAppDocumentCache;

    @Inject OnValueChangeAction onValueChangeAction;
    /**
     * start moves IDLE to INITIALIZING; the boot response then moves it to STARTED on OK or back
     * to IDLE. stop passes through STOPPING back to IDLE.
     */
    public enum PMMState { IDLE, INITIALIZING, STARTED, STOPPING }

    public interface OnValueChangeAction
    {
        void action();

    }

    /**
     * Written by start, stop and the boot request's completion callback.
     */
    private PMMState state = PMMState.IDLE;

    private Injector injector;

    public static MobileManager instance() {
        if (instance == null) {
            instance = new MobileManager();
        }
        return instance;
    }

    public void setViewInterface(ViewInterface viewInterface) {
        this.viewInterface = viewInterface;
    }

    public MobileManager() {
        this(new PrivateMobileManagerInjector());
    }
    
    /**
     * Package-private, so code in this package can supply an Injector other than
     * PrivateMobileManagerInjector.
     */
    MobileManager(Injector injector) {
        this.injector = injector;
    }

    void setInjector(Injector injector) {
        this.injector = injector;
    }
    
    void setCookieStorage(CookieStorage cookieStorage) {
        this.cookieStorage = cookieStorage;
    }
    
    void setLogger(Logger logger) {
        this.logger = logger;
    }

    /**
     * Injection has to come first, because every following line reads injected fields. The
     * viewInterface passed to the injector is whatever setViewInterface stored before start.
     */
    void initialize() {
        injector.inject(this, viewInterface);
        this.platform.setCookieStorage(this.cookieStorage);
        PredixSDKLogger.setLogger(this.logger);
        // The static provider is assigned before conditionallyTakeAction calls
        // PredixMobileConfiguration.loadConfiguration.
        PredixMobileConfiguration.ConfigurationPreferencesProvider = this.configurationPreferences;
        conditionallyTakeAction();
        this.platform.setPredixConnectionManager(this.predixConnectionManager);
        this.platform.setLocalNotificationManager(this.localNotificationManager);
        NotifyServiceManager.controller.startNotificationsCapture();
    }

    // Runs the value change action when the configured server endpoint differs from the stored one,
    // then stores the current endpoint.
    private void conditionallyTakeAction()
    {
        PredixMobileConfiguration.loadConfiguration();
        String currentServerEndpoint = PredixMobileConfiguration.getServerEndpoint();
        try
        {
            // A missing properties store is created before the stored endpoint is read.
            if (! propertiesConfiguration.exists())
            {
                propertiesConfiguration.create();
            }

            String origEndPoint = propertiesConfiguration.read(END_POINT_KEY);

            // With "a" stored and "b" configured, the action runs. With nothing stored (null), as
            // on a first run, no action is taken.
            if (origEndPoint != null && ! currentServerEndpoint.equals(origEndPoint))
            {
                this.onValueChangeAction.action();
            }
        } catch (IOException e) {
            // A read failure is logged, and the action is skipped for this start.
            PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
        }

        try
        {
            // The write runs even after a failed read, so the next start compares against the
            // endpoint used now.
            propertiesConfiguration.write(END_POINT_KEY, currentServerEndpoint);
        }
        catch (IOException e)
        {
            PredixSDKLogger.error(this.getClass().getName(), e.getLocalizedMessage());
        }

    }

    /**
     * STOPPING throws, INITIALIZING or STARTED only log and return, and IDLE goes ahead. The
     * method returns after handing the boot request to the router. STARTED is set only when the
     * callback reports OK.
     */
    public void start() throws InitializationException {
        if (state == PMMState.STOPPING)
            throw new InitializationException("MobileManager: In the middle of system starting up or shutting down.  Please check the manager state and try again once idle.");
        if ((state == PMMState.INITIALIZING) || (state == PMMState.STARTED)) {
            PredixSDKLogger.warning("Mobile Manger start called while it is already started!");
            return;
        }
        
        initialize();
        PredixSDKLogger.trace("MobileManager: starting Predix sdk...");
        state = PMMState.INITIALIZING;
        registerBootService();

        // Listening starts before the boot request is sent.
        networkReachabilityManager.startListening();

        // Either checked exception is rethrown unchecked, and state is left at INITIALIZING. A
        // later start then only warns, and a later stop throws.
        try {
            startBootService();
        } catch (MalformedURLException e) {
            throw new RuntimeException("Can't start the boot service do to an internal error!", e);
        } catch (ServiceRouterInternalErrorException e) {
            throw new RuntimeException("Can't start the boot service do to an internal error!", e);
        }
    }

    private void startBootService() throws MalformedURLException, ServiceRouterInternalErrorException {

        PredixSDKLogger.trace("MobileManager: Calling boot service now.");

        String bootServiceURL = PredixConstants.Services.baseURL() + "/boot/start";
        URLRequest urlRequest = new URLRequest(bootServiceURL, "POST");
        ServiceSession serviceSession = new ServiceSession(urlRequest, new URLResponse(), new PMAPIResponseHandler()
        {
            @Override
            public void responseReturn(URLResponse response) {
            }

            @Override
            public void requestComplete(URLResponse response) {
                // Only PredixConstants.HTTP.OK counts as success. Any other code resets the state
                // to IDLE so start can run again. For example, a 500 with body "x" shows "500
                // :Error while PM boot: x".
                if (response.statusCode() == PredixConstants.HTTP.OK) {
                    state = PMMState.STARTED;
                    PredixSDKLogger.trace("MobileManager: start completed.");
                } else {
                    state = PMMState.IDLE;
                    PredixSDKLogger.error("!!!MobileManager: start responded with error code: " + response.statusCode());
                    // we need to show an error page with this response.
                    String errorMessage = response.statusCode() + " :Error while PM boot: " + response.body();
                    showErrorPage(errorMessage);
                }
            }
        });
        this.serviceRouter.processRequest(serviceSession);
    }

    private void showErrorPage(String errorMessage) {
        PredixSDKLogger.debug(this, "about to show serious error page now.");
        URLRequest urlRequest;
        try {
            // The message is appended as the e query parameter. A MalformedURLException is logged
            // and no page is requested.
            String windowServiceURL = PredixConstants.Services.baseURL() + "/window" + "/showseriouserrorpage?e=" + errorMessage;
            urlRequest = new URLRequest(windowServiceURL, "POST");
        } catch (MalformedURLException e) {
            PredixSDKLogger.error(this, e.getLocalizedMessage());
            return;
        }
        // Nothing is done with the error page's response.
        ServiceSession serviceSession = new ServiceSession(urlRequest, new URLResponse(), new PMAPIResponseHandler()
        {
            @Override
            public void responseReturn(URLResponse response) {
            }

            @Override
            public void requestComplete(URLResponse response) {
            }
        });
        this.serviceRouter.processRequest(serviceSession);
    }

    /**
     * INITIALIZING is rejected, and STOPPING or a stop before any start is ignored. IDLE and STARTED
     * both run the teardown.
     */
    public void stop() throws InitializationException {
        if (state == PMMState.INITIALIZING)
            throw new InitializationException("MobileManager: In the middle of system starting up or shutting down.  Please check the manager state and try again once idle.");
        // networkReachabilityManager is null until initialize has injected it, which identifies a
        // manager that was never started.
        if (state == PMMState.STOPPING || networkReachabilityManager == null) {
            PredixSDKLogger.warning("Mobile Manger stop called while it is already stopping or idle!");
            return;
        }

        // If any teardown call below throws, the state stays STOPPING, and every later start
        // throws InitializationException.
        state = PMMState.STOPPING;

        networkReachabilityManager.stopListening();
        NotifyServiceManager.controller.stopNotificationsCapture();
        // This also removes BootService, which is why start registers it again every time.
        serviceRouter.unregisterAllServices();

        state = PMMState.IDLE;

        PredixSDKLogger.trace("MobileManager: PredixMobileManager stopped.");

    }

    private void registerBootService() {
        this.serviceRouter.registerService(BootService.class);
    }
}
