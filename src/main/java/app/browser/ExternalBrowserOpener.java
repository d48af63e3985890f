/*
 * Validates a URL string and hands it to whichever app handles a VIEW intent, starting that app
 * from the SDK's application context in a new task. It returns true only when the activity start
 * did not throw. Input without a scheme gets an https prefix, then is checked against the platform
 * web-URL pattern and parsed before any intent is built. Every failure is logged. Failures to
 * resolve or start the activity are also reported as analytics events through the event sink of a
 * weakly held dependency container, so the opener never keeps that container alive.
 */
package app.browser;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Patterns;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;
import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import analytics.EventSink;
import di.DependencyContainer;
import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.MapsKt;
import kotlin.text.StringsKt;
import log.Logger;
import logging.LogMapper;
import app.util.WeakReferenceDelegate;
import webview.PropertyFactory;

import java.net.URISyntaxException;

import kotlin.reflect.KProperty;

public final class ExternalBrowserOpener {

    /**
     * Holds the container weakly; reads go through getDependencyContainer, which can return null
     * once the container has been collected.
     */
    public final WeakReferenceDelegate dependencyContainerDelegate;

    public ExternalBrowserOpener(DependencyContainer dependencyContainer) {
        dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    public final DependencyContainer getDependencyContainer() {
        // Reads the value through the delegate, passing the single property descriptor built in
        // the static block.
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, dependencyContainerProperties[0]);
    }

    public final boolean open(String urlString) {
        String fullUrl = urlString;
        Uri uri;
        Unit unit;
        if (urlString != null) {
            if (!StringsKt.contains(urlString, "://", false)) {
                fullUrl = "https://".concat(urlString);
            }
            if (!Patterns.WEB_URL.matcher(fullUrl).matches()) {
                String errorMessage = "Failed to open external browser. Error: An invalid url was provided: ".concat(urlString);
                Logger.error(this, errorMessage);
                return false;
            }
            try {
                uri = Uri.parse(fullUrl);
            }
            catch (Throwable e) {
                String errorMessage = ExceptionFormatter.format(e,
                        new StringBuilder("Failed to open external browser. Error: Failed to parse URL: ").append(urlString)
                                .append(". Exception: "));
                Logger.error(this, errorMessage);
                return false;
            }
            // unit records that a URI was obtained. It stays null only for null input, which leads
            // to the missing-url error below.
            unit = Unit.INSTANCE;
        } else {
            unit = null;
            uri = null;
        }
        if (unit == null) {
            String errorMessage = "Failed to open external browser. Error: Incorrect or missing url";
            Logger.error(this, errorMessage);
            return false;
        }
        // Without a registered application there is nothing to start the activity from, and the
        // code skips to the context-missing error.
        Context appCtx = KlarnaMobileSDKCommon.Companion.getApplication();
        if (appCtx != null) {
            try {
                // lets the URISyntaxException handler below compile
                if (false) {
                    throw (URISyntaxException) null;
                }
                Intent intent = new Intent("android.intent.action.VIEW", uri);
                // Needed because the start happens from the application context rather than from
                // an activity, which has no task of its own to join.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                appCtx.startActivity(intent);
                String successMessage = "Opened external browser for URL: " + uri;
                Logger.debug(this, successMessage);
                return true;
            }
            catch (ActivityNotFoundException e2) {
                String error = "ActivityNotFoundException was thrown when trying to resolve url for external browser. error: " + e2.getMessage();
                Logger.error(this, error + "\nurl: " + uri);
                // The log entry is always written, but the event is sent only while the container
                // is alive and provides an event sink.
                DependencyContainer dependencyContainer = getDependencyContainer();
                if (dependencyContainer != null) {
                    EventSink eventSink = dependencyContainer.getEventSink();
                    if (eventSink != null) {
                        // uri is non-null here, since this branch is reached only after parsing
                        // succeeded and unit was set.
                        eventSink.onEvent(LogMapper.fromMessage("externalActivityNotFound", error).addExtras(MapsKt.mapOf(TuplesKt.to("url", uri.toString()))));
                    }
                }
            }
            catch (URISyntaxException e3) {
                String error = "URISyntaxException was thrown when trying to resolve url for external browser. error: " + e3.getMessage();
                Logger.error(this, error + "\nurl: " + uri);
                DependencyContainer dependencyContainer = getDependencyContainer();
                if (dependencyContainer != null) {
                    EventSink eventSink = dependencyContainer.getEventSink();
                    if (eventSink != null) {
                        eventSink.onEvent(LogMapper.fromMessage("externalBrowserUriSyntaxException", error).addExtras(MapsKt.mapOf(TuplesKt.to("url", uri.toString()))));
                    }
                }
            }
            catch (Throwable t) {
                // Other exceptions from building or starting the intent are logged with the
                // formatted throwable but produce no analytics event.
                String error = ExceptionFormatter.format(t,
                        new StringBuilder("Failed to open external activity when trying to resolve url (").append(uri)
                                .append(") for external browser. error: "));
                Logger.error(this, error);
            }
            // Every caught failure ends here, so any exception from the start attempt yields
            // false.
            return false;
        }
        // Reached only when the SDK has no application context; the URL was already validated at
        // this point.
        String error = "Failed to open external activity when trying to resolve url (" + uri + ") for external browser. error: Application context is missing.";
        Logger.error(this, error);
        return false;
    }

    public static final KProperty[] dependencyContainerProperties;

    static {
        // Single descriptor for the dependencyContainer property, handed to the weak delegate on
        // each read.
        dependencyContainerProperties = new KProperty[]{PropertyFactory.property(ExternalBrowserOpener.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    }
}
