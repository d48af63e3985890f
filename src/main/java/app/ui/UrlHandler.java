/*
 * Turns URL strings, including "intent:" URIs, into Intents, then either checks whether they can
 * be handled or launches them in another app. parseIntent is shared by resolveUrl and handleUrl.
 * resolveUrl turns every failure into Availability.UNCERTAIN. handleUrl tries an external launch
 * first; if that returns false or throws, it may load the intent's browser_fallback_url extra into
 * the given WebView, telling the listeners which path succeeded. isAllowedUrl is a separate scheme
 * check.
 */
package app.ui;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import log.Logger;

import kotlin.TuplesKt;

import kotlin.collections.MapsKt;

import java.net.URISyntaxException;

import app.util.Availability;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import logging.LogMapper;

import app.webresource.ExternalAppPayload;

public final class UrlHandler {
    public static final UrlHandler instance = new UrlHandler();

    /**
     * onOpened follows a successful external launch; onFallbackUrl follows a fallback URL loaded
     * into the WebView.
     */
    public interface UrlActionListener {
        void onFallbackUrl(String url);

        void onOpened();
    }

    /**
     * Intent.URI_INTENT_SCHEME makes "intent:" URIs parse with their extras.
     * FLAG_ACTIVITY_NEW_TASK is needed because the caller's context need not
     * be an Activity. With no data URI, the MIME type is set on its own.
     */
    public final Intent parseIntent(String url, String mimeType) throws URISyntaxException {
        Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (mimeType != null) {
            Uri data = intent.getData();
            if (data == null || intent.setDataAndTypeAndNormalize(data, mimeType) == null) {
                intent.setTypeAndNormalize(mimeType);
            }
        }
        Intrinsics.checkNotNull(intent);
        return intent;
    }

    /**
     * Any exception, not only a syntax error, maps to UNCERTAIN, so callers cannot tell a bad URI
     * from an unclear resolution.
     */
    public final Availability resolveUrl(Context context, String uriString, String mimeType) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        try {
            return IntentUtil.instance.getAvailability(context, parseIntent(uriString, mimeType));
        } catch (URISyntaxException e) {
            String message = "URISyntaxException was thrown when trying to resolve url: " + e.getMessage();
            Logger.error(this, message + "\nurl: " + uriString);
            return Availability.UNCERTAIN;
        } catch (Throwable e) {
            Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to parse uri when trying to resolve url (").append(uriString).append("). error: ")));
            return Availability.UNCERTAIN;
        }
    }

    /**
     * Returns true only when an external activity was launched or a fallback URL was loaded. The
     * two error strings go to LogMapper.fromMessage together with the log message, and the url is
     * attached as an extra.
     */
    public final boolean handleUrl(Context context, String uriString, String mimeType, WebView webView, String appNotFoundError, String uriSyntaxError, EventListener eventListener, UrlActionListener urlActionListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(uriString, "uriString");
        Intrinsics.checkNotNullParameter(appNotFoundError, "appNotFoundError");
        Intrinsics.checkNotNullParameter(uriSyntaxError, "uriSyntaxError");
        Intent intent;
        try {
            // A parse failure returns false at once: with no Intent there are no extras to read a
            // fallback from.
            intent = parseIntent(uriString, mimeType);
        } catch (URISyntaxException e) {
            String message = "URISyntaxException was thrown when trying to resolve url: " + e.getMessage();
            Logger.error(this, message + "\nurl: " + uriString);
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage(uriSyntaxError, message).addExtras(MapsKt.mapOf(TuplesKt.to("url", uriString))));
            }
            // Only URISyntaxException produces an event; other parse failures are just logged.
            return false;
        } catch (Throwable e) {
            Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to parse uri when trying to resolve url (").append(uriString).append("). error: ")));
            return false;
        }
        try {
            // A false return with no exception also drops through to the fallback step below.
            if (IntentUtil.instance.launchExternalIntent(context, intent, false, eventListener)) {
                if (urlActionListener != null) {
                    urlActionListener.onOpened();
                }
                return true;
            }
        } catch (ActivityNotFoundException e) {
            String message = "ActivityNotFoundException was thrown when trying to resolve url. error: " + e.getMessage();
            Logger.error(this, message + "\nurl: " + uriString);
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.fromMessage(appNotFoundError, message).addExtras(MapsKt.mapOf(TuplesKt.to("url", uriString))));
            }
        } catch (Throwable e) {
            Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to open external activity when trying to resolve url (").append(uriString).append("). error: ")));
        }
        // The fallback needs both a WebView and a browser_fallback_url extra carried by the parsed
        // intent.
        if (webView != null && intent.hasExtra("browser_fallback_url")) {
            String fallbackUrl = intent.getStringExtra("browser_fallback_url");
            if (fallbackUrl != null) {
                if (WebViewExtensions.loadUrlIfSafe(webView, fallbackUrl)) {
                    if (urlActionListener != null) {
                        urlActionListener.onFallbackUrl(fallbackUrl);
                    }
                    if (eventListener != null) {
                        eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.OPEN_EXTERNAL_APP_FALLBACK_URL).addPayload(ExternalAppPayload.Companion.create(fallbackUrl, null)));
                    }
                    return true;
                }
                // A fallback that loadUrlIfSafe rejects is logged, and the method returns false
                // without notifying either listener.
                Logger.error(instance, "URL \"" + fallbackUrl + "\" is unsafe");
            }
        }
        return false;
    }

    /**
     * Only URIs that UriExtensions.isCustomScheme accepts are allowed.
     */
    public final boolean isAllowedUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        Uri parse = Uri.parse(url);
        Intrinsics.checkNotNullExpressionValue(parse, "parse(this)");
        return UriExtensions.isCustomScheme(parse);
    }
}
