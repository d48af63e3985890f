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

/**
 * Checks and requests runtime permissions through the activity reachable from the dependency
 * container. Each outcome is reported as an event and a debug log.
 */
public final class PermissionManager implements PermissionRequester {
    // Reflection metadata for the delegated dependencyContainer property.
    public static final KProperty[] properties = {PropertyFactory.property(PermissionManager.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
    /**
     * The container can disappear, so getBridge() may return null and every use checks for it.
     */
    public final WeakReferenceDelegate container;

    public PermissionManager(DependencyContainer dependencyContainer) {
        this.container = new WeakReferenceDelegate(dependencyContainer);
    }

    @Override
    public void requestPermissions(final Collection collection, final ResultCallback resultCallback) {
        ActivityHolder activityHolder;
        Activity activity;
        Intrinsics.checkNotNullParameter(collection, "permissions");
        Intrinsics.checkNotNullParameter(resultCallback, "resultCallback");
        // Reported before any check, so every call logs a request event, even one that fails
        // early.
        reportEvent(AnalyticsEventType.PERMISSIONS_REQUEST, collection, null, null, "Request permissions: " + collection);
        DependencyContainer bridge = getBridge();
        // Without a container, activity holder or activity nothing can be requested, so the
        // callback gets false immediately.
        if (bridge == null || (activityHolder = bridge.getActivityHolder()) == null || (activity = activityHolder.getActivity()) == null) {
            reportEvent(AnalyticsEventType.PERMISSIONS_MISSING_ACTIVITY, collection, null, null, "Activity reference not found");
            resultCallback.onResult(false);
            return;
        }
        // toArray(new String[0]) needs String elements. Any other element type throws
        // ArrayStoreException.
        String[] strArr = (String[]) collection.toArray(new String[0]);
        app.ui.PermissionRequester permissionRequester = app.ui.PermissionRequester.instance;
        String[] missingPermissions = permissionRequester.getMissingPermissions(activity, strArr);
        // Nothing is missing, so this reports already-granted and answers true without prompting.
        if (missingPermissions.length == 0) {
            reportEvent(AnalyticsEventType.PERMISSIONS_ALREADY_GRANTED, collection, collection, null, "Already granted permissions: " + collection);
            resultCallback.onResult(true);
        } else if (!permissionRequester.hasPermissions(activity, missingPermissions)) {
            reportEvent(AnalyticsEventType.PERMISSIONS_NOT_DECLARED, collection, CollectionsKt.minus(collection, ArraysKt.toSet(missingPermissions)), ArraysKt.asList(missingPermissions), "Permissions not declared: " + Arrays.toString(missingPermissions));
            resultCallback.onResult(false);
        } else {
            // Turns the four-argument result into an event plus resultCallback. The arguments are
            // the success flag, an int, the granted set and the denied set, and the int is
            // ignored.
            final class PermissionsResultCallback extends Lambda implements Function4 {
                public PermissionsResultCallback() {
                    super(4);
                }

                public final void onPermissionsResult(boolean z, int i, Collection collection2, Collection collection3) {
                    Intrinsics.checkNotNullParameter(collection2, "permissionsGranted");
                    Intrinsics.checkNotNullParameter(collection3, "permissionsDenied");
                    if (z) {
                        PermissionManager.this.reportEvent(AnalyticsEventType.PERMISSIONS_GRANTED, collection, collection2, collection3, "Permissions granted: " + collection2);
                    } else {
                        PermissionManager.this.reportEvent(AnalyticsEventType.PERMISSIONS_DENIED, collection, collection2, collection3, "Permissions denied: " + collection3);
                    }
                    resultCallback.onResult(z);
                }

                @Override
                public Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
                    onPermissionsResult(((Boolean) obj).booleanValue(), ((Number) obj2).intValue(), (Collection) obj3, (Collection) obj4);
                    return Unit.INSTANCE;
                }
            }
            // The full requested array is passed, not only the missing permissions.
            permissionRequester.requestPermissions(activity, strArr, new PermissionsResultCallback());
        }
    }

    public final DependencyContainer getBridge() {
        return (DependencyContainer) this.container.getValue(this, properties[0]);
    }

    /**
     * Sends the event only when both a container and an event sink exist. The debug log is written
     * either way.
     */
    public final void reportEvent(AnalyticsEventType eventType, Collection collection, Collection collection2, Collection collection3, String str) {
        EventSink eventSink;
        DependencyContainer bridge = getBridge();
        if (!(bridge == null || (eventSink = bridge.getEventSink()) == null)) {
            eventSink.onEvent(LogMapper.toLogEntry(eventType).addPayload(new PermissionRequestPayload(collection, collection2, collection3)));
        }
        Logger.debug(this, str);
    }
}
