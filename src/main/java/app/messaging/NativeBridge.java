/*
 * Acts as the native endpoint on a message queue. On construction it registers under "Native",
 * posts a handshake and registers a lifecycle listener. handleMessage offers each incoming Message
 * to every matching MessageHandler and every matching MessageBridge, then logs whether anything
 * handled it. Replies from the messengers come back through handle and are posted to the queue.
 * The queue controller and the web view tracker are WeakReferences and the dependency container is
 * a weak delegate, so each use checks for null and logs an analytics event instead of failing.
 * Fullscreen, browser, routing and lifecycle helpers are each created once in the constructor.
 */
package app.messaging;

import com.selviren.mobile.sdk.api.KlarnaProduct;

import analytics.EventListener;
import analytics.AnalyticsEventType;

import analytics.AnalyticsEvent;

import app.action.ActionMessage;
import app.action.ActionMessageMapper;
import app.action.ActionReceiver;
import app.action.MessageBridge;
import app.browser.ExternalBrowserOpener;
import app.browser.InternalBrowserPresenter;
import app.fullscreen.MovingFullscreenController;
import app.lifecycle.ApplicationLifecycleListener;
import fullscreen.SeparateFullscreen;
import app.util.WeakReferenceDelegate;
import app.webresource.ResultPayload;

import di.DependencyContainer;

import log.Logger;

import kotlin.collections.MapsKt;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.reflect.KProperty;

import logging.LogMapper;

import messagequeue.Message;
import messagequeue.MessageMapper;
import messagequeue.MessageQueueController;
import messagequeue.MessageTarget;

import webview.PropertyFactory;

/**
 * For communication between web and native using message queue.
 */
public final class NativeBridge implements MessageTarget, ActionReceiver {
    /**
     * This is the single descriptor; getDependencyContainer reads index 0.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(NativeBridge.class,
            "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};

    /**
     * This stays null until setComponents is called.
     */
    public WebViewReference components;

    /**
     * Controller for message queue, weakly referenced
     */
    public WeakReference messageQueueController;

    /**
     * Tracker of the web views, weakly referenced
     */
    public WeakReference webViewTracker;

    public final String nativeTag;
    public final String nativeName;
    /**
     * Starts as every product and is a non-final field.
     */
    public Set products;
    public final WeakReferenceDelegate dependencyContainer;
    /**
     * Handlers run in registration order. An ArrayList keeps duplicates, so a handler added twice
     * handles each message twice.
     */
    public final List<MessageHandler> handlers;
    /**
     * A LinkedHashSet keeps insertion order and ignores a second add of an equal messenger.
     */
    public final Set<MessageBridge> actionMessengers;
    public SeparateFullscreen separateFullscreen;
    public final MovingFullscreenController movingFullscreenController;
    public final InternalBrowserPresenter internalBrowserPresenter;
    public final ExternalBrowserOpener externalBrowserOpener;
    public final WebViewRoutingState routingState;
    public final ApplicationLifecycleListener applicationLifecycleListener;

    public NativeBridge(DependencyContainer dependencyContainer, WeakReference messageQueueController,
                        WeakReference webViewTracker) {
        this.messageQueueController = messageQueueController;
        this.webViewTracker = webViewTracker;
        nativeTag = "Native";
        nativeName = "Native";
        products = KlarnaProduct.Companion.all();
        this.dependencyContainer = new WeakReferenceDelegate(dependencyContainer);
        handlers = new ArrayList<>();
        actionMessengers = new LinkedHashSet<>();
        separateFullscreen = new SeparateFullscreen(this, dependencyContainer);
        movingFullscreenController = new MovingFullscreenController(dependencyContainer);
        // Reads the container back through the delegate assigned a few lines above, so this line
        // must stay after that assignment.
        internalBrowserPresenter = new InternalBrowserPresenter(getDependencyContainer());
        externalBrowserOpener = new ExternalBrowserOpener(dependencyContainer);
        routingState = new WebViewRoutingState();
        // A null container gives the lifecycle listener a null event listener.
        applicationLifecycleListener = new ApplicationLifecycleListener(this,
                dependencyContainer != null ? dependencyContainer.getEventListener() : null);
        // Initialise message queue
        initMessageQueue();
        // Send out handshake message
        sendHandshake();
        // Runs last, after every field is assigned, because the listener was given this bridge.
        applicationLifecycleListener.register();
    }

    /**
     * Passes the message to every handler and action messenger that can handle it.
     */
    @Override
    public boolean handleMessage(Message message) {
        // The receipt is logged before any handler runs, so it is recorded even if a handler
        // throws.
        sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_TO_NATIVE_RECEIVED).addWebViewMessage(message));
        Iterator<MessageHandler> iterator = handlers.iterator();
        boolean isHandled = false;
        while (iterator.hasNext()) {
            MessageHandler delegate = iterator.next();
            // There is no early exit: every matching handler runs, and a match in either loop
            // marks the message handled.
            if (delegate.canHandle(message)) {
                delegate.handle(message, this);
                isHandled = true;
            }
        }
        for (MessageBridge messenger : actionMessengers) {
            // Messengers match only on the action string. Each matching messenger gets its own
            // converted ActionMessage, with this bridge as the receiver for replies.
            if (messenger.canHandle(message.getAction())) {
                messenger.handleAction(MessageMapper.toActionMessage(message), this);
                isHandled = true;
            }
        }
        // Unhandled messages produce a debug line and a "failedToFindHandlerForAction" event.
        if (!isHandled) {
            Logger.debug(this, "Unhandled message with action " + message.getAction());
            sendEvent(LogMapper.fromMessage("failedToFindHandlerForAction",
                    "Unhandled message with action " + message.getAction()).addWebViewMessage(message));
        }
        // The handled event is always sent, with isHandled as its payload.
        sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_TO_NATIVE_HANDLED).addWebViewMessage(message)
                .addPayload(new ResultPayload(isHandled)));
        return isHandled;
    }

    /**
     * Sends the action message to the message queue.
     */
    @Override
    public void handle(ActionMessage actionMessage) {
        // Messengers reply here because handleMessage passes this bridge as their ActionReceiver.
        sendMessageToQueue(ActionMessageMapper.toBridgeMessage(actionMessage));
    }

    /**
     * @returns this bridge name
     */
    @Override
    public String getTargetName() {
        return nativeName;
    }

    /**
     * Registers this bridge as a receiver of the message queue.
     */
    public final void initMessageQueue() {
        MessageQueueController controller = (MessageQueueController) messageQueueController.get();
        if (controller != null) {
            // Registers under nativeName, which is "Native".
            controller.addReceiver(this, getTargetName());
        } else {
            // If the controller has been collected, the bridge is not registered; the failure is
            // logged and reported rather than thrown.
            Logger.debug(this, "Message queue shouldn't be null");
            sendEvent(LogMapper.fromMessage("missingMessageQueueController", "Message queue shouldn't be null"));
        }
    }

    public final void sendEvent(AnalyticsEvent.Builder builder) {
        // Events are dropped silently when either the container or its listener is absent.
        DependencyContainer container = getDependencyContainer();
        if (container != null) {
            EventListener eventListener = container.getEventListener();
            if (eventListener != null) {
                eventListener.onEvent(builder);
            }
        }
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) dependencyContainer.getValue(this, delegatedProperties[0]);
    }

    /**
     * Sends the handshake message.
     */
    public final void sendHandshake() {
        // Goes through sendMessageToQueue, so a missing queue is logged and reported the same way
        // as any other outgoing message.
        sendMessageToQueue(new Message("handshake", nativeTag, "", "", MapsKt.emptyMap(), null));
    }

    public final String getNativeTag() {
        return nativeTag;
    }

    public final ExternalBrowserOpener getExternalBrowserOpener() {
        return externalBrowserOpener;
    }

    public final WeakReference getMessageQueueController() {
        return messageQueueController;
    }

    public final MovingFullscreenController getMovingFullscreenController() {
        return movingFullscreenController;
    }

    public final WeakReference getWebViewTracker() {
        return webViewTracker;
    }

    public final WebViewRoutingState getRoutingState() {
        return routingState;
    }

    public final void addActionMessenger(MessageBridge actionMessenger) {
        actionMessengers.add(actionMessenger);
    }

    public final void addMessageHandler(MessageHandler delegate) {
        handlers.add(delegate);
    }

    /**
     * Forwards the same reference to the moving fullscreen controller so both see the same WebView.
     */
    public final void setComponents(WebViewReference components) {
        this.components = components;
        // Passes the same reference on so that both objects see the same WebView.
        movingFullscreenController.setComponents(components);
    }

    /**
     * To post message to message queue
     */
    public final void sendMessageToQueue(Message message) {
        // The weak reference is read on every post, so a controller collected after construction
        // is detected here.
        MessageQueueController controller = (MessageQueueController) messageQueueController.get();
        if (controller != null) {
            controller.postMessage(message, this);
        } else {
            Logger.debug(this, "Message queue shouldn't be null");
            // The undelivered message is attached to the event.
            sendEvent(LogMapper.fromMessage("missingMessageQueueController", "Message queue shouldn't be null")
                    .addWebViewMessage(message));
        }
    }
}
