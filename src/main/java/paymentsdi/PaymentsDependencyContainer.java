/*
 * Gives the payment view a DependencyContainer whose services all come from an
 * SdkDependencyContainer built for that view and integration. The constructor creates that parent
 * first and then an AssetsController, which receives this container so it can reach the same
 * services. Every interface getter forwards to the parent at call time and returns its answer as
 * is, so nothing is cached here.
 */
package paymentsdi;

import analytics.EventListener;
import analytics.EventSink;

import app.asset.AssetsController;
import app.browser.CustomTabsLauncher;
import app.collect.Store;
import app.integration.Integration;
import app.integration.KlarnaComponentBridge;
import app.klarna.view.KlarnaComponentView;
import app.permission.PermissionRequester;

import config.ConfigManager;

import di.DependencyContainer;
import di.SdkDependencyContainer;

import host.ActivityHolder;

import http.HttpClientProvider;

import sdk.SdkInstance;

import webview.ResourceInterceptor;

/**
 * The payment view's container: it creates and holds the SDK's container for the view (its
 * "parent component", also the view's analytics listener), hands out that container's parts, and
 * the view's assets controller.
 */
public final class PaymentsDependencyContainer implements DependencyContainer {
    /**
     * Created once in the constructor and never replaced, so every getter reads from the same
     * parent for this container's whole life.
     */
    private final SdkDependencyContainer parentComponent;
    private final AssetsController assetsController;

    public PaymentsDependencyContainer(KlarnaComponentView componentView, Integration integration) {
        this.parentComponent = new SdkDependencyContainer(componentView, integration);
        // Passing this hands out the container before assetsController is assigned;
        // parentComponent is already set by then, so the forwarding getters work.
        this.assetsController = new AssetsController(this);
    }

    public SdkDependencyContainer getParentComponent() {
        return this.parentComponent;
    }

    public AssetsController getAssetsController() {
        return this.assetsController;
    }

    @Override
    public EventListener getEventListener() {
        return this.parentComponent.getEventListener();
    }

    /**
     * Like every getter here, this adds no check, so a null from the parent reaches the caller
     * unchanged.
     */
    @Override
    public EventSink getEventSink() {
        return this.parentComponent.getEventSink();
    }

    @Override
    public KlarnaComponentBridge getComponentBridge() {
        return this.parentComponent.getComponentBridge();
    }

    @Override
    public ActivityHolder getActivityHolder() {
        return this.parentComponent.getActivityHolder();
    }

    @Override
    public CustomTabsLauncher getCustomTabsLauncher() {
        return this.parentComponent.getCustomTabsLauncher();
    }

    @Override
    public PermissionRequester getPermissionRequester() {
        return this.parentComponent.getPermissionRequester();
    }

    @Override
    public Store getStore() {
        return this.parentComponent.getStore();
    }

    @Override
    public HttpClientProvider getHttpClientProvider() {
        return this.parentComponent.getHttpClientProvider();
    }

    @Override
    public ResourceInterceptor getResourceInterceptor() {
        return this.parentComponent.getResourceInterceptor();
    }

    @Override
    public SdkInstance getSdkInstance() {
        return this.parentComponent.getSdkInstance();
    }

    @Override
    public ConfigManager getConfigManager() {
        return this.parentComponent.getConfigManager();
    }
}
