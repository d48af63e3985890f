/*
 * Stand-in for Flutter's platform view (Flutter's embedding is not served): a native view that a
 * Flutter app shows.
 */
package io.flutter.plugin.platform;

import android.view.View;

public interface PlatformView {
    View getView();

    void dispose();
}
