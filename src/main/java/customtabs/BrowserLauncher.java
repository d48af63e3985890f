package customtabs;

import android.app.Activity;

import app.intent.CustomTabsIntentWrapper;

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
    CustomTabsIntentWrapper getCustomTabsIntent();

    CustomTabState getStatus();

    LaunchType getLaunchType();

    /**
     * The implementation must use the given activity to launch the browser.
     */
    void launch(Activity activity);
}
