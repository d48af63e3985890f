/*
 * Chooses which installed browser should host custom tabs and builds the intents that open them.
 * getCustomTabsApps narrows BrowserUtil.findBrowserApps to packages that supportsCustomTabs
 * confirms. findCustomTabPackage then picks one of those names, weighing the preferred handler for
 * a probe https link and hasSpecializedHandlers. isCustomTabPackageMatching checks a ready intent
 * against that pick, and buildCustomTabsIntent and createCustomTabIntent produce the launch intent
 * with the page title shown. Every lookup is recomputed on each call and nothing is cached.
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
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import androidx.browser.customtabs.CustomTabsIntent;

import log.Logger;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

public final class CustomTabsUtil {

    public static final CustomTabsUtil instance = new CustomTabsUtil();

    /**
     * Reports whether any activity matching the intent declares both data authorities and data
     * paths in its resolved filter, which marks a handler bound to specific links rather than a
     * general browser. GET_RESOLVED_FILTER is needed for filter to be filled. Errors are logged
     * and give false.
     */
    public final boolean hasSpecializedHandlers(Context context, Intent intent) {
        try {
            List<ResolveInfo> resolveInfos = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);
            Intrinsics.checkNotNullExpressionValue(resolveInfos, "queryIntentActivities(...)");
            if (!(resolveInfos instanceof Collection) || !resolveInfos.isEmpty()) {
                for (ResolveInfo resolveInfo : resolveInfos) {
                    IntentFilter intentFilter = resolveInfo.filter;
                    if ((intentFilter != null && intentFilter.countDataAuthorities() > 0 && intentFilter.countDataPaths() > 0) && resolveInfo.activityInfo != null) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Throwable ignored) {
            Logger.debug(this, "Runtime exception while getting specialized handlers");
            return false;
        }
    }

    /**
     * Builds from the shared builder and then sets the URI on the wrapped intent, so launching
     * that intent opens the URI.
     */
    public final CustomTabsIntent buildCustomTabsIntent(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        CustomTabsIntent customTabsIntent = createCustomTabsBuilder().build();
        Intrinsics.checkNotNullExpressionValue(customTabsIntent, "build(...)");
        customTabsIntent.intent.setData(uri);
        return customTabsIntent;
    }

    public final CustomTabsIntent.Builder createCustomTabsBuilder() {
        CustomTabsIntent.Builder builderShowTitle = new CustomTabsIntent.Builder().setShowTitle(true);
        Intrinsics.checkNotNullExpressionValue(builderShowTitle, "setShowTitle(...)");
        return builderShowTitle;
    }

    /**
     * Returns null when findBrowserApps does; otherwise returns the browser entries whose package
     * passes supportsCustomTabs, in query order. The PackageManager is fetched again on each
     * iteration.
     */
    public final List getCustomTabsApps(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        Collection browserApps = BrowserUtil.instance.findBrowserApps(context);
        if (browserApps == null) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (Object browserApp : browserApps) {
            ResolveInfo resolveInfo = (ResolveInfo) browserApp;
            BrowserUtil browserUtil = BrowserUtil.instance;
            PackageManager packageManager = context.getPackageManager();
            Intrinsics.checkNotNullExpressionValue(packageManager, "getPackageManager(...)");
            String activityPackageName = resolveInfo.activityInfo.packageName;
            Intrinsics.checkNotNullExpressionValue(activityPackageName, "packageName");
            if (browserUtil.supportsCustomTabs(packageManager, activityPackageName)) {
                arrayList.add(browserApp);
            }
        }
        return arrayList;
    }

    /**
     * Picks one package name for custom tabs, or null. With no capable apps the result is null,
     * and with exactly one it is that app whatever the default is. With several, it returns the
     * package that the probe https intent resolves to, if that name is non-empty, no specialized
     * handler claims the link, and the name is in the list. A resolved name of "android" is also
     * returned as is. For a list [a, b] with default b the result is b; with default c it is null.
     */
    public final String findCustomTabPackage(Context context) {
        List packageNames;
        ResolveInfo defaultResolveInfo;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            PackageManager packageManager = context.getPackageManager();
            // The fixed https address serves only as a probe for the preferred browser; nothing is
            // loaded from it.
            Intent intentData = new Intent().setAction("android.intent.action.VIEW").addCategory("android.intent.category.BROWSABLE").setData(Uri.parse("https://www.shop.example"));
            Intrinsics.checkNotNullExpressionValue(intentData, "setData(...)");
            defaultResolveInfo = packageManager.resolveActivity(intentData, 0);
            String packageName = defaultResolveInfo != null ? defaultResolveInfo.activityInfo.packageName : null;
            Collection<ResolveInfo> customTabsApps = getCustomTabsApps(context);
            if (customTabsApps != null) {
                // Sized from the source collection, with 10 used as the fallback when the size is
                // unknown.
                packageNames = new ArrayList(CollectionsKt.collectionSizeOrDefault(customTabsApps, 10));
                for (ResolveInfo resolveInfo : customTabsApps) {
                    packageNames.add(resolveInfo.activityInfo.packageName);
                }
            } else {
                packageNames = CollectionsKt.emptyList();
            }
            if (packageNames.isEmpty()) {
                return null;
            }
            if (packageNames.size() == 1) {
                return (String) packageNames.get(0);
            }
            // Because && binds tighter than ||, this reads as (non-empty default and no
            // specialized handler and listed) or default equals "android".
            if (!(packageName == null || packageName.length() == 0) && !hasSpecializedHandlers(context, intentData) && packageNames.contains(packageName) || Intrinsics.areEqual(packageName, "android")) {
                return packageName;
            }
            return null;
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("Failed to get custom tab package name, exception: ")));
            return null;
        }
    }

    public final Intent createCustomTabIntent(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        Intent intent = instance.buildCustomTabsIntent(uri).intent;
        Intrinsics.checkNotNullExpressionValue(intent, "intent");
        return intent;
    }

    /**
     * True only when findCustomTabPackage yields a non-empty name and the intent resolves to an
     * activity in that same package.
     */
    public final boolean isCustomTabPackageMatching(Context context, Intent intent) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        ComponentName resolvedComponent = intent.resolveActivity(context.getPackageManager());
        String customTabPackage = findCustomTabPackage(context);
        if (customTabPackage != null && customTabPackage.length() != 0) {
            return Intrinsics.areEqual(resolvedComponent != null ? resolvedComponent.getPackageName() : null, customTabPackage);
        }
        return false;
    }

    /**
     * Same pattern as hasBrowsers: a null list, an empty list or a thrown error all give false.
     */
    public final boolean hasCustomTabsApps(Context context) {
        Collection customTabsApps;
        Intrinsics.checkNotNullParameter(context, "context");
        try {
            customTabsApps = getCustomTabsApps(context);
        } catch (Throwable e) {
            Logger.debug(this, ExceptionFormatter.format(e, new StringBuilder("CustomTabsUtil: Failed to resolve custom tab packages. Error: ")));
            customTabsApps = null;
        }
        return (customTabsApps == null ? false : !customTabsApps.isEmpty());
    }
}
