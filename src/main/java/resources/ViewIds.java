/*
 * Copies the ids of the internal browser layout's views from the SDK's generated R class, so code
 * can find each view in that layout by a named constant.
 */
package resources;

import com.selviren.mobile.sdk.R;

/**
 * View ids in the internal browser's layout.
 */
public final class ViewIds {
    public static final int webView = R.id.webView;
    public static final int progressBar = R.id.progressBar;
    public static final int topBar = R.id.topBar;
    public static final int title = R.id.title;
    public static final int footer = R.id.footer;
    public static final int closeButton = R.id.closeButton;
    public static final int backButton = R.id.backButton;
    public static final int forwardButton = R.id.forwardButton;

    private ViewIds() {
    }
}
