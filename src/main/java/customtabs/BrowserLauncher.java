package customtabs;

import android.app.Activity;

import androidx.browser.customtabs.CustomTabsIntent;

import app.tabs.CustomTabState;
import app.tabs.LaunchType;

/**
 * Interface that is shared among different ways to launch Custom Tabs.
 */
public interface BrowserLauncher {
    /**
     * Callers can read the intent, state and launch type of any launcher without knowing which
     * kind it is.
     */
    CustomTabsIntent getCustomTabsIntent();

    CustomTabState getStatus();

    LaunchType getLaunchType();

    /**
     * The implementation must use the given activity to launch the browser.
     */
    void launch(Activity activity);
}
