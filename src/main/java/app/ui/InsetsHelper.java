package app.ui;

import android.view.ViewGroup;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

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
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            view.setPadding(rootLayout.getPaddingLeft() + insets.left, rootLayout.getPaddingTop() + insets.top, rootLayout.getPaddingRight() + insets.right, rootLayout.getPaddingBottom() + insets.bottom);
            return windowInsets;
        });
    }
}
