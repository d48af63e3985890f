/*
 * Implemented by feature controllers such as SandboxedBrowserController, which builds a new
 * messenger on each getActionMessenger call.
 */
package registration;

import app.action.MessageBridge;

/**
 * A feature that the component registers with its web-view manager: it hands out the action
 * messenger that receives the page's actions for that feature.
 */
public interface Registrable {
    MessageBridge getActionMessenger();
}
