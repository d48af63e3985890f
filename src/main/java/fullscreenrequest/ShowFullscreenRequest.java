/*
 * Wraps the configuration the separate fullscreen is shown with; the field is set once and never
 * changes.
 */
package fullscreenrequest;

import fullscreen.FullscreenConfiguration;

/**
 * fullscreenShow: how to show the separate fullscreen.
 */
public final class ShowFullscreenRequest {
    public final FullscreenConfiguration params;

    public ShowFullscreenRequest(FullscreenConfiguration params) {
        this.params = params;
    }
}
