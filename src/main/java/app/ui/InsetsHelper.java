package app.ui;

import android.view.ViewGroup;

import m0.Insets;

import u0.ViewCompat;
import u0.WindowInsetsCompat;

import vr.Intrinsics;

public final class InsetsHelper {
    public static final InsetsHelper instance = new InsetsHelper();

    /**
     * Pads the root layout by the inset amounts on each dispatch. The insets are returned
     * unconsumed, so children still receive them.
     */
    public final void setupInsetsPadding(final ViewGroup rootLayout) {
        Intrinsics.checkNotNullParameter(rootLayout, "rootLayout");
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, windowInsets) -> {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.h());
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            view.setPadding(rootLayout.getPaddingLeft() + insets.left, rootLayout.getPaddingTop() + insets.top, rootLayout.getPaddingRight() + insets.right, rootLayout.getPaddingBottom() + insets.bottom);
            return windowInsets;
        });
    }
}
