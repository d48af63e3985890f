package app.base;

import app.asset.AssetFetcher;

import config.SdkInstanceConfig;

import di.DependencyContainer;

import app.initscript.WrapperInitScriptProvider;

import sdk.BaseSdkInstance;

import messagebridge.MessageBridgeScriptProvider;

public abstract class BaseSessionComponent extends BaseSdkInstance implements SessionComponent {

    public final WrapperInitScriptProvider primaryStore;

    public final MessageBridgeScriptProvider secondaryStore;

    public BaseSessionComponent(
            DependencyContainer dependencyContainer,
            SdkInstanceConfig sdkInstanceConfig,
            WrapperInitScriptProvider primaryProvider,
            MessageBridgeScriptProvider secondaryProvider) {
        super(dependencyContainer, sdkInstanceConfig);
        // A null provider is replaced by one built from the dependency container. As a result,
        // neither store field is ever null after construction.
        primaryStore = primaryProvider == null
                ? WrapperInitScriptProvider.Companion.obtain(dependencyContainer)
                : primaryProvider;
        secondaryStore = secondaryProvider == null
                ? MessageBridgeScriptProvider.Companion.obtain(dependencyContainer)
                : secondaryProvider;
    }

    @Override
    public String getPrimaryValue(boolean isBase64) {
        return (String) getPrimaryStore().getValue(isBase64);
    }

    @Override
    public String getSecondaryValue(boolean isBase64) {
        return (String) getSecondaryStore().getValue(isBase64);
    }

    /**
     * Clears the base state first, then calls fetch on each store.
     */
    @Override
    public void clearStores() {
        super.clearStores();
        AssetFetcher.FetchDefaults.fetch(getPrimaryStore(), null, 1, null);
        AssetFetcher.FetchDefaults.fetch(getSecondaryStore(), null, 1, null);
    }

    public WrapperInitScriptProvider getPrimaryStore() {
        return primaryStore;
    }

    public MessageBridgeScriptProvider getSecondaryStore() {
        return secondaryStore;
    }
}
