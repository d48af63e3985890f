/*
 * Plain enum of the moving-fullscreen cycle; FullscreenTransition reports these constants by their
 * names, so renaming one changes the reported values.
 */
package app.fullscreen;

/**
 * Steps of the moving fullscreen: Gone → ReplacedWebView → PresentingFullscreen → ReplacedOverlay
 * → Gone (see MovingFullscreenController.advanceState).
 */
public enum FullscreenState {
    Gone,
    ReplacedWebView,
    PresentingFullscreen,
    ReplacedOverlay
}
