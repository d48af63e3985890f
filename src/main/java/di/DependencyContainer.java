/*
 * SdkDependencyContainer implements this with fields filled in its constructor. ConfigManager and
 * SeparateFullscreen read it through a weak reference each time and check every getter's result
 * for null.
 */
package di;

import analytics.EventListener;
import analytics.EventSink;

import app.browser.CustomTabsLauncher;
import app.collect.Store;
import app.integration.KlarnaComponentBridge;
import app.permission.PermissionRequester;

import host.ActivityHolder;

import http.HttpClientProvider;

/**
 * What an SDK component hands to the parts it creates: the analytics listener and sink, the
 * component's settings bridge, the host's activity, and the launchers and providers the page's
 * handlers use. Parts keep it through a weak reference, so every getter's result may be null.
 */
public interface DependencyContainer {
    /**
     * Receives analytics events built by the parts.
     */
    EventListener getEventListener();

    /**
     * Receives analytics events; also takes events with their source.
     */
    EventSink getEventSink();

    /**
     * createWebView in SeparateFullscreen reads the integration from this bridge for each new web
     * view.
     */
    KlarnaComponentBridge getComponentBridge();

    ActivityHolder getActivityHolder();

    CustomTabsLauncher getCustomTabsLauncher();

    PermissionRequester getPermissionRequester();

    /**
     * SdkDependencyContainer returns null here, so callers must handle a missing store.
     */
    Store getStore();

    HttpClientProvider getHttpClientProvider();

    /**
     * Observes the bus's messages and the pages' requests; NoOpResourceInterceptor by default.
     */
    webview.ResourceInterceptor getResourceInterceptor();
    sdk.SdkInstance getSdkInstance();
    config.ConfigManager getConfigManager();
}
