package app.browser;

// Handles internal browser events
public interface BrowserEventHandler {
    // Handles an action message: hide on url or browser closed
    // messageName The action message
    // url The url or source for the action message
    void handleAction(String messageName, String url);
}
