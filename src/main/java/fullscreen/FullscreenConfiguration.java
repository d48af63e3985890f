/*
 * An immutable holder of a show request's params. SeparateFullscreen reads it through the getters
 * to pick the theme, build the layout and run the slides.
 */
package fullscreen;

/**
 * How the separate fullscreen is shown (the fullscreenShow message's params): position
 * ("placement", a FullscreenPosition value), the WebView's height, the background (a
 * FullscreenBackgroundColor value), whether the WebView may be moved by touch ("overlayEnabled")
 * and whether a tap outside the WebView closes it ("dismissible"). Null means not given.
 */
public final class FullscreenConfiguration {
    public final String position;
    /**
     * The layout truncates it to int, so 250.9 gives 250 pixels; the slide offset uses it
     * unrounded.
     */
    public final Float height;
    public final String backgroundColor;
    /**
     * Only FALSE blocks moves; null acts like TRUE.
     */
    public final Boolean touchMoveEnabled;
    /**
     * Only TRUE lets a tap outside close it; null acts like FALSE.
     */
    public final Boolean emptyViewClickable;

    public FullscreenConfiguration(String position, Float height, String backgroundColor, Boolean touchMoveEnabled, Boolean emptyViewClickable) {
        this.position = position;
        this.height = height;
        this.backgroundColor = backgroundColor;
        this.touchMoveEnabled = touchMoveEnabled;
        this.emptyViewClickable = emptyViewClickable;
    }

    public final String getPosition() {
        return position;
    }

    public final Float getHeight() {
        return height;
    }

    public final String getBackgroundColor() {
        return backgroundColor;
    }

    public final Boolean isTouchMoveEnabled() {
        return touchMoveEnabled;
    }

    public final Boolean isEmptyViewClickable() {
        return emptyViewClickable;
    }
}
