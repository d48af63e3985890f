package app.browser;

import android.content.Intent;

/**
 * Interface to custom tabs result.
 */
public interface BrowserResultListener {

    // Launch failure callback
    // @param message the error message, may be null
    void onError(String message);

    // Launched callback
    void onSuccess();

    // Activity result callback
    // @param resultCode the result code
    // @param data additional result data
    void onResult(int resultCode, Intent data);
}
