/*
 * Carries one URL for the separate fullscreen to load, fixed at construction.
 */
package fullscreenrequest;

/**
 * fullscreenLoadUrl: the URL to load in the separate fullscreen.
 */
public final class LoadFullscreenRequest {
    public final String url;

    public LoadFullscreenRequest(String url) {
        this.url = url;
    }
}
