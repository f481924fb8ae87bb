/*
 * Builds a dependency component from ready-made providers and utility objects that are passed in,
 * storing each one unchanged. The one thing built here is the Context source: the ContextModule is
 * wrapped in a ContextModuleFactory, and that factory is wrapped in DoubleCheck.
 */
package di;

import android.content.Context;

import app.types.AppUtils;

import module.ContextModule;
import module.ContextModuleFactory;

import provider.Provider;

import inject.DoubleCheck;

import component.ComponentFactory;

public final class DependencyModule implements DependencyComponent {
    public final Provider configProvider;
    public final Provider storageProvider;
    public final AppUtils sharedUtils;
    public final Provider clientProvider;
    public final AppUtils cacheUtils;
    public final AppUtils networkUtils;
    public final Provider serviceProvider;
    public final AppUtils fileUtils;
    public final AppUtils prefsUtils;
    public final AppUtils timeUtils;
    public ComponentFactory<Context> contextProvider;

    public DependencyModule(ContextModule contextModule, Provider configProvider, Provider storageProvider, Provider serviceProvider, AppUtils sharedUtils, Provider clientProvider, AppUtils cacheUtils, AppUtils networkUtils, AppUtils fileUtils, AppUtils prefsUtils, AppUtils timeUtils) {
        this.configProvider = configProvider;
        this.storageProvider = storageProvider;
        this.sharedUtils = sharedUtils;
        this.clientProvider = clientProvider;
        this.cacheUtils = cacheUtils;
        this.networkUtils = networkUtils;
        this.serviceProvider = serviceProvider;
        this.fileUtils = fileUtils;
        this.prefsUtils = prefsUtils;
        this.timeUtils = timeUtils;
        ContextModuleFactory contextModuleFactory = new ContextModuleFactory(contextModule);
        ComponentFactory factory = contextModuleFactory;
        Object uninitialized = DoubleCheck.UNINITIALIZED;
        // Wraps the factory in a DoubleCheck unless it already is one.
        this.contextProvider = !(factory instanceof DoubleCheck) ? new DoubleCheck<>(contextModuleFactory) : factory;
    }
}
