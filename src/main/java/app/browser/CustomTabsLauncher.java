package app.browser;

import android.content.Context;

/**
 * CustomTabsLauncher is an interface for launching Custom Tabs in the target application.
 */
public interface CustomTabsLauncher {

    /**
     * Launches the specified URL in a Custom Tabs window and returns the browser result to the listener.
     *
     * @param activity the current activity context
     * @param url the URL to be loaded in the Custom Tabs window
     * @param isHostConnected a Boolean value indicating whether the host is connected
     * @param showToolbar a Boolean value indicating whether the toolbar should be shown
     * @param listener the listener to receive the browser result
     */
    boolean openCustomTabs(
        Context activity,
        String url,
        boolean isHostConnected,
        boolean showToolbar,
        BrowserResultListener listener
    );

    /**
     * Returns whether the Custom Tabs feature is available in the target application.
     *
     * @return a Boolean value indicating whether the Custom Tabs feature is available
     */
    boolean isAvailable();

    /**
     * Fills in omitted openCustomTabs arguments from a bit mask before delegating to the launcher.
     */
    abstract class OpenCustomTabsDefaults {
        public static boolean openCustomTabsDefault(
            CustomTabsLauncher launcher,
            Context context,
            String str,
            boolean isConfirmed,
            boolean showToolbar,
            BrowserResultListener browserResultListener,
            int i,
            Object o
        ) {
            // A non-null marker is rejected outright; defaults are only resolved through this
            // static path.
            if (o != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: openCustomTabs");
            }
            boolean isHostConnected;
            // Bit 4 set means isHostConnected was omitted and becomes false. For example, i = 4
            // gives false even when isConfirmed is true; i = 0 passes isConfirmed through.
            if ((i & 4) != 0) {
                isHostConnected = false;
            } else {
                isHostConnected = isConfirmed;
            }
            // showToolbar and the listener are passed unchanged; no other mask bit is read.
            return launcher.openCustomTabs(context, str, isHostConnected, showToolbar, browserResultListener);
        }
    }
}
