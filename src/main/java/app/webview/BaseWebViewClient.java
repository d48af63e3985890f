/*
 * Base WebViewClient that reports WebView load errors and renderer loss as analytics events. Each
 * callback builds a text message from the platform's detail object, writing null for its fields
 * when that object is null. The message goes to the container's event sink only when both the
 * container and the sink are present. Renderer loss is also logged as a warning.
 */
package app.webview;

import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import analytics.EventSink;

import app.util.WeakReferenceDelegate;
import app.webresource.WebResourceRequestPayload;

import di.DependencyContainer;

import kotlin.reflect.KProperty;

import log.Logger;

import logging.LogMapper;

import webview.PropertyFactory;

public abstract class BaseWebViewClient extends WebViewClient {
   public final WeakReferenceDelegate dependencyContainerDelegate;
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(BaseWebViewClient.class, "dependencyContainer", "getDependencyContainer()Ldi/DependencyContainer;", 0)};

   public BaseWebViewClient(DependencyContainer dependencyContainer) {
      this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
   }

   public final DependencyContainer getDependencyContainer() {
      return (DependencyContainer)this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
   }

   @Override
   public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
      // Keeps the platform's default error handling before reporting.
      super.onReceivedError(view, request, error);
      // Example: with a null error the message reads "code: null, description: null".
      String message = new StringBuilder("WebViewClient received an error: code: ")
            .append(error != null ? Integer.valueOf(error.getErrorCode()) : null).append(", description: ")
            .append(error != null ? (Object) error.getDescription() : null).toString();
      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         EventSink sink = container.getEventSink();
         if (sink != null) {
            // The event carries the web view and a payload built from the failed request.
            sink.onEvent(LogMapper.fromMessage("webViewReceivedError", message).addWebView(view).addPayload(WebResourceRequestPayload.Companion.fromRequest(request)));
         }
      }

   }

   @Override
   public boolean onRenderProcessGone(WebView view, RenderProcessGoneDetail detail) {
      String message = new StringBuilder("WebViewClient received render process gone: didCrash: ")
            .append(detail != null ? Boolean.valueOf(detail.didCrash()) : null).append(", rendererPriorityAtExit: ")
            .append(detail != null ? Integer.valueOf(detail.rendererPriorityAtExit()) : null).toString();
      Logger.warn(this, message);
      DependencyContainer container = this.getDependencyContainer();
      if (container != null) {
         EventSink sink = container.getEventSink();
         if (sink != null) {
            sink.onEvent(LogMapper.fromMessage("webViewRenderProcessFailed", message).addWebView(view));
         }
      }

      // Returning true tells the WebView framework that the app has handled the renderer loss, so
      // the app process is not killed; the affected WebView cannot be used afterwards.
      return true;
   }
}
