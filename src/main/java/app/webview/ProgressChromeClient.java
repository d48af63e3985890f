/*
 * Mirrors a WebView's loading progress onto a progress bar. Each progress callback writes the new
 * value, from 0 to 100, to the bar while the getter still returns one, and does nothing otherwise.
 */
package app.webview;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import app.util.WeakReferenceDelegate;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

import webview.PropertyFactory;

public final class ProgressChromeClient extends WebChromeClient {
   public final WeakReferenceDelegate progressBarDelegate;
   public static final KProperty[] delegatedProperties = new KProperty[]{PropertyFactory.property(ProgressChromeClient.class, "progressBar", "getProgressBar()Landroid/widget/ProgressBar;", 0)};

   public ProgressChromeClient(ProgressBar progressBar) {
      this.progressBarDelegate = new WeakReferenceDelegate(progressBar);
   }

   public final ProgressBar getProgressBar() {
      return (ProgressBar)this.progressBarDelegate.getValue(this, delegatedProperties[0]);
   }

   @Override
   public void onProgressChanged(WebView view, int newProgress) {
      // A null view throws here before the bar is touched.
      Intrinsics.checkNotNullParameter(view, "view");
      ProgressBar pb = this.getProgressBar();
      if (pb != null) {
         pb.setProgress(newProgress);
      }

   }
}
