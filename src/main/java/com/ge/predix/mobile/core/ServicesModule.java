package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.PlatformContext;

import dagger.Module;
import dagger.ObjectGraph;
import dagger.Provides;

/**
 * The subgraph that services are made from. It is added to MobileManagerModule's graph and
 * handed back that subgraph, which it provides to the DaggerServiceProvider.
 * ServicesModule$$ModuleAdapter is what Dagger loads for it.
 */
@Module(
        addsTo = MobileManagerModule.class,
        library = true,
        complete = false,
        injects = { DaggerServiceProvider.class, BootService.class, WindowService.class, DBService.class,
                CDBService.class, LogService.class, UserAuthService.class, ConnectivityService.class,
                NotifyService.class, UserService.class, VersionService.class, OpenInService.class,
                SecureStorage.class, UserSettingsService.class })
class ServicesModule {

    private final PlatformContext platformContext;
    private ObjectGraph objectGraph;

    ServicesModule(PlatformContext platformContext) {
        this.platformContext = platformContext;
    }

    void setObjectGraph(ObjectGraph objectGraph) {
        this.objectGraph = objectGraph;
    }

    @Provides
    ObjectGraph providesObjectGraph() {
        return objectGraph;
    }
}
