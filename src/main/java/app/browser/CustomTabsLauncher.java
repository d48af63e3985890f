package app.browser;

import android.content.Context;

/**
 * CustomTabsLauncher is an interface for launching Custom Tabs in the target application.
 */
public interface CustomTabsLauncher {

    /**
     * Launches the specified URL in a Custom Tabs window and returns the browser result to the listener.
     *
     * @param context the current context, an activity or a wrapper of one
     * @param url the URL to be loaded in the Custom Tabs window
     * @param expectsCallback whether the caller waits for a redirect back, which selects the private custom tab
     * @param allowBrowser whether a plain browser may be used when no custom tabs are found
     * @param listener the listener to receive the browser result
     */
    boolean openCustomTabs(
        Context context,
        String url,
        boolean expectsCallback,
        boolean allowBrowser,
        BrowserResultListener listener
    );

    /**
     * Returns whether a tab launched by this launcher is still open.
     *
     * @return a Boolean value indicating whether such a tab is open
     */
    boolean isTabOpen();

    /**
     * Fills in omitted openCustomTabs arguments from a bit mask before delegating to the launcher.
     */
    abstract class OpenCustomTabsDefaults {
        public static boolean openCustomTabsDefault(
            CustomTabsLauncher launcher,
            Context context,
            String url,
            boolean expectsCallback,
            boolean allowBrowser,
            BrowserResultListener browserResultListener,
            int mask,
            Object marker
        ) {
            // A non-null marker is rejected outright; defaults are only resolved through this
            // static path.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCustomTabs");
            }
            boolean resolvedExpectsCallback;
            // Bit 4 set means expectsCallback was omitted and becomes false. For example, mask = 4
            // gives false even when expectsCallback is true; mask = 0 passes it through.
            if ((mask & 4) != 0) {
                resolvedExpectsCallback = false;
            } else {
                resolvedExpectsCallback = expectsCallback;
            }
            // allowBrowser and the listener are passed unchanged; no other mask bit is read.
            return launcher.openCustomTabs(context, url, resolvedExpectsCallback, allowBrowser, browserResultListener);
        }
    }
}
