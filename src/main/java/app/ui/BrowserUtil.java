/*
 * Finds and classifies installed web browser apps through the PackageManager, and its results feed
 * the custom tab and intent validation code. A generic http VIEW/BROWSABLE intent from
 * createBrowserIntent drives two checks. findBrowserApps uses it to query browsers, keeping only
 * activities whose resolved filter passes isBrowserResolveInfo, and isDefaultBrowser uses it to
 * find the default browser. hasBrowsers and supportsCustomTabs wrap their lookups so that failures
 * are logged and reported as false rather than thrown. The single instance holds no state.
 */
package app.ui;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

public final class BrowserUtil {

    /**
     * Shared singleton that callers use to reach these methods; findBrowserApps also routes its
     * filter check through it.
     */
    public static final BrowserUtil instance = new BrowserUtil();

    /**
     * Returns the activities that handle the generic browser intent and pass isBrowserResolveInfo.
     * A failure during the query gives an empty list, while a failure getting the PackageManager
     * gives null, so callers must handle both null and empty.
     */
    public final List findBrowserApps(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        
        try {
            PackageManager packageManager = context.getPackageManager();

            try {
                Intent intent = createBrowserIntent();
                // MATCH_ALL lists every matching activity rather than only default ones.
                // GET_RESOLVED_FILTER fills ResolveInfo.filter, which isBrowserResolveInfo reads;
                // without it the filter would be null and every entry would be dropped.
                List queryIntentActivities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_ALL | PackageManager.GET_RESOLVED_FILTER);
                Intrinsics.checkNotNullExpressionValue(queryIntentActivities, "queryIntentActivities(...)");
                
                ArrayList arrayList = new ArrayList();
                for (Object resolveInfo : queryIntentActivities) {
                    if (instance.isBrowserResolveInfo((ResolveInfo) resolveInfo)) {
                        arrayList.add(resolveInfo);
                    }
                }
                return arrayList;
            } catch (Throwable e) {
                Logger.debug(this, "BrowserUtil: Failed to resolve browser packages. Error: " + e.getMessage());
                return CollectionsKt.emptyList();
            }
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("BrowserUtil: Failed to get all browsers. Error: ")));
            return null;
        }
    }

    /**
     * Builds a VIEW intent in the BROWSABLE category whose data is a bare http URI with an empty
     * scheme-specific part, so it matches apps that accept http links in general rather than any
     * particular site.
     */
    public final Intent createBrowserIntent() {
        Intent intentAddCategory = new Intent().setAction("android.intent.action.VIEW").addCategory("android.intent.category.BROWSABLE");
        Intent intentData = intentAddCategory.setData(Uri.fromParts("http", "", null));
        Intrinsics.checkNotNullExpressionValue(intentData, "setData(...)");
        return intentData;
    }

    public final Intent createViewIntent(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.addCategory("android.intent.category.BROWSABLE");
        intent.setData(uri);
        return intent;
    }

    /**
     * True only when findBrowserApps returns a non-null, non-empty list; a null result and a
     * thrown error both count as no browsers.
     */
    public final boolean hasBrowsers(Context context) {
        Collection browserApps;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            browserApps = findBrowserApps(context);
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("BrowserUtil: Failed to resolve browser packages. Error: ")));
            browserApps = null;
        }
        return (browserApps != null ? !browserApps.isEmpty() : false);
    }

    /**
     * Compares the package that the given intent resolves to with the package that the generic
     * browser intent resolves to. Returns false when the generic intent resolves to nothing or to
     * an empty package name, so an unresolved default never matches an unresolved target.
     * Resolving the given intent happens outside the try, so its errors reach the caller.
     */
    public final boolean isDefaultBrowser(Context context, Intent intent) {
        ComponentName defaultBrowserComponent;
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ComponentName resolvedComponent = intent.resolveActivity(context.getPackageManager());
        try {
            defaultBrowserComponent = instance.createBrowserIntent().resolveActivity(context.getPackageManager());
        } catch (Throwable ignored) {
            defaultBrowserComponent = null;
        }
        String packageName = defaultBrowserComponent != null ? defaultBrowserComponent.getPackageName() : null;
        return (packageName == null || packageName.length() == 0) ? false : Intrinsics.areEqual(resolvedComponent != null ? resolvedComponent.getPackageName() : null, defaultBrowserComponent != null ? defaultBrowserComponent.getPackageName() : null);
    }

    /**
     * Accepts a filter only if it has the VIEW action, the BROWSABLE category, at least one
     * scheme, no authorities, and both http and https among its schemes. For schemes [http, https]
     * the loop returns true on the second element; for [http] alone it runs out and returns false.
     */
    public final boolean isBrowserResolveInfo(ResolveInfo resolveInfo) {
        Intrinsics.checkNotNullParameter(resolveInfo, "resolveInfo");
        IntentFilter intentFilter = resolveInfo.filter;
        if (intentFilter == null || !intentFilter.hasAction("android.intent.action.VIEW") || !intentFilter.hasCategory("android.intent.category.BROWSABLE") || intentFilter.schemesIterator() == null || intentFilter.authoritiesIterator() != null) {
            return false;
        }
        Iterator<String> schemes = resolveInfo.filter.schemesIterator();
        boolean hasHttp = false;
        boolean hasHttps = false;
        while (schemes.hasNext()) {
            String scheme = schemes.next();
            // Each flag latches once its scheme has been seen, so the order of the schemes does
            // not matter.
            if (!hasHttp && !Intrinsics.areEqual(scheme, "http")) {
                hasHttp = false;
            } else {
                hasHttp = true;
            }
            if (!hasHttps && !Intrinsics.areEqual(scheme, "https")) {
                hasHttps = false;
            } else {
                hasHttps = true;
            }
            if (hasHttp && hasHttps) {
                return true;
            }
        }
        return false;
    }

    /**
     * Treats the package as supporting custom tabs when it exposes a service for the custom tabs
     * service action. Any exception is logged and counts as no support.
     */
    public final boolean supportsCustomTabs(PackageManager packageManager, String packageName) {
        ResolveInfo serviceInfo;
        Intrinsics.checkNotNullParameter(packageManager, "packageManager");
        Intrinsics.checkNotNullParameter(packageName, "packageName");
        try {
            Intent intent = new Intent();
            intent.setAction("android.support.customtabs.action.CustomTabsService");
            intent.setPackage(packageName);

            serviceInfo = packageManager.resolveService(intent, 0);
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("BrowserUtil: Failed to check if package ").append(packageName).append(" supports custom tabs. Error: ")));
            serviceInfo = null;
        }
        return serviceInfo != null;
    }
}
