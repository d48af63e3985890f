/*
 * Copies two colour ids from the SDK's generated R class into named constants.
 */
package resources;

import com.selviren.mobile.sdk.R;

/**
 * Colours of the internal browser's title.
 */
public final class Colors {
    public static final int titleSecure = R.color.titleSecure;
    public static final int titleDefault = R.color.titleDefault;

    private Colors() {
    }
}
