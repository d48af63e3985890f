package customtabs;

import android.app.Activity;
import android.net.Uri;

import androidx.browser.customtabs.CustomTabsIntent;

import kotlin.jvm.internal.Intrinsics;

import app.tabs.CustomTabState;
import app.tabs.LaunchType;

import app.ui.CustomTabsUtil;

/**
 * Class responsible for launching Custom Tabs without a service connection.
 */
public final class DirectIntentLauncher implements BrowserLauncher {
    public final Uri uri;
    public final CustomTabsIntent customTabsIntent;
    public CustomTabState status;

    public DirectIntentLauncher(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "uri");
        this.uri = uri;
        // The intent is built once here, and every launch reuses it for the same uri.
        customTabsIntent = CustomTabsUtil.instance.buildCustomTabsIntent(uri);
        // Status moves from PREPARED to LAUNCHED only after launchUrl returns. If launchUrl throws,
        // the status stays PREPARED.
        status = CustomTabState.PREPARED;
    }

    @Override
    public CustomTabsIntent getCustomTabsIntent() {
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
        customTabsIntent.launchUrl(activity, uri);
        status = CustomTabState.LAUNCHED;
    }
}
