/*
 * Keeps per-component settings in mutable fields and forwards errors and product events to the
 * merchant's handler through an EventHandlerHolder. Each setter that takes an EventListener stores
 * its value first and then, when a listener is given, reports an analytics entry describing the
 * change; a null listener only skips that report. notifyError and dispatchProductEvent return
 * false when no holder is set and true otherwise, even if the holder then drops the call because
 * its references yield null. The logging level is not stored here but read from and written to
 * LoggerConfig.INSTANCE.
 */
package app.integration;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import analytics.AnalyticsEvent;

import kotlin.TuplesKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import log.LogSource;
import log.Logger;
import log.LoggerConfig;

import logging.LogMapper;

import payload.EnvironmentEvent;
import payload.MerchantCallbackInstancePayload;
import payload.MerchantCallbackMethodPayload;
import payload.RegionEvent;
import payload.ResourceEndpointEvent;
import payload.ThemeEvent;

import app.webresource.ReturnUrlPayload;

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

public final class KlarnaComponentBridgeImpl implements KlarnaComponentBridge {
    public final Set<KlarnaProduct> products;
    /**
     * Null until setEventHandler receives a non-null handler, and set back to null when it
     * receives null; notifyError and dispatchProductEvent test this field to decide their result.
     */
    public EventHandlerHolder eventHandlerHolder;
    public KlarnaEnvironment environment;
    public final Integration integration;
    public final IntegrationIdentifiers integrationIdentifiers;
    public KlarnaProductOptions productOptions;
    public KlarnaTheme theme;
    public KlarnaResourceEndpoint resourceEndpoint;
    public KlarnaRegion region;
    public String returnUrl;

    public KlarnaComponentBridgeImpl(Integration integration, IntegrationIdentifiers integrationIdentifiers) {
        Intrinsics.checkNotNullParameter(integration, "integration");
        Intrinsics.checkNotNullParameter(integrationIdentifiers, "integrationIdentifiers");
        this.integration = integration;
        this.integrationIdentifiers = integrationIdentifiers;
        // Product options start as a fresh KlarnaProductOptions, theme as AUTOMATIC and resource
        // endpoint as the library default, while environment, region and returnUrl stay null until
        // their setters run.
        this.productOptions = new KlarnaProductOptions();
        // The product set is derived once from the integration and never reassigned, since both
        // fields are final.
        this.products = KlarnaProduct.Companion.fromIntegration(integration);
        this.theme = KlarnaTheme.AUTOMATIC;
        this.resourceEndpoint = KlarnaResourceEndpoint.Companion.getDefault();
    }

    public final KlarnaEventHandler getEventHandler() {
        EventHandlerHolder eventHandlerHolder = this.eventHandlerHolder;
        if (eventHandlerHolder != null) {
            return eventHandlerHolder.getEventHandlerRef();
        }
        return null;
    }

    public void setEventHandler(KlarnaComponent klarnaComponent, KlarnaEventHandler klarnaEventHandler, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(klarnaComponent, "klarnaComponent");
        // Each non-null handler gets a new holder bound to this component, replacing any earlier
        // handler rather than adding to it.
        if (klarnaEventHandler != null) {
            this.eventHandlerHolder = new EventHandlerHolder(klarnaEventHandler, klarnaComponent);
        }
        if (klarnaEventHandler == null) {
            this.eventHandlerHolder = null;
        }
        if (eventListener != null) {
            // The payload names the handler interface class, not the runtime class of the supplied
            // handler; the event type records whether a handler was set or removed.
            eventListener.onEvent(LogMapper.toLogEntry(klarnaEventHandler != null ? AnalyticsEventType.MERCHANT_CALLBACK_SET : AnalyticsEventType.MERCHANT_CALLBACK_REMOVED).addPayload(MerchantCallbackInstancePayload.Companion.create(KlarnaEventHandler.class)));
        }
    }

    public KlarnaEnvironment getEnvironment() {
        return this.environment;
    }

    public void setEnvironment(KlarnaEnvironment klarnaEnvironment, EventListener eventListener) {
        this.environment = klarnaEnvironment;
        if (eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.COMPONENT_ENVIRONMENT_SET).addPayload(new EnvironmentEvent(klarnaEnvironment)));
        }
    }

    public Set<KlarnaProduct> getProducts() {
        return this.products;
    }

    public KlarnaTheme getTheme() {
        return this.theme;
    }

    public void setTheme(KlarnaTheme theme, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(theme, "theme");
        this.theme = theme;
        if (eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.COMPONENT_THEME_SET).addPayload(new ThemeEvent(theme)));
        }
    }

    public KlarnaResourceEndpoint getResourceEndpoint() {
        return this.resourceEndpoint;
    }

    public void setResourceEndpoint(KlarnaResourceEndpoint klarnaResourceEndpoint, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(klarnaResourceEndpoint, "resourceEndpoint");
        this.resourceEndpoint = klarnaResourceEndpoint;
        if (eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.COMPONENT_RESOURCE_ENDPOINT_SET).addPayload(new ResourceEndpointEvent(klarnaResourceEndpoint)));
        }
    }

    public KlarnaProductOptions getProductOptions() {
        return this.productOptions;
    }

    public final KlarnaRegion getRegion() {
        return this.region;
    }

    public void setRegion(KlarnaRegion klarnaRegion, EventListener eventListener) {
        this.region = klarnaRegion;
        if (eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.COMPONENT_REGION_SET).addPayload(new RegionEvent(klarnaRegion)));
        }
    }

    public String getReturnUrl() {
        return this.returnUrl;
    }

    public void setReturnUrl(String returnUrl, EventListener eventListener) {
        this.returnUrl = returnUrl;
        if (eventListener != null) {
            eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.COMPONENT_RETURN_URL_SET).addPayload(new ReturnUrlPayload(returnUrl)));
        }
    }

    public KlarnaLoggingLevel getLoggingLevel() {
        return LoggerConfig.INSTANCE.getLoggingLevel();
    }

    public void setLoggingLevel(KlarnaLoggingLevel klarnaLoggingLevel) {
        Intrinsics.checkNotNullParameter(klarnaLoggingLevel, "loggingLevel");
        // The level is recorded with LogSource.MERCHANT as its source, and unlike the other
        // setters nothing is reported to analytics, since no listener is taken.
        LoggerConfig.INSTANCE.setLoggingLevel(klarnaLoggingLevel, LogSource.MERCHANT);
    }

    /**
     * Returns true once a holder exists, whether or not the handler actually ran, and logs a
     * callback-called entry naming onError and the error's name only when a listener is given.
     */
    public boolean notifyError(KlarnaMobileSDKError klarnaMobileSDKError, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(klarnaMobileSDKError, "error");
        EventHandlerHolder eventHandlerHolder = this.eventHandlerHolder;
        if (eventHandlerHolder == null) {
            return false;
        }
        eventHandlerHolder.onError(klarnaMobileSDKError);
        if (eventListener == null) {
            return true;
        }
        eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.MERCHANT_CALLBACK_CALLED).addPayload(MerchantCallbackMethodPayload.Companion.create(KlarnaEventHandler.class, "onError", klarnaMobileSDKError.getName())));
        return true;
    }

    public boolean dispatchProductEvent(KlarnaProductEvent klarnaProductEvent, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(klarnaProductEvent, "event");
        EventHandlerHolder eventHandlerHolder = this.eventHandlerHolder;
        if (eventHandlerHolder == null) {
            return false;
        }
        eventHandlerHolder.onEvent(klarnaProductEvent);
        if (eventListener == null) {
            return true;
        }
        // The entry records the onEvent method and the event's action, mirroring the entry
        // notifyError writes for onError.
        eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.MERCHANT_CALLBACK_CALLED).addPayload(MerchantCallbackMethodPayload.Companion.create(KlarnaEventHandler.class, "onEvent", klarnaProductEvent.getAction())));
        return true;
    }

    public void reportSdkUnavailable(KlarnaMobileSDKError klarnaMobileSDKError, boolean disabledByConfig, String action, String errorMessage, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(klarnaMobileSDKError, "merchantError");
        // The handler is notified before the message is built; the boolean result is ignored, so a
        // missing handler does not stop the log and analytics steps below.
        notifyError(klarnaMobileSDKError, eventListener);
        // For example, disabledByConfig false, action "pay" and errorMessage "timeout" give the
        // not-available text followed by " for action: pay", then ".", then " Error: timeout";
        // with both strings null only the base text and the period remain.
        String message = (disabledByConfig ? "Klarna SDK is disabled by config overrides" : "Klarna SDK is not available") + (action != null ? " for action: " + action : "") + '.' + (errorMessage != null ? " Error: " + errorMessage : "");
        Logger.debug(this, message);
        // The analytics event name is sdkDisabled or sdkNotAvailable to match the message branch,
        // and the loggedFrom extra carries this class's fully qualified name.
        AnalyticsEvent.Builder event = LogMapper.fromMessage(disabledByConfig ? "sdkDisabled" : "sdkNotAvailable", message).addExtra(TuplesKt.to("loggedFrom", KlarnaComponentBridgeImpl.class.getName()));
        // A blank action still appears in the message text but is not attached as an extra.
        if (action != null && !StringsKt.isBlank(action)) {
            event.addExtra(TuplesKt.to("action", action));
        }
        if (eventListener != null) {
            eventListener.onEvent(event);
        }
    }

    /**
     * Both identifiers are read through integrationIdentifiers on every call rather than cached
     * here.
     */
    public String getSessionId() {
        return this.integrationIdentifiers.getSessionId();
    }

    public String getIntegrationId() {
        return this.integrationIdentifiers.getIntegrationId();
    }

    public Integration getIntegration() {
        return this.integration;
    }
}
