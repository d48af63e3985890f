/*
 * Keeps a container's layout steady while its web view is elsewhere. setWebView copies the view's
 * pixels into a bitmap shown as the image and holds the view's height as the minimum height; null
 * resets both.
 */
package app.fullscreen;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

/**
 * Placeholder that stands in the WebView's place in its container while the WebView is in the
 * fullscreen dialog: it shows a snapshot of the WebView and keeps its height.
 */
public final class OverlayView extends ImageView {

    public OverlayView(Context context) {
        super(context);
        // FIT_START pins the snapshot to the top-left instead of centering it.
        setScaleType(ScaleType.FIT_START);
    }

    /**
     * Takes a snapshot of the given view; null empties the placeholder.
     */
    public final void setWebView(View webView) {
        if (webView == null) {
            setImageBitmap(null);
            setMinimumHeight(0);
            return;
        }
        int width = webView.getWidth();
        int height = webView.getHeight();
        setMinimumHeight(height);
        // A view that is not laid out yet has zero size, and Bitmap.createBitmap rejects zero
        // dimensions, so no snapshot is made and any earlier image stays.
        if (width > 0 && height > 0) {
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            webView.draw(new Canvas(bitmap));
            setImageBitmap(bitmap);
        }
    }
}
