/*
 * Serves the wrapper init script and the message bridge script from two providers, building either
 * provider from the dependency container when the caller passes none. Script requests pass
 * isBase64 straight to the provider's getValue. clearStores refetches the init script provider
 * before the message bridge provider.
 */
package app.base;

import app.asset.AssetFetcher;

import config.SdkInstanceConfig;

import di.DependencyContainer;

import app.initscript.WrapperInitScriptProvider;

import sdk.BaseSdkInstance;

import messagebridge.MessageBridgeScriptProvider;

public abstract class BaseSessionComponent extends BaseSdkInstance implements SessionComponent {

    public final WrapperInitScriptProvider initScriptProvider;

    public final MessageBridgeScriptProvider messageBridgeProvider;

    public BaseSessionComponent(
            DependencyContainer dependencyContainer,
            SdkInstanceConfig sdkInstanceConfig,
            WrapperInitScriptProvider initScriptProvider,
            MessageBridgeScriptProvider messageBridgeProvider) {
        // The superclass is built first, and the same container then supplies any default
        // provider.
        super(dependencyContainer, sdkInstanceConfig);
        // A null provider is replaced by one built from the dependency container. As a result,
        // neither provider field is ever null after construction.
        this.initScriptProvider = initScriptProvider == null
                ? WrapperInitScriptProvider.Companion.obtain(dependencyContainer)
                : initScriptProvider;
        this.messageBridgeProvider = messageBridgeProvider == null
                ? MessageBridgeScriptProvider.Companion.obtain(dependencyContainer)
                : messageBridgeProvider;
    }

    @Override
    public String getInitScript(boolean isBase64) {
        // Goes through the overridable getter rather than the field, so a subclass that overrides
        // getInitScriptProvider changes where the script comes from.
        return getInitScriptProvider().getValue(isBase64);
    }

    @Override
    public String getMessageBridgeScript(boolean isBase64) {
        return getMessageBridgeProvider().getValue(isBase64);
    }

    /**
     * Clears the base state first, then calls fetch on each script provider.
     */
    @Override
    public void clearStores() {
        super.clearStores();
        // Uses the getters rather than the fields, so subclass overrides decide which providers
        // are refetched.
        AssetFetcher.FetchDefaults.fetch(getInitScriptProvider(), null, 1, null);
        AssetFetcher.FetchDefaults.fetch(getMessageBridgeProvider(), null, 1, null);
    }

    public WrapperInitScriptProvider getInitScriptProvider() {
        return initScriptProvider;
    }

    public MessageBridgeScriptProvider getMessageBridgeProvider() {
        return messageBridgeProvider;
    }
}
