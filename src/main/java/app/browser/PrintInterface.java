/*
 * A page calls print() through the JavaScript bridge. The call is posted to the main thread, where
 * printPage builds a print adapter from the WebView and passes it to PrintManager. The WebView is
 * held weakly, so a request arriving after the view is gone does nothing. Any failure while
 * printing is logged and not thrown back to the page.
 */
package app.browser;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.ref.WeakReference;

import log.Logger;

/**
 * The print bridge the internal browser exposes to its pages: print() prints the current page
 * with the system print service.
 */
public final class PrintInterface {

    private final WeakReference<WebView> webViewRef;

    public PrintInterface(WebView webView) {
        this.webViewRef = new WeakReference<>(webView);
    }

    @JavascriptInterface
    public final void print() {
        // Called on the JavaScript thread; the WebView is used on the main thread only.
        new Handler(Looper.getMainLooper()).post(this::printPage);
    }

    private void printPage() {
        WebView webView = webViewRef.get();
        if (webView == null) {
            return;
        }
        try {
            PrintManager printManager = (PrintManager) webView.getContext().getSystemService(Context.PRINT_SERVICE);
            if (printManager == null) {
                Logger.debug(this, "PrintInterface: no print service");
                return;
            }
            String title = webView.getTitle();
            // A null or empty page title gives the job the name "Document"; otherwise the title is
            // used.
            String jobName = title == null || title.isEmpty() ? "Document" : title;
            PrintDocumentAdapter adapter = webView.createPrintDocumentAdapter(jobName);
            // The print attributes are left at the builder's defaults.
            printManager.print(jobName, adapter, new PrintAttributes.Builder().build());
        } catch (Throwable error) {
            Logger.error(this, "PrintInterface: failed to print. Error: " + error.getMessage());
        }
    }
}
