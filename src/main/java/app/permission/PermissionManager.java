/*
 * Handles a permission request by finding the current activity through the dependency container,
 * checking which permissions are still missing and, when needed, starting a system request through
 * the app.ui PermissionRequester singleton. Each outcome goes through reportEvent, which sends an
 * analytics payload when an event sink is reachable and always writes a debug log. Each branch
 * then calls the caller's ResultCallback. When no system request is needed, the callback runs
 * inside requestPermissions itself; otherwise it runs when the inner callback is invoked.
 */
package app.permission;

import android.app.Activity;

import di.DependencyContainer;

import host.ActivityHolder;

import analytics.AnalyticsEventType;
import analytics.EventSink;

import analytics.PermissionRequestPayload;

import logging.LogMapper;

import log.Logger;

import webview.PropertyFactory;
import app.util.WeakReferenceDelegate;

import kotlin.Unit;
import kotlin.jvm.functions.Function4;

import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import java.util.Arrays;
import java.util.Collection;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class PermissionManager implements PermissionRequester {
    // Reflection metadata for the delegated dependencyContainer property.
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(PermissionManager.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    /**
     * The container can disappear, so getDependencyContainer() may return null and every use
     * checks for it.
     */
    public final WeakReferenceDelegate dependencyContainerDelegate;

    public PermissionManager(DependencyContainer dependencyContainer) {
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
    }

    @Override
    public void requestPermissions(final Collection permissions, final ResultCallback resultCallback) {
        ActivityHolder activityHolder;
        Activity activity;
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");
        // The request event is reported before the activity lookup, so it is logged even when the
        // request then fails for lack of an activity.
        reportEvent(AnalyticsEventType.PERMISSIONS_REQUEST, permissions, null, null, "Request permissions: " + permissions);
        DependencyContainer dependencyContainer = getDependencyContainer();
        // A missing container, holder or activity ends the request with a false result, and no
        // system request is made.
        if (dependencyContainer == null || (activityHolder = dependencyContainer.getActivityHolder()) == null || (activity = activityHolder.getActivity()) == null) {
            reportEvent(AnalyticsEventType.PERMISSIONS_MISSING_ACTIVITY, permissions, null, null, "Activity reference not found");
            resultCallback.onResult(false);
            return;
        }
        String[] permissionArray = (String[]) permissions.toArray(new String[0]);
        app.ui.PermissionRequester permissionRequester = app.ui.PermissionRequester.instance;
        String[] missingPermissions = permissionRequester.getMissingPermissions(activity, permissionArray);
        // With nothing missing, the whole requested collection is reported as granted and the
        // callback gets true at once.
        if (missingPermissions.length == 0) {
            reportEvent(AnalyticsEventType.PERMISSIONS_ALREADY_GRANTED, permissions, permissions, null, "Already granted permissions: " + permissions);
            resultCallback.onResult(true);
        } else if (!permissionRequester.hasPermissions(activity, missingPermissions)) {
            // Granted is the requested set minus the missing ones, and denied is the missing list.
            // For example, requesting A and B with only B missing reports A as granted and B as
            // denied.
            reportEvent(AnalyticsEventType.PERMISSIONS_NOT_DECLARED, permissions, CollectionsKt.minus(permissions, ArraysKt.toSet(missingPermissions)), ArraysKt.asList(missingPermissions), "Permissions not declared: " + Arrays.toString(missingPermissions));
            resultCallback.onResult(false);
        } else {
            // Adapts the requester's four-argument callback. The request code is ignored, and
            // success alone decides which event is reported and what the caller receives.
            final class PermissionsResultCallback extends Lambda implements Function4 {
                public PermissionsResultCallback() {
                    super(4);
                }

                public final void onPermissionsResult(boolean success, int requestCode, Collection permissionsGranted, Collection permissionsDenied) {
                    Intrinsics.checkNotNullParameter(permissionsGranted, "permissionsGranted");
                    Intrinsics.checkNotNullParameter(permissionsDenied, "permissionsDenied");
                    if (success) {
                        PermissionManager.this.reportEvent(AnalyticsEventType.PERMISSIONS_GRANTED, permissions, permissionsGranted, permissionsDenied, "Permissions granted: " + permissionsGranted);
                    } else {
                        PermissionManager.this.reportEvent(AnalyticsEventType.PERMISSIONS_DENIED, permissions, permissionsGranted, permissionsDenied, "Permissions denied: " + permissionsDenied);
                    }
                    resultCallback.onResult(success);
                }

                @Override
                public Object invoke(Object success, Object requestCode, Object permissionsGranted, Object permissionsDenied) {
                    onPermissionsResult(((Boolean) success).booleanValue(), ((Number) requestCode).intValue(), (Collection) permissionsGranted, (Collection) permissionsDenied);
                    return Unit.INSTANCE;
                }
            }
            permissionRequester.requestPermissions(activity, permissionArray, new PermissionsResultCallback());
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }

    /**
     * Sends the event only when both the container and its event sink are available, but always
     * writes the debug log, so the message reaches the log even when no sink is available.
     */
    public final void reportEvent(AnalyticsEventType eventType, Collection permissionsRequested, Collection permissionsGranted, Collection permissionsDenied, String logMessage) {
        EventSink eventSink;
        DependencyContainer dependencyContainer = getDependencyContainer();
        if (!(dependencyContainer == null || (eventSink = dependencyContainer.getEventSink()) == null)) {
            eventSink.onEvent(LogMapper.toLogEntry(eventType).addPayload(new PermissionRequestPayload(permissionsRequested, permissionsGranted, permissionsDenied)));
        }
        Logger.debug(this, logMessage);
    }
}
