/*
 * Receiving end of messages delivered by a MessageQueue, identified by name.
 */
package messagequeue;

public interface MessageTarget {
    boolean handleMessage(Message message);

    String getTargetName();
}
