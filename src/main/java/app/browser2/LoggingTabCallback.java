package app.browser2;

import android.net.Uri;
import android.os.Bundle;

import log.Logger;

import runtime.Checks;

import tabs.TabCallback;

/**
 * Each override checks its required arguments with Checks.checkNotNull, delegates to super, and
 * logs the callback name and arguments with the same fixed level argument 6.
 */
public abstract class LoggingTabCallback extends TabCallback {
    @Override
    public void extraCallback(String callbackName, Bundle bundle) {
        Checks.checkNotNull(callbackName, "callbackName");
        super.extraCallback(callbackName, bundle);
        // String concatenation prints a null bundle as "null", so logging never fails on it.
        Logger.log(this, "extraCallback: " + callbackName + ", " + bundle, null, null, 6, (Object) null);
    }

    @Override
    public Bundle extraCallbackWithResult(String callbackName, Bundle bundle) {
        Checks.checkNotNull(callbackName, "callbackName");
        // Logging happens before super here because super's result is returned directly.
        Logger.log(this, "extraCallbackWithResult: " + callbackName + ", " + bundle, null, null, 6, (Object) null);
        return super.extraCallbackWithResult(callbackName, bundle);
    }

    @Override
    public void onActivityLayout(int left, int top, int right, int bottom, int state, Bundle extras) {
        Checks.checkNotNull(extras, "extras");
        super.onActivityLayout(left, top, right, bottom, state, extras);
        Logger.log(this, "onActivityLayout: " + left + ", " + top + ", " + right + ", " + bottom + ", " + state + ", " + extras, null, null, 6, (Object) null);
    }

    @Override
    public void onActivityResized(int height, int width, Bundle extras) {
        Checks.checkNotNull(extras, "extras");
        super.onActivityResized(height, width, extras);
        Logger.log(this, "onActivityResized: " + height + ", " + width + ", " + extras, null, null, 6, (Object) null);
    }

    @Override
    public void onMessageChannelReady(Bundle bundle) {
        // The bundle is not null-checked and may be null.
        super.onMessageChannelReady(bundle);
        Logger.log(this, "onMessageChannelReady: " + bundle, null, null, 6, (Object) null);
    }

    @Override
    public void onMinimized(Bundle extras) {
        Checks.checkNotNull(extras, "extras");
        super.onMinimized(extras);
        Logger.log(this, "onMinimized: " + extras, null, null, 6, (Object) null);
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle bundle) {
        // This method only logs. It does not call the superclass method, and the bundle is not
        // null-checked.
        Logger.log(this, "onNavigationEvent: " + navigationEvent + ", " + bundle, null, null, 6, (Object) null);
    }

    @Override
    public void onPostMessage(String message, Bundle bundle) {
        Checks.checkNotNull(message, "message");
        super.onPostMessage(message, bundle);
        Logger.log(this, "onPostMessage: " + message + ", " + bundle, null, null, 6, (Object) null);
    }

    @Override
    public void onRelationshipValidationResult(int relation, Uri requestedOrigin, boolean result, Bundle bundle) {
        // Bundle is not null-checked here. Only the origin is required.
        Checks.checkNotNull(requestedOrigin, "requestedOrigin");
        super.onRelationshipValidationResult(relation, requestedOrigin, result, bundle);
        Logger.log(this, "onRelationshipValidationResult: " + relation + ", " + requestedOrigin + ", " + result + ", " + bundle, null, null, 6, (Object) null);
    }

    @Override
    public void onUnminimized(Bundle extras) {
        Checks.checkNotNull(extras, "extras");
        super.onUnminimized(extras);
        Logger.log(this, "onUnminimized: " + extras, null, null, 6, (Object) null);
    }

    @Override
    public void onWarmupCompleted(Bundle extras) {
        Checks.checkNotNull(extras, "extras");
        super.onWarmupCompleted(extras);
        Logger.log(this, "onWarmupCompleted: " + extras, null, null, 6, (Object) null);
    }
}
