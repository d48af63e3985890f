/*
 * Pairs a requested fullscreen height with the role of the web view that asked; both are fixed at
 * construction and may be null.
 */
package fullscreenrequest;

import klarna.webview.WebViewRole;

/**
 * heightChanged: the new height and the role of the web view that asked.
 */
public final class ResizeFullscreenRequest {
    public final Float height;
    public final WebViewRole role;

    public ResizeFullscreenRequest(Float height, WebViewRole role) {
        this.height = height;
        this.role = role;
    }
}
