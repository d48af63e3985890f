/*
 * Builds and wires the hidden web view that runs the payments page for one component view. The
 * constructor starts the SDK and creates the handlers around a dependency container held by a
 * WeakReferenceDelegate. It then initializes assets, reports a controller-init event, registers
 * the web view and each handler with the WebViewManager, and attaches and loads the page. Incoming
 * messages pass through handleMessage, which marks a parsed action PENDING in the
 * ActionStateTracker before the manager dispatches it. Availability changes and other analytics go
 * through dispatchEvent, which drops events when the container or its sink is null.
 */
package payments;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import app.klarna.view.KlarnaComponentView;
import app.integration.KlarnaComponentBridge;
import app.messaging.MessageHandler;
import app.messaging.WebViewReference;
import app.natives.AnalyticsMovingFullscreenDelegate;
import natives.ComponentStatusHandler;
import natives.ErrorReporter;
import app.natives.HandshakeDelegate;
import app.natives.HttpRequestHandler;
import natives.LoadingHandler;
import natives.LogHandler;
import natives.NetworkHandler;
import natives.ResetHandler;
import app.natives.ShareFileHandler;
import natives.TextChangeHandler;
import app.payments.PaymentViewPayload;
import app.util.WeakReferenceDelegate;
import app.browser.InternalBrowserPresenter;
import app.webresource.WebViewPayload;
import app.webview.NavigationWebViewClient;
import app.webview.PermissionChromeClient;
import app.serialization.SdkWebViewType;
import analytics.AnalyticsEventType;
import analytics.EventSink;
import analytics.AnalyticsEvent;
import authenticationbrowser.AuthenticationBrowserController;
import sandboxedbrowser.SandboxedBrowserController;
import fullscreen.SeparateFullscreen;
import klarna.webview.KlarnaWebView;
import logging.LogMapper;
import log.Logger;
import messagequeue.Message;
import payload.MerchantCallbackInstancePayload;
import paymentsdi.PaymentsDependencyContainer;
import analytics.EventListener;
import nativebridge.DataMessageHandler;
import nativebridge.NativeDataHandler;
import persistence.NativePersistenceController;
import webview.PropertyFactory;
import webview.ResourceInterceptor;
import webview.WebViewManager;
import webview.WebViewDownloadListener;
import registration.Registrable;
import session.SessionTracker;
import callback.CallbackHandler;
import wrapper.WrapperResources;
import di.DependencyContainer;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;
import com.selviren.mobile.sdk.api.payments.KlarnaPaymentViewCallback;
import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Map;

import kotlin.reflect.KProperty;

/**
 * Hosts the Klarna Payments web view inside a payment view and routes messages,
 * action states and analytics events for it.
 */
public final class PaymentView {
  public final KlarnaComponentView paymentView;
  /**
   * Starts true in the constructor; setAvailable reports every change to it.
   */
  public boolean isAvailable;

  public final ResetHandler resetHandler;

  public final TextChangeHandler textChangeHandler;

  public final AnalyticsMovingFullscreenDelegate movingFullscreenDelegate;

  public final ErrorReporter errorReporter;

  public final NetworkHandler networkHandler;

  public final HttpRequestHandler httpRequestHandler;

  /**
   * The constructor uses its parameter directly, while later methods read the container through
   * getDependencyContainer and null-check the result.
   */
  public final WeakReferenceDelegate dependencyContainerDelegate;
  /**
   * This field and the chrome client are assigned in the constructor just before loadWebView,
   * which installs both on the web view.
   */
  public NavigationWebViewClient webViewClient;
  public PermissionChromeClient webChromeClient;
  public boolean isInitialized;
  public WebView webView;

  public final LogHandler logHandler;
  public final LoadingHandler loadingHandler;

  public final ActionStateTracker actionStateTracker;

  public final ShareFileHandler shareFileHandler;

  public final HandshakeDelegate handshakeDelegate;

  public final WebViewManager webViewManager;

  public static final KProperty[] delegatedProperties;

  public final SeparateFullscreen separateFullscreen;

  public final SessionTracker sessionTracker;

  public final ComponentStatusHandler componentStatusHandler;

  public final InternalBrowserPresenter internalBrowserPresenter;

  public final AuthenticationBrowserController authenticationBrowserController;

  public final SandboxedBrowserController sandboxedBrowserController;

  public final CallbackHandler callbackHandler;

  public PaymentView(KlarnaComponentView paymentView, PaymentsDependencyContainer paymentsDependencyContainer) {
    Unit unit;
    this.paymentView = paymentView;
    // The SDK starts here: its application holder is set before any part reads it.
    KlarnaMobileSDKCommon.Companion.start(paymentView.getContext());
    this.dependencyContainerDelegate = new WeakReferenceDelegate(paymentsDependencyContainer);
    // The tracker receives the same container and keeps its own delegate for it.
    this.actionStateTracker = new ActionStateTracker(paymentsDependencyContainer);
    this.webViewManager = new WebViewManager(paymentsDependencyContainer);
    // A new web view is created for each instance from the component bridge's integration; it is
    // attached and loaded later in loadWebView.
    this.webView = new KlarnaWebView(paymentView.getContext(), paymentsDependencyContainer.getComponentBridge().getIntegration());
    this.sessionTracker = new SessionTracker(null, paymentsDependencyContainer.getParentComponent());
    this.separateFullscreen = new SeparateFullscreen(this.webViewManager.getNativeBridge(), paymentsDependencyContainer);
    this.internalBrowserPresenter = new InternalBrowserPresenter(paymentsDependencyContainer);
    this.authenticationBrowserController = new AuthenticationBrowserController(paymentsDependencyContainer);
    this.sandboxedBrowserController = new SandboxedBrowserController(paymentsDependencyContainer);
    this.callbackHandler = new CallbackHandler(this, paymentsDependencyContainer.getParentComponent(), paymentsDependencyContainer.getComponentBridge().getSessionId());
    this.componentStatusHandler = new ComponentStatusHandler(paymentsDependencyContainer.getParentComponent());
    this.shareFileHandler = new ShareFileHandler(paymentsDependencyContainer.getParentComponent());
    this.handshakeDelegate = new HandshakeDelegate(paymentsDependencyContainer);
    this.resetHandler = new ResetHandler();
    this.textChangeHandler = new TextChangeHandler();
    this.movingFullscreenDelegate = new AnalyticsMovingFullscreenDelegate(true, paymentsDependencyContainer.getParentComponent());
    this.errorReporter = new ErrorReporter(paymentsDependencyContainer);
    this.logHandler = new LogHandler(paymentsDependencyContainer);
    this.networkHandler = new NetworkHandler(paymentsDependencyContainer.getParentComponent());
    this.httpRequestHandler = new HttpRequestHandler(paymentsDependencyContainer);
    this.loadingHandler = new LoadingHandler(paymentsDependencyContainer);
    this.isAvailable = true;
    // Assets are initialized only when the SDK holds an application with a context. Otherwise unit
    // stays null, and the NullPointerException thrown below lands in this same catch, so both
    // cases are only logged and construction goes on.
    try {
      Context application = KlarnaMobileSDKCommon.Companion.getApplication();
      if (application != null && application.getApplicationContext() != null) {
        paymentsDependencyContainer.getAssetsController().initialize();
        unit = Unit.INSTANCE;
      } else {
        unit = null;
      }
      if (unit == null) {
        throw new NullPointerException("Failed to retrieve application context");
      }
    } catch (Throwable throwable) {
      Logger.error(this, ExceptionFormatter.format(throwable, new StringBuilder("Failed to initialize assets, error: ")));
    }
    // The init event carries the view's payload and the main web view of the controller reached
    // through the component view; with no controller, that part is built from null.
    EventSink eventSink = paymentsDependencyContainer.getEventSink();
    AnalyticsEvent.Builder builder = LogMapper.toLogEntry(AnalyticsEventType.PAYMENTS_CONTROLLER_INIT).addPayload(PaymentViewPayload.Companion.fromView(this.paymentView));
    PaymentView paymentSDKController = this.paymentView.paymentView().getPaymentSDKController();
    eventSink.onEvent(builder.addPayload(WebViewPayload.Companion.create(paymentSDKController != null ? paymentSDKController.webView : null, SdkWebViewType.MAIN)));
    // Registers the web view under the view's category, then gives the manager a reference that
    // wraps it in a WeakReference.
    this.webViewManager.addPrimaryOwnedWebView(this.webView, this.paymentView.getCategory());
    this.webViewManager.setComponents(new WebViewReference(new WeakReference<>(this.webView)));
    // Must stay after every handler field above is assigned, since it passes each of them to
    // webViewManager.
    registerListeners();
    // Both clients must exist before loadWebView runs, because it installs them; the web view
    // client shares the manager's web view tracker.
    this.webViewClient = new NavigationWebViewClient(paymentsDependencyContainer, this.webViewManager.getWebViewTracker());
    this.webChromeClient = new PermissionChromeClient(paymentsDependencyContainer);
    loadWebView();
  }

  /** Attaches the web view once and loads the local payments wrapper page into it. */
  public final void loadWebView() {
    Unit unit;
    // Runs only while the web view has no parent, so once the first call attaches it, later calls
    // do nothing.
    if (this.webView.getParent() == null) {
      // The view is transparent and invisible, and fills its parent on both axes.
      this.webView.setBackgroundColor(Color.TRANSPARENT);
      this.webView.setWebViewClient(this.webViewClient);
      this.webView.setWebChromeClient(this.webChromeClient);
      this.webView.setDownloadListener(new WebViewDownloadListener(getDependencyContainer(), this.webView, false));
      this.webView.setVisibility(View.INVISIBLE);
      this.paymentView.addView(this.webView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
      // Without a wrapper path, unit stays null and only the fatal message below is logged; the
      // web view stays attached and invisible but loads nothing.
      String wrapperPath = WrapperResources.Companion.getWrapperPath();
      if (wrapperPath != null) {
        Uri.Builder buildUpon = Uri.parse("file://".concat(wrapperPath)).buildUpon();
        buildUpon.appendQueryParameter("mockkp", "true");
        buildUpon.appendQueryParameter("storeall", "true");
        buildUpon.appendQueryParameter("loglevel", "0");
        DependencyContainer dependencyContainer = getDependencyContainer();
        KlarnaComponentBridge componentBridge = dependencyContainer != null ? dependencyContainer.getComponentBridge() : null;
        // Falls back to the default endpoint whenever the container, its bridge or the bridge's
        // endpoint is missing.
        KlarnaResourceEndpoint resourceEndpoint = componentBridge != null ? componentBridge.getResourceEndpoint() : null;
        if (resourceEndpoint == null) {
          resourceEndpoint = KlarnaResourceEndpoint.Companion.getDefault();
        }
        buildUpon.appendQueryParameter("endpoint", resourceEndpoint.getAlternative().toUrlString());
        // Each header from the asset provider becomes one more query parameter with the same key
        // and value; a missing provider or header map adds none.
        ResourceInterceptor assetProvider = getAssetProvider();
        if (assetProvider != null) {
          Map<String, String> headers = assetProvider.getHeaders(this.paymentView.getContext());
          if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
              buildUpon.appendQueryParameter(entry.getKey(), entry.getValue());
            }
          }
        }
        // A failure from the settings or loadUrl is logged, not rethrown, and still counts as a
        // found wrapper path below.
        try {
          WebSettings settings = this.webView.getSettings();
          settings.setAllowFileAccess(true);
          this.webView.loadUrl(buildUpon.build().toString());
        } catch (Throwable throwable) {
          Logger.error(this, ExceptionFormatter.format(throwable, new StringBuilder("Failed to load url, exception: ")));
        }
        unit = Unit.INSTANCE;
      } else {
        unit = null;
      }
      if (unit == null) {
        Logger.error(this, "Failed to get wrapper path, unable to initialize Klarna Payments. This is a fatal error.");
      }
    }
  }

  /**
   * Passes each registrable's action messenger, then each message handler, to webViewManager in the
   * listed order.
   */
  public final void registerListeners() {
    Iterator registrableIterator = CollectionsKt.listOf(new Registrable[]{this.sessionTracker, this.separateFullscreen, this.internalBrowserPresenter, this.authenticationBrowserController, this.sandboxedBrowserController}).iterator();
    while (registrableIterator.hasNext()) {
      this.webViewManager.setActionMessenger(((Registrable) registrableIterator.next()).getActionMessenger());
    }
    // The page's key-value data: putData / getData.
    EventListener dataListener = getDependencyContainer() != null ? getDependencyContainer().getEventListener() : null;
    this.webViewManager.setActionMessenger(new DataMessageHandler(new NativeDataHandler(NativePersistenceController.getInstance(this.paymentView.getContext()), dataListener), dataListener));
    // These handlers are passed to the manager one by one, in this order, after the data handler.
    Iterator handlerIterator = CollectionsKt.listOf(new MessageHandler[]{this.callbackHandler, this.handshakeDelegate, this.componentStatusHandler, this.shareFileHandler, this.resetHandler, this.textChangeHandler, this.movingFullscreenDelegate, this.errorReporter, this.logHandler, this.networkHandler, this.httpRequestHandler, this.loadingHandler}).iterator();
    while (handlerIterator.hasNext()) {
      this.webViewManager.setDelegate((MessageHandler) handlerIterator.next());
    }
  }

  public final Throwable checkReturnUrl(String returnURL) {
    // Returns the manager's result for the URL rather than throwing it.
    return this.webViewManager.validateReturnUrl(returnURL);
  }

  public final KlarnaComponentView getPaymentView() {
    return this.paymentView;
  }

  public final void handleMessage(Message message) {
    // Only messages whose params yield an ActionType change state. Marking the action PENDING
    // before dispatch lets the tracker warn when the same action arrives again before its state
    // changes, for example two authorize messages in a row.
    ActionType actionType = ActionTypeParser.parseActionType(message.getParams());
    if (actionType != null) {
      setActionState(actionType, ActionState.PENDING);
    }
    this.webViewManager.handleMessage(message);
  }

  public final void setPaymentViewCallback(KlarnaPaymentViewCallback callback) {
    // The analytics payload describes the callback interface type, not the object that was passed
    // in.
    this.callbackHandler.setCallback(callback);
    dispatchEvent$default(this, LogMapper.toLogEntry(AnalyticsEventType.MERCHANT_CALLBACK_SET).addPayload(MerchantCallbackInstancePayload.Companion.create(KlarnaPaymentViewCallback.class)), null, 2, null);
  }

  public final void setActionState(ActionType actionType, ActionState actionState) {
    // A null type is ignored here and never reaches the tracker.
    if (actionType != null) {
      this.actionStateTracker.updateActionState(actionType, actionState);
    }
  }

  public static void dispatchEvent$default(PaymentView paymentView, AnalyticsEvent.Builder builder, Object source, int mask, Object marker) {
    // Bit 2 of mask means no source was supplied, so null is used, and marker is not read; every
    // caller in this class passes 2.
    if ((mask & 2) != 0) {
      source = null;
    }
    paymentView.dispatchEvent(builder, source);
  }

  public final void dispatchEvent(AnalyticsEvent.Builder builder, Object source) {
    DependencyContainer dependencyContainer = getDependencyContainer();
    // The event is dropped silently when the container or its event sink is null.
    if (dependencyContainer != null) {
      EventSink eventSink = dependencyContainer.getEventSink();
      if (eventSink != null) {
        eventSink.onEventWithSource(builder, source);
      }
    }
  }

  static {
    KProperty[] kPropertyArr = new KProperty[1];
    // Describes the one delegated property that getDependencyContainer reads.
    kPropertyArr[0] = PropertyFactory.property(PaymentView.class, "dependencyContainer", "getDependencyContainer()Lpaymentsdi/PaymentsDependencyContainer;", 0);
    delegatedProperties = kPropertyArr;
  }

  public final ResourceInterceptor getAssetProvider() {
    DependencyContainer dependencyContainer = getDependencyContainer();
    // Null when the container is missing, in which case loadWebView appends no headers.
    if (dependencyContainer != null) {
      return dependencyContainer.getResourceInterceptor();
    }
    return null;
  }

  /** Availability is not supposed to come back once lost; such a change is reported but still applied. */
  public final void setAvailable(boolean available) {
    // Example: false to true sends this warning event and then the change event below, while true
    // to true sends neither.
    if (!this.isAvailable && available) {
      dispatchEvent$default(this, LogMapper.fromMessage("isAvailableCanNotBecomeTrueOnceBecomeFalse", "Once `isAvailable` becomes false, it will not become true again."), null, 2, null);
    }
    // Only an actual change is reported, with the same view and web view payloads as the init
    // event.
    if (this.isAvailable != available) {
      AnalyticsEvent.Builder builder = LogMapper.toLogEntry(AnalyticsEventType.PAYMENT_VIEW_AVAILABILITY_CHANGED).addPayload(PaymentViewPayload.Companion.fromView(this.paymentView));
      PaymentView paymentSDKController = this.paymentView.paymentView().getPaymentSDKController();
      dispatchEvent$default(this, builder.addPayload(WebViewPayload.Companion.create(paymentSDKController != null ? paymentSDKController.webView : null, SdkWebViewType.MAIN)), null, 2, null);
    }
    this.isAvailable = available;
  }

  public final PaymentsDependencyContainer getDependencyContainer() {
    return (PaymentsDependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
  }
}
