/*
 * Keeps a list of wrappers, one per attached WebView, and sets each one up for scripting.
 * attachWebView creates and registers a wrapper and runs its injection steps, onNewPageWillLoad
 * repeats most of those steps for the registered wrapper when a page with an accepted scheme
 * starts loading, and removeWrapper drops a wrapper. The dependency container and the message
 * queue controller are both held weakly, so either may be gone at any call. A missing container
 * only skips event logging, while a missing queue makes attachWebView return null. Calls must
 * attach before loading, because onNewPageWillLoad only logs an error for an unregistered view.
 */
package klarna.webview;

import analytics.AnalyticsEventType;
import analytics.EventSink;

import android.net.Uri;
import android.webkit.WebView;

import kotlin.collections.ArraysKt;

import di.DependencyContainer;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import kotlin.reflect.KProperty;

import log.Logger;

import logging.LogMapper;

import messagequeue.MessageQueueController;

import webview.PropertyFactory;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import kotlin.TuplesKt;

import app.util.WeakReferenceDelegate;

public final class WebViewTracker {
   /**
    * Holds the property descriptor that the weak delegate receives in getDependencyContainer; it
    * is filled once in the static block.
    */
   public static final KProperty[] delegatedProperties;
   public final WeakReferenceDelegate dependencyContainerDelegate;
   /**
    * Kept in insertion order. Attaching the same WebView twice adds a second wrapper, and lookups
    * return the earlier one while it stays in the list.
    */
   public List wrappers;
   public WeakReference messageQueueController;

   public WebViewTracker(DependencyContainer dependencyContainer, WeakReference messageQueueController) {
      Intrinsics.checkNotNullParameter(messageQueueController, "messageQueueController");
      this.messageQueueController = messageQueueController;
      this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
      this.wrappers = new ArrayList();
   }

   public final DependencyContainer getDependencyContainer() {
      // Returns null once the container has been collected, which is why each caller checks for
      // null before logging.
      return (DependencyContainer)this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
   }

   // Leaves the category out when bit 4 of the mask is set.
   public static WebViewWrapper attachWebView$default(WebViewTracker tracker, WebView webView, WebViewRole role, String category, int mask, Object unused) {
      if ((mask & 4) != 0) {
         category = null;
      }

      return tracker.attachWebView(webView, role, category);
   }

   public final WebViewWrapper attachWebView(WebView webView, WebViewRole role, String category) {
      Intrinsics.checkNotNullParameter(webView, "webView");
      Intrinsics.checkNotNullParameter(role, "role");
      DependencyContainer dependencyContainer = this.getDependencyContainer();
      if (dependencyContainer != null) {
         EventSink eventLogger = dependencyContainer.getEventSink();
         if (eventLogger != null) {
            eventLogger.onEvent(LogMapper.toLogEntry(AnalyticsEventType.ADDING_WEB_VIEW).addWebView(webView));
         }
      }

      // The controller may have been collected; without it no wrapper is built or registered, and
      // the caller gets null.
      MessageQueueController messageQueue = (MessageQueueController)this.messageQueueController.get();
      if (messageQueue != null) {
         // The container is read again here, so the wrapper can receive null if the container was
         // collected after the logging step above.
         WebViewWrapper wrapper = new WebViewWrapper(this.getDependencyContainer(), webView, role, messageQueue, category);
         // Registered before any injection runs, so an exception in a later step still leaves the
         // wrapper in the list.
         this.wrappers.add(wrapper);
         // Runs the same steps as onNewPageWillLoad, with injectWebViewConfig first.
         wrapper.injectWebViewConfig();
         wrapper.injectWebViewConfigFallback();
         wrapper.injectHook();
         wrapper.injectMessageBridge();
         wrapper.runInitScripts();
         return wrapper;
      } else {
         Logger.error(this, "Message queue shouldn't be null");
         DependencyContainer container = this.getDependencyContainer();
         if (container != null) {
            EventSink eventLogger = container.getEventSink();
            if (eventLogger != null) {
               eventLogger.onEvent(LogMapper.fromMessage("missingMessageQueueController", "Message queue shouldn't be null").addWebView(webView).addExtra(TuplesKt.to("category", category)).addExtra(TuplesKt.to("role", role.toString())));
            }
         }

         return null;
      }
   }

   /**
    * Returns null for a null WebView and for one that was never attached or has been removed.
    */
   public final WebViewRole getRole(WebView webView) {
      if (webView != null) {
         WebViewWrapper wrapper = this.findWrapper(webView);
         if (wrapper != null) {
            return wrapper.getRole();
         }
      }

      return null;
   }

   public final void onNewPageWillLoad(WebView webView) {
      Intrinsics.checkNotNullParameter(webView, "webView");
      DependencyContainer dependencyContainer = this.getDependencyContainer();
      if (dependencyContainer != null) {
         EventSink eventLogger = dependencyContainer.getEventSink();
         if (eventLogger != null) {
            eventLogger.onEvent(LogMapper.toLogEntry(AnalyticsEventType.NEW_PAGE_WILL_LOAD).addWebView(webView));
         }
      }

      // A null URL skips the scheme check, so the page is treated as accepted.
      String currentUrl = webView.getUrl();
      boolean schemeRejected = false;
      if (currentUrl != null) {
         String[] allowedSchemes = new String[]{"file", "http", "https"};

         boolean rejected;
         try {
            Uri uri = Uri.parse(currentUrl);
            rejected = ArraysKt.contains(allowedSchemes, uri.getScheme()) ^ true;
         } catch (Throwable parseError) {
            // an unparsable URL is accepted only if it starts with an allowed scheme
            int index = 0;

            while(true) {
               rejected = false;
               if (index >= 3) {
                  rejected = true;
                  break;
               }

               if (StringsKt.startsWith(currentUrl, allowedSchemes[index], false)) {
                  break;
               }

               ++index;
            }
         }

         schemeRejected = rejected;
      }

      // A rejected page is only logged; the wrapper's hooks are not injected again for it.
      if (schemeRejected) {
         DependencyContainer container = this.getDependencyContainer();
         if (container != null) {
            EventSink eventLogger = container.getEventSink();
            if (eventLogger != null) {
               eventLogger.onEvent(LogMapper.toLogEntry(AnalyticsEventType.NEW_PAGE_WILL_LOAD_REJECTED).addWebView(webView));
            }
         }

         Logger.error(this, "Failed to load new page in webView with URL: " + webView.getUrl() + ". Error: URL scheme is invalid");
      } else {
         WebViewWrapper wrapper = this.findWrapper(webView);
         // An unregistered view gets no hooks; the error is logged and the method returns without
         // creating a wrapper.
         if (wrapper == null) {
            Logger.error(this, "Wrapper hasn't been registered, can't update hooks.");
            DependencyContainer container = this.getDependencyContainer();
            if (container != null) {
               EventSink eventLogger = container.getEventSink();
               if (eventLogger != null) {
                  eventLogger.onEvent(LogMapper.fromMessage("newPageWillLoadFailed", "Wrapper hasn't been registered, can't update hooks.").addWebView(webView));
               }
            }
         } else {
            DependencyContainer container = this.getDependencyContainer();
            if (container != null) {
               EventSink eventLogger = container.getEventSink();
               if (eventLogger != null) {
                  eventLogger.onEvent(LogMapper.toLogEntry(AnalyticsEventType.NEW_PAGE_WILL_LOAD_IN_WEB_VIEW).addWebView(webView));
               }
            }

            // injectWebViewConfig is not repeated here; it runs only once, on attach.
            wrapper.injectWebViewConfigFallback();
            wrapper.injectHook();
            wrapper.injectMessageBridge();
            wrapper.runInitScripts();
            StringBuilder message = new StringBuilder();
            message.append("New page is set up and loaded in webView with URL: ");
            message.append(webView.getUrl());
            Logger.debug(this, message.toString());
         }
      }
   }

   public final void removeWrapper(WebViewWrapper wrapper) {
      Intrinsics.checkNotNullParameter(wrapper, "wrapper");
      // Removes the first wrapper equal to this one and does nothing if it is not in the list.
      this.wrappers.remove(wrapper);
   }

   public final WebViewWrapper findWrapper(WebView webView) {
      Intrinsics.checkNotNullParameter(webView, "webView");
      // A linear scan that compares each wrapper's WebView with a null-safe equals. It returns the
      // first match, or null when nothing matches or the list is empty.
      Iterator iterator = this.wrappers.iterator();

      Object found;
      while(true) {
         if (iterator.hasNext()) {
            Object element = iterator.next();
            WebViewWrapper it = (WebViewWrapper)element;
            if (!Intrinsics.areEqual(it.getWebView(), webView)) {
               continue;
            }

            found = element;
            break;
         }

         found = null;
         break;
      }

      return (WebViewWrapper)found;
   }

   static {
      // Describes the dependencyContainer property by name and getter signature for the weak
      // delegate.
      delegatedProperties = new KProperty[]{PropertyFactory.property(WebViewTracker.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};
   }
}
