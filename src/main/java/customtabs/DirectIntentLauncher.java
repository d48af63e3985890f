package customtabs;

import android.app.Activity;
import android.net.Uri;

import app.intent.CustomTabsIntentWrapper;

import app.internal.Intrinsics;

import app.tabs.CustomTabState;
import app.tabs.LaunchType;

import app.ui.CustomTabsUtil;

/**
 * Class responsible for launching Custom Tabs without a service connection.
 */
public final class DirectIntentLauncher implements BrowserLauncher {
    public final Uri uri;
    public final CustomTabsIntentWrapper customTabsIntent;
    public CustomTabState status;

    public DirectIntentLauncher(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        // The intent is built once here, and every launch reuses it for the same uri.
        customTabsIntent = CustomTabsUtil.INSTANCE.buildCustomTabsIntent(uri);
        // Status moves from PREPARED to LAUNCHED only after openUri returns. If openUri throws,
        // the status stays PREPARED.
        status = CustomTabState.PREPARED;
    }

    @Override
    public CustomTabsIntentWrapper getCustomTabsIntent() {
        return customTabsIntent;
    }

    @Override
    public CustomTabState getStatus() {
        return status;
    }

    @Override
    public LaunchType getLaunchType() {
        return LaunchType.DIRECT_INTENT;
    }

    @Override
    public void launch(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        customTabsIntent.openUri(activity, uri);
        status = CustomTabState.LAUNCHED;
    }
}
