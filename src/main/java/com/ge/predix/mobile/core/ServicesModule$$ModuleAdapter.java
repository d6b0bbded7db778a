package com.ge.predix.mobile.core;

import dagger.ObjectGraph;
import dagger.internal.BindingsGroup;
import dagger.internal.ModuleAdapter;
import dagger.internal.ProvidesBinding;

import javax.inject.Provider;

/**
 * A manager of bindings for the {@link ServicesModule} class.
 */
public final class ServicesModule$$ModuleAdapter extends ModuleAdapter<ServicesModule> {
  /**
   * The members/ entries let the subgraph inject the service provider and every core service.
   */
  private static final String[] INJECTS = {
      "members/com.ge.predix.mobile.core.DaggerServiceProvider",
      "members/com.ge.predix.mobile.core.BootService",
      "members/com.ge.predix.mobile.core.WindowService",
      "members/com.ge.predix.mobile.core.DBService",
      "members/com.ge.predix.mobile.core.CDBService",
      "members/com.ge.predix.mobile.core.LogService",
      "members/com.ge.predix.mobile.core.UserAuthService",
      "members/com.ge.predix.mobile.core.ConnectivityService",
      "members/com.ge.predix.mobile.core.NotifyService",
      "members/com.ge.predix.mobile.core.UserService",
      "members/com.ge.predix.mobile.core.VersionService",
      "members/com.ge.predix.mobile.core.OpenInService",
      "members/com.ge.predix.mobile.core.SecureStorage",
      "members/com.ge.predix.mobile.core.UserSettingsService",
  };
  private static final Class<?>[] STATIC_INJECTIONS = new Class<?>[]{};
  private static final Class<?>[] INCLUDES = new Class<?>[]{};

  public ServicesModule$$ModuleAdapter() {
    // overrides = false, complete = false (the services' bindings come from the parent graph)
    // and library = true, as the module annotation says.
    super(ServicesModule.class, INJECTS, STATIC_INJECTIONS, false, INCLUDES, false, true);
  }

  @Override public ServicesModule newModule() {
    // The module needs its PlatformContext, so it is always handed to graph.plus.
    throw new UnsupportedOperationException("No no-args constructor on com.ge.predix.mobile.core.ServicesModule");
  }

  @Override public void getBindings(BindingsGroup map, ServicesModule module) {
    map.contributeProvidesBinding("dagger.ObjectGraph", new ProvidesObjectGraphProvidesAdapter(module));
  }

  public static final class ProvidesObjectGraphProvidesAdapter extends ProvidesBinding<ObjectGraph> implements Provider<ObjectGraph> {
    private final ServicesModule module;

    public ProvidesObjectGraphProvidesAdapter(ServicesModule module) {
      super("dagger.ObjectGraph", false, "com.ge.predix.mobile.core.ServicesModule", "providesObjectGraph");
      this.module = module;
      setLibrary(true);
    }

    @Override public ObjectGraph get() {
      return module.providesObjectGraph();
    }
  }
}
