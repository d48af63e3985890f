/*
 * Builds a FullscreenDialog in one call: the arguments carrying the theme are set first, then the
 * dismiss listener, the configurer and the WebView that the dialog's createView will show.
 */
package popup;

import android.app.Activity;
import android.content.DialogInterface;
import android.webkit.WebView;

import app.dialog.DialogConfigurer;
import app.dialog.DialogHost;

/**
 * Creates the moving fullscreen's dialog.
 */
public final class FullscreenDialogFactory {
    public static final FullscreenDialogFactory INSTANCE = new FullscreenDialogFactory();

    private FullscreenDialogFactory() {
    }

    /**
     * @param theme the dialog's style resource
     * @param dialogListener told when the dialog is dismissed or cancelled
     * @param configurer may be null
     */
    public final FullscreenDialog create(Activity activity, int theme, DialogInterface dialogListener, DialogConfigurer configurer, WebView webView) {
        FullscreenDialog dialog = new FullscreenDialog();
        dialog.setArguments(DialogHost.DialogDefaults.createArguments(dialog, theme));
        dialog.setDialogListener(dialogListener);
        dialog.setConfigurer(configurer);
        // The WebView is only stored here; it leaves its current parent when the dialog creates
        // its view, not when this method returns.
        dialog.setWebView(webView);
        return dialog;
    }
}
