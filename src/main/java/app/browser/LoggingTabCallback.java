/*
 * Wraps each Custom Tabs callback so the event and its arguments are written to the debug log,
 * letting subclasses inherit that tracing while reacting to the same events. Most overrides check
 * their required parameters, forward to the CustomTabsCallback base and then log.
 * extraCallbackWithResult logs before returning the base result, and onNavigationEvent only logs.
 */
package app.browser;

import android.net.Uri;
import android.os.Bundle;

import log.Logger;

import kotlin.jvm.internal.Intrinsics;

import androidx.browser.customtabs.CustomTabsCallback;

public abstract class LoggingTabCallback extends CustomTabsCallback {
    @Override
    public void extraCallback(String callbackName, Bundle bundle) {
        // A null callback name is rejected here, before the base class sees it or anything is
        // logged.
        Intrinsics.checkNotNullParameter(callbackName, "callbackName");
        super.extraCallback(callbackName, bundle);
        Logger.debug(this, "extraCallback: " + callbackName + ", " + bundle);
    }

    @Override
    public Bundle extraCallbackWithResult(String callbackName, Bundle bundle) {
        Intrinsics.checkNotNullParameter(callbackName, "callbackName");
        // Logging comes before the super call because the base result is returned directly, so the
        // line appears even if the base implementation throws.
        Logger.debug(this, "extraCallbackWithResult: " + callbackName + ", " + bundle);
        return super.extraCallbackWithResult(callbackName, bundle);
    }

    @Override
    public void onActivityLayout(int left, int top, int right, int bottom, int state, Bundle extras) {
        // Only extras is checked; the four edges and the state are plain ints and are logged as
        // numbers.
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onActivityLayout(left, top, right, bottom, state, extras);
        Logger.debug(this, "onActivityLayout: " + left + ", " + top + ", " + right + ", " + bottom + ", " + state + ", " + extras);
    }

    @Override
    public void onActivityResized(int height, int width, Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onActivityResized(height, width, extras);
        Logger.debug(this, "onActivityResized: " + height + ", " + width + ", " + extras);
    }

    @Override
    public void onMessageChannelReady(Bundle bundle) {
        // Unlike the minimized and warmup callbacks, this one has no null check, so a null bundle
        // is forwarded and logged as "null".
        super.onMessageChannelReady(bundle);
        Logger.debug(this, "onMessageChannelReady: " + bundle);
    }

    @Override
    public void onMinimized(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onMinimized(extras);
        Logger.debug(this, "onMinimized: " + extras);
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle bundle) {
        // The base implementation is not called, so a subclass that calls super here gets only
        // this log line.
        Logger.debug(this, "onNavigationEvent: " + navigationEvent + ", " + bundle);
    }

    @Override
    public void onPostMessage(String message, Bundle bundle) {
        Intrinsics.checkNotNullParameter(message, "message");
        super.onPostMessage(message, bundle);
        Logger.debug(this, "onPostMessage: " + message + ", " + bundle);
    }

    @Override
    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle bundle) {
        Intrinsics.checkNotNullParameter(requestedOrigin, "requestedOrigin");
        super.onRelationshipValidationResult(relation, requestedOrigin, result, bundle);
        Logger.debug(this, "onRelationshipValidationResult: " + relation + ", " + requestedOrigin + ", " + result + ", " + bundle);
    }

    @Override
    public void onUnminimized(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onUnminimized(extras);
        Logger.debug(this, "onUnminimized: " + extras);
    }

    @Override
    public void onWarmupCompleted(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onWarmupCompleted(extras);
        Logger.debug(this, "onWarmupCompleted: " + extras);
    }
}
