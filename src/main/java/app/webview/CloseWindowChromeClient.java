/*
 * Chrome client that keeps the permission handling of its parent and, when the page closes its
 * window, runs the constructor's callback after the default handling.
 */
package app.webview;

import android.webkit.WebView;

import di.DependencyContainer;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Intrinsics;

public final class CloseWindowChromeClient extends PermissionChromeClient {
   public final Function0 closeWindowCallback;

   public CloseWindowChromeClient(DependencyContainer dependencyContainer, Function0 onCloseWindowDelegate) {
      super(dependencyContainer);
      Intrinsics.checkNotNullParameter(onCloseWindowDelegate, "onCloseWindowDelegate");
      this.closeWindowCallback = onCloseWindowDelegate;
   }

   @Override
   public void onCloseWindow(WebView window) {
      super.onCloseWindow(window);
      this.closeWindowCallback.invoke();
   }
}
