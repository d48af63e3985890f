/*
 * Declares the hooks an interceptor implements and one shared Settings object whose switches come
 * from NoOpResourceInterceptor.DebugHelper. The static isLoggingEnabled forwards to that single
 * instance, so logging follows the app's debuggable flag and staging follows debug mode.
 */
package webview;

import android.content.Context;
import android.webkit.WebResourceRequest;

import java.util.Map;

import messagequeue.Message;

/**
 * Observes what passes through an SDK WebView: the bus's messages and the page's resource
 * requests, and supplies extra headers for the page URL. NoOpResourceInterceptor is the default.
 */
public interface ResourceInterceptor {
    /**
     * The debug switches shared by all interceptors.
     */
    Settings instance = new Settings();

    /**
     * Whether bridge messages are logged in full.
     */
    static boolean isLoggingEnabled() {
        return instance.isLoggingEnabled();
    }

    void intercept(Message message);

    void intercept(WebResourceRequest request);

    /**
     * Null when there are no extra headers.
     */
    Map<String, String> getHeaders(Context context);

    /**
     * Nothing is cached: each call reads the SDK's application again, so the answers follow
     * whichever application is set at that moment.
     */
    final class Settings {
        /**
         * Only a debuggable app logs bridge messages.
         */
        public boolean isLoggingEnabled() {
            return NoOpResourceInterceptor.DebugHelper.isDebuggable();
        }

        /**
         * Staging is used only in debug mode, which is never on.
         */
        public boolean isStagingEnabled() {
            return NoOpResourceInterceptor.DebugHelper.isDebugMode();
        }
    }
}
