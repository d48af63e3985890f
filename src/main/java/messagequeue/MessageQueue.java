/*
 * Buffers messages for one named component until it is ready, then hands them to its
 * MessageTarget. post either appends to pendingMessages or delivers straight to the target,
 * depending on ready. becomeReady sets ready and then calls flush, which replays the backlog
 * through post; post now takes the delivering branch. An optional EventListener gets a queued or
 * sent analytics entry for each message.
 */
package messagequeue;

import analytics.AnalyticsEventType;
import analytics.EventListener;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import log.Logger;

import logging.LogMapper;

public final class MessageQueue {

    public String componentName;

    public MessageTarget target;

    /**
     * Starts false; only becomeReady sets it, and nothing in this class sets it back.
     */
    public boolean ready;

    /**
     * Messages posted while not ready, kept in arrival order until flush delivers and clears them.
     */
    public List pendingMessages;

    public MessageQueue(String componentName, MessageTarget target) {
        Intrinsics.checkNotNullParameter(componentName, "componentName");
        Intrinsics.checkNotNullParameter(target, "target");
        this.componentName = componentName;
        this.target = target;
        this.pendingMessages = new ArrayList();
    }

    public final void post(Message message, EventListener eventListener) {
        Intrinsics.checkNotNullParameter(message, "message");
        if (!this.ready) {
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_MESSAGE_QUEUED).addWebViewMessage(message).addMessageQueue(this));
            }
            this.pendingMessages.add(message);
        } else {
            if (eventListener != null) {
                eventListener.onEvent(LogMapper.toLogEntry(AnalyticsEventType.MESSAGE_QUEUE_MESSAGE_SENT).addWebViewMessage(message).addMessageQueue(this));
            }
            this.target.handleMessage(message);
        }
    }

    public final void flush(EventListener eventListener) {
        if (!this.ready) {
            // Guards against replaying while post would still append to pendingMessages, which
            // would change the list being iterated below.
            throw new IllegalStateException("Tried to dequeue messages before the component is ready.");
        }
        Iterator it = this.pendingMessages.iterator();
        while (it.hasNext()) {
            // Since ready is true here, post hands the message to the target instead of appending,
            // so this iterator over pendingMessages stays valid.
            post((Message) it.next(), eventListener);
        }
        // Cleared only after the whole loop, so a message delivered earlier in the loop is not
        // removed while the iterator is still in use.
        this.pendingMessages.clear();
    }

    public final void becomeReady(EventListener eventListener) {
        // ready must be set before flush, or flush would throw its guard exception.
        this.ready = true;
        try {
            flush(eventListener);
        } catch (IllegalStateException unused) {
            Logger.error(this, "Failed to dequeue messages for component " + this.componentName);
        }
    }

    /**
     * Equality and hashCode use only componentName and target; ready and the backlog are ignored,
     * so a fresh queue built from the same pair equals a registered one.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof MessageQueue)) {
            return false;
        }
        MessageQueue messageQueue = (MessageQueue) other;
        if (!Intrinsics.areEqual(this.componentName, messageQueue.componentName) || !Intrinsics.areEqual(this.target, messageQueue.target)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        return (this.componentName.hashCode() * 31) + this.target.hashCode();
    }

    public String toString() {
        return "MessageQueue(componentName=" + this.componentName + ", target=" + this.target + ')';
    }
}
