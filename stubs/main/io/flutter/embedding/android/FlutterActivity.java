/*
 * Stand-in for the Flutter embedding (not served): only the view-id constant the SDK reads.
 */
package io.flutter.embedding.android;

import android.app.Activity;
import android.view.View;

public class FlutterActivity extends Activity {
    /**
     * An Android view id. Like Flutter's own, it is not a compile-time constant, so reading it
     * loads this class.
     */
    public static final int FLUTTER_VIEW_ID = View.generateViewId();
}
