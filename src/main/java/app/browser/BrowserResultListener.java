package app.browser;

import android.content.Intent;

/**
 * Interface to custom tabs result.
 */
public interface BrowserResultListener {

    // Url loaded callback
    // @param url Loaded url
    void onUrlLoaded(String url);

    // Closed callback
    void onClosed();

    // Activity result callback
    // @param resultCode the result code
    // @param data additional result data
    void onActivityResult(int resultCode, Intent data);
}
