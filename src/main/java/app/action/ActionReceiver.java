package app.action;

/**
 * This is the receiver where the action should handle.
 */
public interface ActionReceiver {
    /**
     * Called with each message routed here, including replies built by respond.
     */
    void handle(ActionMessage actionMessage);
}
