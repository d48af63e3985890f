package app.base;

import sdk.SdkInstance;

public interface SessionComponent extends SdkInstance {
    /**
     * The isBase64 flag is passed straight to the script provider's getValue.
     */
    String getInitScript(boolean isBase64);

    String getMessageBridgeScript(boolean isBase64);
}
