/*
 * Dagger factory for ClientAppConfig: create returns one shared factory held in InstanceHolder,
 * while get and newInstance build a new ClientAppConfig on every call.
 */
package com.yahoo.canvass.stream.data.entity.app.config;

import dagger.internal.Factory;

public final class ClientAppConfig_Factory implements Factory<ClientAppConfig> {

    public static ClientAppConfig_Factory create() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public ClientAppConfig get() {
        return newInstance();
    }

    public static ClientAppConfig newInstance() {
        return new ClientAppConfig();
    }

    public static final class InstanceHolder {
        public static final ClientAppConfig_Factory INSTANCE = new ClientAppConfig_Factory();
    }
}
