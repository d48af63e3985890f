/*
 * Copies the internal browser's layout id from the SDK's generated R class into a named constant.
 */
package resources;

import com.selviren.mobile.sdk.R;

/**
 * Layouts of the SDK's screens.
 */
public final class Layouts {
    public static final int internalBrowser = R.layout.internal_browser;

    private Layouts() {
    }
}
