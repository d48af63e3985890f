package customtabs;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.internal.Intrinsics;

import app.tabs.CustomTabState;
import app.tabs.LaunchType;


/**
 * Launches through a service connection and keeps no launch state of its own, unlike
 * DirectIntentLauncher.
 */
public final class CustomTabsServiceLauncher implements BrowserLauncher {
    public final CustomTabsConnection customTabsConnection;
    public final CustomTabsIntent customTabsIntent;

    public CustomTabsServiceLauncher(CustomTabsConnection customTabsConnection, CustomTabsIntent customTabsIntent) {
        Intrinsics.checkNotNullParameter(customTabsConnection, "customTabsConnection");
        Intrinsics.checkNotNullParameter(customTabsIntent, "customTabsIntent");
        this.customTabsConnection = customTabsConnection;
        this.customTabsIntent = customTabsIntent;
    }

    @Override
    public CustomTabsIntent getCustomTabsIntent() {
        return customTabsIntent;
    }

    @Override
    public CustomTabState getStatus() {
        // State is read from the connection on every call, so it follows the connection state rather
        // than whether launch was called.
        return customTabsConnection.getConnectionState();
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.SERVICE_CONNECTION;
    }

    @Override
    public void launch(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The launch is left entirely to the connection. The stored intent is only handed out by
        // getCustomTabsIntent.
        customTabsConnection.show(activity);
    }
}
