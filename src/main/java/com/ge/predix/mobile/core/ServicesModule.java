package com.ge.predix.mobile.core;

import com.ge.predix.mobile.platform.PlatformContext;

import dagger.ObjectGraph;

class ServicesModule {

    ServicesModule(PlatformContext platformContext) {
    }

    void setObjectGraph(ObjectGraph objectGraph) {
    }
}
