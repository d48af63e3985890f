/*
 * A dialog fragment whose whole content is a WebView handed in before it is shown; createView
 * moves that same WebView out of wherever it sits and stretches it to fill the dialog.
 */
package popup;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.ui.ViewExtensions;
import ui.dialog.SupportModalDialogFragment;

/**
 * The moving fullscreen's dialog: its content is the integration's WebView, taken from its
 * container when the dialog is created.
 */
public final class FullscreenDialog extends SupportModalDialogFragment {

    public WebView webView;

    public final void setWebView(WebView webView) {
        this.webView = webView;
    }

    @Override
    public View createView(Bundle savedInstanceState, Context context, Bundle arguments) {
        WebView view = this.webView;
        if (view == null) {
            return null;
        }
        // A View can have only one parent, so it must be detached before the dialog adds it.
        ViewExtensions.removeFromParent(view);
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }
}
