package com.ge.predix.mobile.core;

import dagger.ObjectGraph;

/**
 * Builds a graph of MobileManagerModule for the view interface and injects the manager from it.
 * Every call builds a new graph, so each start() gets its own router and collaborators.
 */
class PrivateMobileManagerInjector implements Injector {

    @Override
    public void inject(MobileManager mobileManager, ViewInterface viewInterface) {
        MobileManagerModule module = new MobileManagerModule();
        module.setViewInterface(viewInterface);
        ObjectGraph graph = ObjectGraph.create(module);
        module.setGraph(graph);
        graph.inject(mobileManager);
    }
}
