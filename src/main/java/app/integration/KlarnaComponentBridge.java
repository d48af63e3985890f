/*
 * Declares the configuration and callback surface of a component: getters and setters for
 * environment, theme, resource endpoint, return URL, region and logging level, read-only
 * integration, products, product options and identifiers, and two routes that deliver errors and
 * product events to a registered handler. Most setters take an EventListener, which in
 * KlarnaComponentBridgeImpl may be null to skip the analytics entry.
 */
package app.integration;

import analytics.EventListener;

import com.selviren.mobile.sdk.KlarnaMobileSDKError;
import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaEventHandler;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaProduct;
import com.selviren.mobile.sdk.api.KlarnaProductEvent;
import com.selviren.mobile.sdk.api.KlarnaRegion;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.component.KlarnaComponent;
import com.selviren.mobile.sdk.api.options.KlarnaProductOptions;

import java.util.Set;

public interface KlarnaComponentBridge {
    KlarnaEventHandler getEventHandler();

    /**
     * Pairs the handler with the component that callbacks will report as their source; in
     * KlarnaComponentBridgeImpl a null handler removes the current one.
     */
    void setEventHandler(KlarnaComponent klarnaComponent, KlarnaEventHandler klarnaEventHandler, EventListener eventListener);

    KlarnaEnvironment getEnvironment();

    void setEnvironment(KlarnaEnvironment klarnaEnvironment, EventListener eventListener);

    Integration getIntegration();

    Set<KlarnaProduct> getProducts();

    KlarnaTheme getTheme();

    void setTheme(KlarnaTheme klarnaTheme, EventListener eventListener);

    KlarnaResourceEndpoint getResourceEndpoint();

    void setResourceEndpoint(KlarnaResourceEndpoint klarnaResourceEndpoint, EventListener eventListener);

    KlarnaProductOptions getProductOptions();

    String getReturnUrl();

    void setReturnUrl(String returnUrl, EventListener eventListener);

    KlarnaRegion getRegion();

    void setRegion(KlarnaRegion klarnaRegion, EventListener eventListener);

    KlarnaLoggingLevel getLoggingLevel();

    void setLoggingLevel(KlarnaLoggingLevel klarnaLoggingLevel);

    void reportSdkUnavailable(KlarnaMobileSDKError klarnaMobileSDKError, boolean disabledByConfig, String action, String errorMessage, EventListener eventListener);

    /**
     * In KlarnaComponentBridgeImpl, returns whether a handler was registered to receive the event.
     */
    boolean dispatchProductEvent(KlarnaProductEvent klarnaProductEvent, EventListener eventListener);

    String getSessionId();

    String getIntegrationId();
}
