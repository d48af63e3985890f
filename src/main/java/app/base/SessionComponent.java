package app.base;

import sdk.SdkInstance;

public interface SessionComponent extends SdkInstance {
    /**
     * The isBase64 flag is passed straight to the store's getValue.
     */
    String getPrimaryValue(boolean isBase64);

    String getSecondaryValue(boolean isBase64);
}
