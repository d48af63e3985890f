/*
 * Builds every part in its constructor and hands each one this container, so the getters only
 * return fields. Events reach eventLogger two ways: as the parent listener through onEvent, and
 * through getEventListener and getEventSink, which return the same logger.
 */
package di;

import analytics.EventListener;
import analytics.EventLogger;
import analytics.EventSink;
import analytics.AnalyticsEvent;

import app.base.BaseSessionComponent;
import app.browser.CustomTabsLauncher;
import app.browser.SandboxedBrowserLauncher;
import app.collect.Store;
import app.integration.Integration;
import app.integration.IntegrationIdentifiers;
import app.integration.KlarnaComponentBridge;
import app.integration.KlarnaComponentBridgeImpl;
import app.klarna.view.KlarnaComponentView;
import app.permission.PermissionManager;
import app.permission.PermissionRequester;

import config.ConfigManager;

import host.ActivityHolder;

import http.HttpClientProvider;
import http.LazyHttpClientProvider;

import sdk.SdkInstance;

import webview.NoOpResourceInterceptor;
import webview.ResourceInterceptor;

/**
 * The SDK's container for one component: created when the component starts, it makes the parts
 * every handler of that component shares. It is also the component's analytics listener, so it is
 * the "parent component" handed to handlers that only report events.
 */
public final class SdkDependencyContainer implements DependencyContainer, EventListener {
    /**
     * All fields are final and set once, in the constructor's order.
     */
    private final KlarnaComponentBridgeImpl componentBridge;
    private final ConfigManager configManager;
    private final SdkInstance sdkInstance;
    private final HttpClientProvider httpClientProvider;
    private final EventLogger eventLogger;
    private final ActivityHolder activityHolder;
    private final CustomTabsLauncher customTabsLauncher;
    private final PermissionRequester permissionRequester;
    private final ResourceInterceptor resourceInterceptor;

    public SdkDependencyContainer(KlarnaComponentView componentView, Integration integration) {
        // One identifiers object is shared, so the bridge and the HTTP provider use the same
        // session id.
        IntegrationIdentifiers identifiers = new IntegrationIdentifiers();
        this.componentBridge = new KlarnaComponentBridgeImpl(integration, identifiers);
        // Passed this before the other fields are set; ConfigManager only keeps a weak reference
        // and reads the container later, in its load.
        this.configManager = new ConfigManager(this);
        this.httpClientProvider = new LazyHttpClientProvider(integration, identifiers.getSessionId());
        // Created before the SDK instance, since that instance reports through the event logger
        // while it is being made.
        this.eventLogger = new EventLogger(this);
        // The SDK instance loads its scripts as it is made, and reports that through the event logger.
        this.sdkInstance = new BaseSessionComponent(this, null, null, null) {
        };
        // Built from the component view; SeparateFullscreen takes its parent context from this
        // holder.
        this.activityHolder = new ActivityHolder(componentView);
        this.customTabsLauncher = new SandboxedBrowserLauncher(this);
        this.permissionRequester = new PermissionManager(this);
        // The interceptor here is always the no-op one.
        this.resourceInterceptor = new NoOpResourceInterceptor(this);
    }

    @Override
    public void onEvent(AnalyticsEvent.Builder builder) {
        // Lets parts given this container as their parent listener report events without holding
        // the logger.
        this.eventLogger.onEvent(builder);
    }

    @Override
    public EventListener getEventListener() {
        // Both listener getters return one object, so events meet in one logger whichever
        // interface a part uses.
        return this.eventLogger;
    }

    @Override
    public EventSink getEventSink() {
        return this.eventLogger;
    }

    @Override
    public KlarnaComponentBridge getComponentBridge() {
        return this.componentBridge;
    }

    @Override
    public ActivityHolder getActivityHolder() {
        return this.activityHolder;
    }

    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        return this.customTabsLauncher;
    }

    @Override
    public PermissionRequester getPermissionRequester() {
        return this.permissionRequester;
    }

    /** No part of the SDK keeps a store of collected items yet. */
    @Override
    public Store getStore() {
        return null;
    }

    @Override
    public HttpClientProvider getHttpClientProvider() {
        return this.httpClientProvider;
    }

    @Override
    public ResourceInterceptor getResourceInterceptor() {
        return this.resourceInterceptor;
    }

    @Override
    public SdkInstance getSdkInstance() {
        return this.sdkInstance;
    }

    @Override
    public ConfigManager getConfigManager() {
        return this.configManager;
    }
}
