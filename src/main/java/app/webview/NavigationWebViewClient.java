/*
 * Decides where each URL a WebView navigates to is opened, and reports the outcome as analytics
 * events. Both shouldOverrideUrlLoading overloads go through handleUrl, which sends http and https
 * links to openInCustomTab, lets file URLs load in the WebView and passes anything else to
 * handleOtherScheme. That method rejects URLs the UrlHandler disallows, then tries the holder's
 * context, then a custom tab from the WebView's activity. Requests are also shown to the
 * container's resource interceptor, and finished pages are reported to the tracker.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.util.Patterns;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import analytics.EventSink;
import analytics.AnalyticsEvent;
import app.browser.CustomTabsLauncher;
import app.serialization.SdkWebViewType;
import app.ui.ContextExtensions;
import app.ui.UrlHandler;
import app.ui.ViewExtensions;
import app.util.WeakReferenceDelegate;
import app.webresource.WebViewPayload;

import kotlin.collections.MapsKt;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import di.DependencyContainer;

import host.ActivityHolder;

import klarna.webview.WebViewRole;
import klarna.webview.WebViewTracker;

import kotlin.reflect.KProperty;

import log.Logger;

import logging.LogMapper;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import webview.PropertyFactory;
import webview.ResourceInterceptor;

/**
 * Routes navigation: web links to custom tabs, file URLs to the web view, other schemes to apps
 * after an allow-list check. The tracker is held weakly.
 */
public class NavigationWebViewClient extends BaseWebViewClient {
   public final WeakReferenceDelegate webViewTrackerDelegate;
   /**
    * Descriptor for the tracker delegate; its value may come back null, and every caller checks
    * for that.
    */
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(NavigationWebViewClient.class, "webViewTracker", "getWebViewTracker()Lklarna/webview/WebViewTracker;", 0)};

   public NavigationWebViewClient(DependencyContainer dependencyContainer, WebViewTracker webViewTracker) {
      super(dependencyContainer);
      Intrinsics.checkNotNullParameter(webViewTracker, "webViewTracker");
      this.webViewTrackerDelegate = new WeakReferenceDelegate(webViewTracker);
   }

   public final WebViewTracker getWebViewTracker() {
      return (WebViewTracker)this.webViewTrackerDelegate.getValue(this, delegatedProperties[0]);
   }

   /**
    * The interceptor only observes the request; its result is ignored and the response always
    * comes from the default WebViewClient.
    */
   @Override
   public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         ResourceInterceptor interceptor = container.getResourceInterceptor();
         if (interceptor != null) {
            interceptor.intercept(request);
         }
      }

      return super.shouldInterceptRequest(view, request);
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
      // A null request becomes the string "null" through String.valueOf, which matches no prefix
      // and so ends in handleOtherScheme, where the allow-list check decides.
      return this.handleUrl(view, String.valueOf(request != null ? request.getUrl() : null));
   }

   @Override
   public boolean shouldOverrideUrlLoading(WebView view, String url) {
      return this.handleUrl(view, url);
   }

   /**
    * True means the WebView does not load the URL itself, false lets it load. Example: a https
    * link returns openInCustomTab's result, a file URL returns false, and a tel: URL goes on to
    * handleOtherScheme.
    */
   public final boolean handleUrl(WebView webView, String url) {
      // web links open in a custom tab, file URLs are left to the web view
      if (url != null && StringsKt.startsWith(url, "http://", false) || url != null && StringsKt.startsWith(url, "https://", false)) {
         return this.openInCustomTab(url);
      }
      if (url != null && StringsKt.startsWith(url, "file://", false)) {
         return false;
      }

      // Every URL that reaches this point is reported as failing web-URL verification before the
      // other-scheme handling runs; a null URL is recorded as "not-available".
      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         EventSink sink = container.getEventSink();
         if (sink != null) {
            sink.onEvent(LogMapper.fromMessage("failedToVerifyUrlForInternalBrowser", "Failed to verify the provided url that was loaded in PaymentsWebView with Patterns.WEB_URL.matcher()")
                  .addExtras(MapsKt.mapOf(TuplesKt.to("url", url == null ? "not-available" : url))));
         }
      }

      return this.handleOtherScheme(webView, url);
   }

   @Override
   public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // Only runs while the tracker is still available; a null view fails the not-null check and
      // throws.
      WebViewTracker tracker = this.getWebViewTracker();
      if (tracker != null) {
         Intrinsics.checkNotNull(view);
         tracker.onNewPageWillLoad(view);
      }

   }

   /**
    * Returns true only when the link matches Patterns.WEB_URL and the launcher reports that it
    * opened it. A missing container, activity or launcher, a launcher refusal or any exception
    * each give false, so the WebView then loads the URL itself.
    */
   public final boolean openInCustomTab(String href) {
      if (Patterns.WEB_URL.matcher(href).matches()) {
         try {
            DependencyContainer container = this.getDependencyContainer();
            if (container != null) {
               ActivityHolder holder = container.getActivityHolder();
               if (holder != null) {
                  Activity activity = holder.getActivity();
                  if (activity != null) {
                     DependencyContainer launcherContainer = this.getDependencyContainer();
                     if (launcherContainer != null) {
                        CustomTabsLauncher launcher = launcherContainer.getCustomTabsLauncher();
                        if (launcher != null && CustomTabsLauncher.OpenCustomTabsDefaults.openCustomTabsDefault(launcher, activity, href, false, true, null, 4, null)) {
                           return true;
                        }
                     }
                     return false;
                  }
               }
            }
         } catch (Throwable e) {
            Logger.error(this, ExceptionFormatter.format(e, new StringBuilder("Failed to load custom tabs intent for url ").append(href).append(", exception: ")));
         }
      }
      return false;
   }

   /**
    * Returns true when the URL is rejected or opened elsewhere, and false for a null URL or when
    * every opening attempt fails.
    */
   public final boolean handleOtherScheme(WebView webView, String url) {
      if (url == null) {
         return false;
      }
      boolean allowed = UrlHandler.instance.isAllowedUrl(url);
      SdkWebViewType webViewType = null;
      // A disallowed URL is blocked. The event records the URL, plus the view's web view type when
      // the tracker knows its role, and true is returned so the WebView does not load it.
      if (!allowed) {
         String message = "BaseComponentWebViewClient.handleOtherUrlSchema(): URL \"" + url + "\" is unsafe";
         Logger.error(this, message);
         DependencyContainer container = this.getDependencyContainer();
         if (container != null) {
            EventSink sink = container.getEventSink();
            if (sink != null) {
               AnalyticsEvent.Builder builder = LogMapper.fromMessage("movingFullscreenRejectedUnsecureUrl", message).addExtra(TuplesKt.to("url", url));
               WebViewTracker tracker = this.getWebViewTracker();
               if (tracker != null) {
                  WebViewRole role = tracker.getRole(webView);
                  if (role != null) {
                     webViewType = role.getWebViewType();
                  }
               }
               sink.onEvent(builder.addPayload(WebViewPayload.Companion.create(webView, webViewType)));
            }
         }

         return true;
      }

      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         ActivityHolder holder = container.getActivityHolder();
         if (holder != null) {
            Context ctx = holder.getContext();
            if (ctx != null) {
               DependencyContainer listenerContainer = this.getDependencyContainer();
               // First attempt hands the URL, the web view, two event names and the container's
               // event listener to the context helper; a true result ends handling.
               if (ContextExtensions.openUriWithFallback$default(ctx, url, null, webView, "externalActivityNotFound", "fullscreenLoadUriSyntaxException", listenerContainer != null ? listenerContainer.getEventListener() : null, null, 64, null)) {
                  return true;
               }
            }
         }
      }

      if (webView != null) {
         // Second attempt, reached when the context route is unavailable or returns false: a
         // custom tab launched from the activity that hosts the WebView.
         Activity activity = ViewExtensions.findActivity(webView);
         if (activity != null) {
            DependencyContainer launcherContainer = this.getDependencyContainer();
            if (launcherContainer != null) {
               CustomTabsLauncher launcher = launcherContainer.getCustomTabsLauncher();
               if (launcher != null && CustomTabsLauncher.OpenCustomTabsDefaults.openCustomTabsDefault(launcher, activity, url, false, true, null, 4, null)) {
                  return true;
               }
            }
         }
      }

      DependencyContainer sinkContainer = this.getDependencyContainer();
      if (sinkContainer != null) {
         EventSink sink = sinkContainer.getEventSink();
         if (sink != null) {
            // Every route failed, so the failure is reported and false lets the WebView try the
            // URL itself.
            sink.onEvent(LogMapper.fromMessage("failedToResolveFullscreenUrl", "Failed to resolve " + url + " when overriding fullscreen url loading"));
         }
      }

      return false;
   }
}
