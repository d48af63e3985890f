/*
 * Contract for a component that handles messages through a bridge and exposes its collected items.
 */
package app.collect;

import java.util.Collection;

import app.messaging.NativeBridge;
import messagequeue.Message;

public interface Store {
    void handleMessage(Message message, NativeBridge bridge);

    Collection getItems();
}
