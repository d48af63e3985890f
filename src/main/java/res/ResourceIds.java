/*
 * Copies one id from the SDK's generated R class into a named constant.
 */
package res;

import com.selviren.mobile.sdk.R;

/**
 * Ids of the SDK's own resources that code reads.
 */
public final class ResourceIds {
    /**
     * The scheme of the SDK's redirect URI.
     */
    public static final int REDIRECT_SCHEME = R.string.klarnaRedirectScheme;

    private ResourceIds() {
    }
}
