package app.ui;

import android.view.ViewGroup;

import androidx.core.graphics.Insets;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

import kotlin.jvm.internal.Intrinsics;

public final class InsetsHelper {
    public static final InsetsHelper instance = new InsetsHelper();

    /**
     * Pads the root layout by the inset amounts on each dispatch, on top of the padding it had
     * before the first one. The insets are returned unconsumed, so children still receive them.
     */
    public final void setupInsetsPadding(final ViewGroup rootLayout) {
        Intrinsics.checkNotNullParameter(rootLayout, "rootLayout");
        final int left = rootLayout.getPaddingLeft(), top = rootLayout.getPaddingTop(), right = rootLayout.getPaddingRight(), bottom = rootLayout.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(rootLayout, (view, windowInsets) -> {
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(windowInsets, "windowInsets");
            Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
            Intrinsics.checkNotNullExpressionValue(insets, "getInsets(...)");
            view.setPadding(left + insets.left, top + insets.top, right + insets.right, bottom + insets.bottom);
            return windowInsets;
        });
    }
}
