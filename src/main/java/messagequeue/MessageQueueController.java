/*
 * Routes messages between registered components, each represented by a MessageQueue in receivers.
 * postMessage is the entry point: it runs the optional resource interceptor and turns a handshake
 * into readiness for the sender's queues. On the TelvoNoWillStart action it instead wipes the
 * target's receivers; otherwise it requires a ready sender before broadcasting on receiver "*" or
 * forwarding by receiver name. Messages for names nobody has registered wait in pendingMessages
 * until addReceiver registers that name and replays them through postMessage. The dependency
 * container is held weakly, so events and interception are skipped once it is gone.
 */
package messagequeue;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import analytics.AnalyticsEvent;

import app.util.WeakReferenceDelegate;

import app.webresource.MessageQueueControllerPayload;

import kotlin.collections.CollectionsKt;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

import kotlin.Pair;

import di.DependencyContainer;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.reflect.KProperty;

import log.Logger;

import logging.LogMapper;

import klarna.webview.WebViewWrapper;

import webview.PropertyFactory;
import webview.ResourceInterceptor;

public final class MessageQueueController {

    /**
     * Property descriptor handed to the weak-reference delegate in getDependencyContainer.
     */
    public static final KProperty[] delegatedProperties = {PropertyFactory.property(MessageQueueController.class, "dependencyContainer",
            "getDependencyContainer()Ldi/DependencyContainer;", 0)};

    public static final Companion Companion = new Companion();

    public final WeakReferenceDelegate dependencyContainerDelegate;

    /**
     * MessageQueue entries; several may share a component name, since addReceiver only warns on
     * duplicates.
     */
    public List receivers;

    /**
     * Pairs of a message and the target that sent it, kept while no receiver with the message's
     * receiver name is registered.
     */
    public List pendingMessages;

    public static final class Companion {
    }

    public MessageQueueController(DependencyContainer dependencyContainer) {
        // Held weakly, so getDependencyContainer may return null and every caller checks for that.
        this.dependencyContainerDelegate = new WeakReferenceDelegate(dependencyContainer);
        this.receivers = new ArrayList();
        this.pendingMessages = new ArrayList();
    }

    public final void postMessage(Message message, MessageTarget messageTarget) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageTarget, "from");
        try {
            Logger.debug(this, "Sending message " + message.getAction() + " from " + message.getSender() + " to " + message.getReceiver());
            sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_CONTROLLER_POST_MESSAGE).addWebViewMessage(message));
            DependencyContainer dependencyContainer = getDependencyContainer();
            // The interceptor sees every message, including handshakes and wipe actions, before
            // any routing happens.
            ResourceInterceptor resourceInterceptor = dependencyContainer != null ? dependencyContainer.getResourceInterceptor() : null;
            if (resourceInterceptor != null) {
                resourceInterceptor.intercept(message);
            }
            // A handshake readies the sender's queues, flushing what they buffered, and then
            // continues down the normal path like any other message.
            if (Intrinsics.areEqual(message.getAction(), "handshake")) {
                enablePendingReceivers(message, messageTarget);
            }
            // Removes every queue whose target is the calling target, under any component name;
            // the message itself is not forwarded.
            if (Intrinsics.areEqual(message.getAction(), "TelvoNoWillStart")) {
                removeReceiversForTarget(message, messageTarget);
                return;
            }
            // Matches by sender name and target name; only the first match's ready flag is
            // consulted below, so with duplicates the earliest registration decides.
            List<MessageQueue> senderQueues = findReceivers(message.getSender(), messageTarget);
            // The sender must be registered and have completed its handshake before it may send.
            if (senderQueues.isEmpty() || !((MessageQueue) CollectionsKt.first(senderQueues)).ready) {
                sendEvent(LogMapper.fromMessage("webViewMessageSenderNotReady", "Component " + message.getSender() + " is not ready.").addWebViewMessage(message));
            } else {
                // A receiver of "*" broadcasts to every registered queue except ones named like
                // the sender.
                if (Intrinsics.areEqual(message.getReceiver(), "*")) {
                    forwardToAll(message);
                    return;
                }
                forwardToQueue(message, messageTarget);
            }
        } catch (Throwable throwable) {
            String format = ExceptionFormatter.format(throwable, new StringBuilder("Failed to post a message:\n").append(message).append("\nfrom target (").append(messageTarget.getTargetName()).append("). Error: "));
            Logger.error(this, format);
            sendEvent(LogMapper.fromMessage("failedToPostMessageFromTargetInMessageQueueController", format).addWebViewMessage(message));
        }
    }

    public final void addReceiver(MessageTarget messageTarget, String componentName) {
        Object existing;
        Intrinsics.checkNotNullParameter(messageTarget, "target");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        try {
            Iterator it = this.receivers.iterator();
            while (true) {
                if (!it.hasNext()) {
                    existing = null;
                    break;
                } else {
                    existing = it.next();
                    // Looks for an earlier queue with the same name only to warn about it;
                    // registration continues either way.
                    if (Intrinsics.areEqual(((MessageQueue) existing).componentName, componentName)) {
                        break;
                    }
                }
            }
            MessageQueue messageQueue = (MessageQueue) existing;
            if (messageQueue != null) {
                Logger.warn(this, "A component with the name " + componentName + " has already been registered.");
                sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_ADDED_DUPLICATE_RECEIVER).addMessageQueue(messageQueue));
            }
            // The new queue starts not ready, so messages replayed below are buffered in it until
            // its own handshake arrives.
            MessageQueue messageQueue2 = new MessageQueue(componentName, messageTarget);
            this.receivers.add(messageQueue2);
            sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_ADDED_RECEIVER).addMessageQueue(messageQueue2));
            // Replays waiting messages through the full postMessage path, so each again needs its
            // sender to be ready; three waiting messages from a ready sender end up in the backlog
            // of every queue with this name.
            List findPendingByComponent = findPendingByComponent(componentName);
            Iterator pendingIterator = findPendingByComponent.iterator();
            while (pendingIterator.hasNext()) {
                Pair pending = (Pair) pendingIterator.next();
                postMessage((Message) pending.getFirst(), (MessageTarget) pending.getSecond());
            }
            // Every collected pair leaves the pending list after the loop, whatever postMessage
            // did with it.
            this.pendingMessages.removeAll(findPendingByComponent);
        } catch (Throwable throwable) {
            String format = ExceptionFormatter.format(throwable, new StringBuilder("Failed to add receiver (target: ").append(messageTarget.getTargetName()).append(", componentName: ").append(componentName).append(") to the message queue controller. Error: "));
            Logger.error(this, format);
            sendEvent(LogMapper.fromMessage("failedToAddReceiverToMessageQueueController", format));
        }
    }

    public final void removeReceiver(MessageTarget messageTarget, String componentName) {
        Intrinsics.checkNotNullParameter(messageTarget, "target");
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        try {
            // Removes only queues matching both the target, by equals, and the name; the event
            // logs a fresh MessageQueue built from the arguments, which equals any removed one.
            if (CollectionsKt.removeAll(this.receivers, (Function1<MessageQueue, Boolean>) queue -> Intrinsics.areEqual(queue.target, messageTarget) && Intrinsics.areEqual(queue.componentName, componentName))) {
                sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_REMOVED_RECEIVER).addMessageQueue(new MessageQueue(componentName, messageTarget)));
            } else {
                // Nothing matched; the payload carries only the component name.
                sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_REMOVED_NO_RECEIVERS).addPayload(new MessageQueueControllerPayload(null, null, componentName)));
            }
        } catch (Throwable throwable) {
            String format = ExceptionFormatter.format(throwable, new StringBuilder("Failed to remove receiver (target: ").append(messageTarget.getTargetName()).append(", componentName: ").append(componentName).append(") from the message queue controller. Error: "));
            Logger.error(this, format);
            sendEvent(LogMapper.fromMessage("failedToRemoveReceiverFromMessageQueueController", format));
        }
    }

    public final void removeReceiversForTarget(Message message, MessageTarget messageTarget) {
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(messageTarget, "target");
        // Matches by target equality alone, so every component registered on that target is
        // removed.
        CollectionsKt.removeAll(this.receivers, (Function1<MessageQueue, Boolean>) queue -> Intrinsics.areEqual(queue.target, messageTarget));
        sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_WIPED_ALL_RECEIVERS).addWebViewMessage(message));
    }

    /**
     * True when any queue with that name is ready, so one ready duplicate is enough; false for an
     * empty receivers list or an unknown name.
     */
    public final boolean isReady(String component) {
        Intrinsics.checkNotNullParameter(component, "component");
        List<MessageQueue> list = this.receivers;
        boolean ready = false;
        if (!(list instanceof Collection) || !list.isEmpty()) {
            Iterator<MessageQueue> it = list.iterator();
            while (true) {
                if (it.hasNext()) {
                    MessageQueue messageQueue = it.next();
                    if (Intrinsics.areEqual(messageQueue.componentName, component) && messageQueue.ready) {
                        ready = true;
                        break;
                    }
                } else {
                    break;
                }
            }
        }
        return ready;
    }

    public final void forwardToAll(Message message) {
        sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_FORWARD_TO_ALL).addWebViewMessage(message));
        // Iterates a copy because removeReceiversForTarget can remove entries from receivers
        // during this loop.
        for (MessageQueue messageQueue : new ArrayList<MessageQueue>((List<MessageQueue>) this.receivers)) {
            // Each queue gets its own copy addressed to its component name, keeping action,
            // sender, message id, params and source.
            Message copy = message.copy(message.getAction(), message.getSender(), messageQueue.componentName, message.getMessageId(), message.getParams(), message.getSource());
            // A broadcast is not delivered back to its sender.
            if (!Intrinsics.areEqual(copy.getSender(), copy.getReceiver())) {
                // A disabled WebViewWrapper target is dropped along with all of its receivers
                // instead of being posted to; targets of other types skip this check.
                WebViewWrapper webViewWrapper = messageQueue.target instanceof WebViewWrapper ? (WebViewWrapper) messageQueue.target : null;
                if (webViewWrapper != null && webViewWrapper.isDisabled()) {
                    sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_TARGET_INVALIDATED).addWebViewMessage(message));
                    removeReceiversForTarget(copy, messageQueue.target);
                } else {
                    sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_FORWARDED_TO_QUEUE).addMessageQueue(messageQueue).addWebViewMessage(copy));
                    DependencyContainer dependencyContainer = getDependencyContainer();
                    messageQueue.post(copy, dependencyContainer != null ? dependencyContainer.getEventListener() : null);
                }
            }
        }
    }

    public final void forwardToQueue(Message message, MessageTarget messageTarget) {
        sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_FORWARD_TO_QUEUE).addWebViewMessage(message));
        // findReceiversByName returns a new list, so removing receivers inside the loop does not
        // disturb this iteration.
        List<MessageQueue> findReceiversByName = findReceiversByName(message.getReceiver());
        if (findReceiversByName.isEmpty()) {
            // No receiver has this name yet: the message is kept with its sender target for
            // addReceiver to replay.
            queuePending(message, messageTarget);
            return;
        }
        for (MessageQueue messageQueue : findReceiversByName) {
            WebViewWrapper webViewWrapper = messageQueue.target instanceof WebViewWrapper ? (WebViewWrapper) messageQueue.target : null;
            if (webViewWrapper != null && webViewWrapper.isDisabled()) {
                // Drops every queue on the disabled target, including queues registered under
                // other names.
                removeReceiversForTarget(message, messageQueue.target);
            } else {
                sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_FORWARDED_TO_QUEUE).addMessageQueue(messageQueue).addWebViewMessage(message));
                DependencyContainer dependencyContainer = getDependencyContainer();
                messageQueue.post(message, dependencyContainer != null ? dependencyContainer.getEventListener() : null);
            }
        }
    }

    public final List<MessageQueue> findReceivers(String componentName, MessageTarget target) {
        List list = this.receivers;
        ArrayList arrayList = new ArrayList();
        for (Object next : list) {
            MessageQueue messageQueue = (MessageQueue) next;
            // Targets are compared by getTargetName rather than equals, so distinct targets
            // sharing a name both match.
            if (Intrinsics.areEqual(messageQueue.componentName, componentName) && Intrinsics.areEqual(messageQueue.target.getTargetName(), target.getTargetName())) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final void queuePending(Message message, MessageTarget messageTarget) {
        // Handshakes are never kept, so one sent before its receiver registers is not replayed
        // later.
        if (!Intrinsics.areEqual(message.getAction(), "handshake")) {
            List<Pair> list = this.pendingMessages;
            ArrayList arrayList = new ArrayList();
            for (Object next : list) {
                if (Intrinsics.areEqual(((Message) ((Pair) next).getFirst()).getReceiver(), message.getReceiver())) {
                    arrayList.add(next);
                }
            }
            // The cap of 100 counts every sender to the same receiver name: with 99 waiting the
            // message is added, making 100, and the next one is only warned about and discarded.
            if (arrayList.size() < 100) {
                sendEvent(LogMapper.toLogEntry(AnalyticsEventType.WEB_VIEW_MESSAGE_ADDED_TO_PENDING).addWebViewMessage(message));
                this.pendingMessages.add(new Pair(message, messageTarget));
            } else {
                Logger.warn(this, "More than 100 messages from " + messageTarget + " to " + message.getReceiver() + " has been queued. No more messages will be queued. Make sure " + message.getReceiver() + " has registered itself with addReceiver() before sending more messages to it.");
            }
        }
    }

    public final void enablePendingReceivers(Message message, MessageTarget messageTarget) {
        // Only the sender's queues on the calling target, matched by target name, that are not
        // ready yet are enabled, so a repeated handshake produces no further enable events.
        Iterable findReceivers = findReceivers(message.getSender(), messageTarget);
        ArrayList arrayList = new ArrayList();
        Iterator it = findReceivers.iterator();
        while (it.hasNext()) {
            Object next = it.next();
            MessageQueue messageQueue = (MessageQueue) next;
            if (!messageQueue.ready) {
                arrayList.add(next);
            }
        }
        ArrayList<MessageQueue> arrayList2 = arrayList;
        for (MessageQueue messageQueue2 : arrayList2) {
            DependencyContainer dependencyContainer = getDependencyContainer();
            // becomeReady flushes that queue's backlog to its target before the enable event is
            // sent.
            messageQueue2.becomeReady(dependencyContainer != null ? dependencyContainer.getEventListener() : null);
            sendEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_ENABLED_RECEIVER).addMessageQueue(messageQueue2).addWebViewMessage(message));
        }
    }

    /**
     * Matches by name only, across every target.
     */
    public final List<MessageQueue> findReceiversByName(String componentName) {
        Iterable<MessageQueue> iterable = this.receivers;
        ArrayList arrayList = new ArrayList();
        for (MessageQueue messageQueue : iterable) {
            if (Intrinsics.areEqual(messageQueue.componentName, componentName)) {
                arrayList.add(messageQueue);
            }
        }
        return arrayList;
    }

    /**
     * Returns a new list of the pairs whose message receiver equals the name, so it stays valid
     * while addReceiver replays and removes them.
     */
    public final List<Pair> findPendingByComponent(String componentName) {
        List list = this.pendingMessages;
        ArrayList arrayList = new ArrayList();
        for (Object next : list) {
            if (Intrinsics.areEqual(((Message) ((Pair) next).getFirst()).getReceiver(), componentName)) {
                arrayList.add(next);
            }
        }
        return arrayList;
    }

    public final DependencyContainer getDependencyContainer() {
        return (DependencyContainer) this.dependencyContainerDelegate.getValue(this, delegatedProperties[0]);
    }

    public final void sendEvent(AnalyticsEvent.Builder builder) {
        EventListener eventListener;
        DependencyContainer dependencyContainer = getDependencyContainer();
        // Events are skipped silently when the container has been collected or returns no
        // EventListener.
        if (!(dependencyContainer == null || (eventListener = dependencyContainer.getEventListener()) == null)) {
            eventListener.onEvent(builder);
        }
    }
}
