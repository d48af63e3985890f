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
     * getDependencyContainer reads index 0.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(NativeBridge.class,
            "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};

    public WebViewReference components;

    /**
     * Controller for message queue, weakly referenced
     */
    public WeakReference messageQueueController;

    /**
     * Controller for webview state, weakly referenced
     */
    public WeakReference webViewStateController;

    public final String nativeTag;
    public final String nativeName;
    public Set products;
    public final WeakReferenceDelegate dependencyContainer;
    /**
     * Handlers run in registration order, and the same handler may be added twice. Messengers keep
     * insertion order, and a duplicate is ignored by the set.
     */
    public final List<MessageHandler> handlers;
    public final Set<MessageBridge> actionMessengers;
    public SeparateFullscreen sessionManager;
    public final MovingFullscreenController interceptor;
    public final InternalBrowserPresenter analyticsSender;
    public final ExternalBrowserOpener logger;
    public final WebViewRoutingState routingState;
    public final ApplicationLifecycleListener connectionStateMachine;

    public NativeBridge(DependencyContainer dependencyContainer, WeakReference messageQueueController,
                        WeakReference webViewStateController) {
        this.messageQueueController = messageQueueController;
        this.webViewStateController = webViewStateController;
        nativeTag = "Native";
        nativeName = "Native";
        products = KlarnaProduct.Companion.all();
        this.dependencyContainer = new WeakReferenceDelegate(dependencyContainer);
        handlers = new ArrayList<>();
        actionMessengers = new LinkedHashSet<>();
        sessionManager = new SeparateFullscreen(this, dependencyContainer);
        interceptor = new MovingFullscreenController(dependencyContainer);
        // Reads the container through the weak delegate assigned above, so that assignment must
        // stay before this line.
        analyticsSender = new InternalBrowserPresenter(getDependencyContainer());
        logger = new ExternalBrowserOpener(dependencyContainer);
        routingState = new WebViewRoutingState();
        // The listener is null when no container was given.
        connectionStateMachine = new ApplicationLifecycleListener(this,
                dependencyContainer != null ? dependencyContainer.getEventListener() : null);
        // Initialise message queue
        initMessageQueue();
        // Send out handshake message
        sendHandshake();
        // Runs even when the queue controller is missing, because the two calls above only log and
        // report in that case.
        connectionStateMachine.register();
    }

    /**
     * Passes the message to every handler and action messenger that can handle it.
     */
    @Override
    public boolean handleMessage(Message message) {
        // Each message produces a received event before dispatch and a handled event after it.
        postResponse(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_TO_NATIVE_RECEIVED).addDeviceInfo(message));
        Iterator<MessageHandler> iterator = handlers.iterator();
        boolean isHandled = false;
        // Dispatch does not stop at the first match. Every matching handler and messenger is
        // invoked, so one message can be handled several times.
        while (iterator.hasNext()) {
            MessageHandler delegate = iterator.next();
            if (delegate.canHandle(message)) {
                delegate.handle(message, this);
                isHandled = true;
            }
        }
        for (MessageBridge messenger : actionMessengers) {
            if (messenger.canHandle(message.getAction())) {
                // Messengers get the message converted to an ActionMessage, with this bridge as
                // the receiver for their replies.
                messenger.handleAction(MessageMapper.toActionMessage(message), this);
                isHandled = true;
            }
        }
        // Only when nothing matched is the message logged and reported as unhandled, and then
        // false is returned.
        if (!isHandled) {
            Logger.debug(this, "Unhandled message with action " + message.getAction());
            postResponse(LogMapper.fromMessage("failedToFindHandlerForAction",
                    "Unhandled message with action " + message.getAction()).addDeviceInfo(message));
        }
        // The handled event carries isHandled as its payload.
        postResponse(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_TO_NATIVE_HANDLED).addDeviceInfo(message)
                .addPayload(new ResultPayload(isHandled)));
        return isHandled;
    }

    /**
     * Sends the action message to the message queue.
     */
    @Override
    public void handle(ActionMessage actionMessage) {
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
        // The queue controller is held weakly. If it was collected, registration is skipped and
        // reported rather than thrown.
        MessageQueueController controller = (MessageQueueController) messageQueueController.get();
        if (controller != null) {
            controller.addReceiver(this, getTargetName());
        } else {
            Logger.debug(this, "Message queue shouldn't be null");
            postResponse(LogMapper.fromMessage("missingMessageQueueController", "Message queue shouldn't be null"));
        }
    }

    /**
     * The event is dropped without notice when the container or its listener is gone.
     */
    public final void postResponse(AnalyticsEvent.Builder builder) {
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
        // Goes through sendMessageToQueue, so a missing queue controller is reported rather than
        // thrown.
        sendMessageToQueue(new Message("handshake", nativeTag, "", "", MapsKt.emptyMap(), null));
    }

    public final String getNativeTag() {
        return nativeTag;
    }

    public final ExternalBrowserOpener getLogger() {
        return logger;
    }

    public final WeakReference getMessageQueueController() {
        return messageQueueController;
    }

    public final MovingFullscreenController getInterceptor() {
        return interceptor;
    }

    public final WeakReference getWebViewStateController() {
        return webViewStateController;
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
     * Forwards the same reference to the interceptor so both see the same WebView.
     */
    public final void setComponents(WebViewReference components) {
        this.components = components;
        interceptor.setComponents(components);
    }

    /**
     * To post message to message queue
     */
    public final void sendMessageToQueue(Message message) {
        // A missing queue controller is reported together with the message that could not be
        // posted.
        MessageQueueController controller = (MessageQueueController) messageQueueController.get();
        if (controller != null) {
            controller.postMessage(message, this);
        } else {
            Logger.debug(this, "Message queue shouldn't be null");
            postResponse(LogMapper.fromMessage("missingMessageQueueController", "Message queue shouldn't be null")
                    .addDeviceInfo(message));
        }
    }
}
