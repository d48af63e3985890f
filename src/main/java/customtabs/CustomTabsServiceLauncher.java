package customtabs;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.internal.Intrinsics;

import app.tabs.CustomTabState;
import app.tabs.LaunchType;


/**
 * Launches through a service manager and keeps no launch state of its own, unlike
 * DirectIntentLauncher.
 */
public final class CustomTabsServiceLauncher implements BrowserLauncher {
    public final CustomTabsConnection customTabsServiceManager;
    public final CustomTabsIntent customTabsIntent;

    public CustomTabsServiceLauncher(CustomTabsConnection customTabsServiceManager, CustomTabsIntent customTabsIntent) {
        Intrinsics.checkNotNullParameter(customTabsServiceManager, "customTabsServiceManager");
        Intrinsics.checkNotNullParameter(customTabsIntent, "customTabsIntent");
        this.customTabsServiceManager = customTabsServiceManager;
        this.customTabsIntent = customTabsIntent;
    }

    @Override
    public CustomTabsIntent getCustomTabsIntent() {
        return customTabsIntent;
    }

    @Override
    public CustomTabState getStatus() {
        // State is read from the manager on every call, so it follows the connection state rather
        // than whether launch was called.
        return customTabsServiceManager.getConnectionState();
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.SERVICE_CONNECTION;
    }

    @Override
    public void launch(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // The launch is left entirely to the manager. The stored intent is only handed out by
        // getCustomTabsIntent.
        customTabsServiceManager.show(activity);
    }
}
