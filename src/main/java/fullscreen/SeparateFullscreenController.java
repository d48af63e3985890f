/*
 * Four calls that drive the separate fullscreen: load a page, set its height, show it with a
 * configuration, and hide it.
 */
package fullscreen;

/**
 * The separate fullscreen's actions; each returns a kotlin.Result value (Unit or a failure).
 */
public interface SeparateFullscreenController {
    Object loadUrl(String url);

    Object changeHeight(float height);

    Object showFullscreen(FullscreenConfiguration configuration);

    Object hideFullscreen();
}
