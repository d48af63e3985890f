/*
 * Static helpers on Context written as Kotlin extension bodies. Two forward straight to
 * UrlHandler.instance, each with a $default twin that fills in a null default. Two read the app's
 * targetSdkVersion from ApplicationInfo. resolveUri answers whether a URI can be opened, as an
 * Availability, and openUriWithFallback hands the URI to handleUrl and returns its boolean.
 */
package app.ui;

import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

import app.util.Availability;

import analytics.EventListener;

import kotlin.jvm.internal.Intrinsics;

public abstract class ContextExtensions {

    /**
     * Receiver-style wrapper; all the logic lives in UrlHandler.resolveUrl.
     */
    public static final Availability resolveUri(Context context, String uriString, String mimeType) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        // mimeType may be null and is passed on as it is.
        return UrlHandler.instance.resolveUrl(context, uriString, mimeType);
    }

    /**
     * Default-argument entry point. It clears mimeType when the mask bit is set and
     * passes everything else through unchanged.
     */
    public static Availability resolveUri$default(Context context, String uriString, String mimeType, int mask, Object handler) {
        // Bit 2 marks mimeType as left out, so a call with mask 2 resolves with a null MIME type
        // even when a type string was passed.
        if ((mask & 2) != 0) {
            mimeType = null;
        }
        return ContextExtensions.resolveUri(context, uriString, mimeType);
    }

    /**
     * API level 30 is Android 11. From that target on, package visibility rules can hide other
     * apps from queries, so callers treat empty query results as inconclusive.
     */
    public static final boolean targetsAndroid11(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        // A target of 29 gives false and a target of 33 gives true, whatever Android version the
        // device runs.
        return getTargetSdkVersion(context) >= Build.VERSION_CODES.R;
    }

    public static final boolean openUriWithFallback(Context context, String uriString, String mimeType, WebView webView, String appNotFoundError, String uriSyntaxError, EventListener eventListener, UrlHandler.UrlActionListener urlActionListener) {
        Intrinsics.checkNotNullParameter(context, "<this>");
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        Intrinsics.checkNotNullParameter(appNotFoundError, "appNotFoundError");
        Intrinsics.checkNotNullParameter(uriSyntaxError, "uriSyntaxError");
        // Only the receiver, the URI and the two error texts are checked; mimeType, webView,
        // eventListener and urlActionListener may be null.
        return UrlHandler.instance.handleUrl(context, uriString, mimeType, webView, appNotFoundError, uriSyntaxError, eventListener, urlActionListener);
    }

    /**
     * Default-argument entry point. It clears urlActionListener when the mask bit is set.
     */
    public static boolean openUriWithFallback$default(Context context, String uriString, String mimeType, WebView webView, String appNotFoundError, String uriSyntaxError, EventListener eventListener, UrlHandler.UrlActionListener urlActionListener, int mask, Object handler) {
        // Bit 64 stands for urlActionListener; the other arguments pass through even when their
        // bits are set.
        if ((mask & 64) != 0) {
            urlActionListener = null;
        }
        return ContextExtensions.openUriWithFallback(context, uriString, mimeType, webView, appNotFoundError, uriSyntaxError, eventListener, urlActionListener);
    }

    /**
     * This is the app's declared target, not the device's OS version.
     */
    public static final int getTargetSdkVersion(Context context) {
        Intrinsics.checkNotNullParameter(context, "<this>");

        // Read on each call; no value is cached.
        return context.getApplicationInfo().targetSdkVersion;
    }
}
