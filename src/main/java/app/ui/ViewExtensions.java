/*
 * View helpers for animation, parent removal and finding the hosting Activity. findActivity
 * unwraps ContextWrapper layers, first from the view's context and then, failing that, from its
 * root view's context. animateAlpha drives the view's ViewPropertyAnimator, and removeFromParent
 * detaches a view from a ViewGroup parent.
 */
package app.ui;

import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import kotlin.jvm.internal.Intrinsics;

/**
 * Static helpers taking the receiver view as their first argument.
 */
public abstract class ViewExtensions {
    /**
     * The listener is set on the view's shared animator, so it replaces any earlier one; passing
     * null clears it.
     */
    public static final void animateAlpha(View view, float alpha, long duration, long startDelay, AnimatorListenerAdapter animatorListenerAdapter) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        // The start delay passes before the fade: alpha 0 with duration 300 and delay 100 starts
        // fading after 100 ms and ends at 400 ms.
        view.animate().alpha(alpha).setStartDelay(startDelay).setDuration(duration).setListener(animatorListenerAdapter).start();
    }

    /**
     * Returns null when neither context chain holds an Activity, for example for a view built with
     * the application context.
     */
    public static final Activity findActivity(View view) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Context context = view.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Activity activity = null;
        // Unwraps ContextWrapper layers until an Activity appears. It stops at a context that is
        // not a wrapper, or at a wrapper whose base is itself, which would otherwise loop forever.
        while (true) {
            if (!(context instanceof ContextWrapper)) {
                break;
            }
            // Activity is itself a ContextWrapper, so the check above lets it through to be
            // matched here.
            if (context instanceof Activity) {
                activity = (Activity) context;
                break;
            }
            ContextWrapper contextWrapper = (ContextWrapper) context;
            if (Intrinsics.areEqual(context, contextWrapper.getBaseContext())) {
                break;
            }
            // Steps one layer inward, for example from a ContextThemeWrapper to the Activity it
            // wraps.
            context = contextWrapper.getBaseContext();
            Intrinsics.checkNotNullExpressionValue(context, "getBaseContext(...)");
        }
        if (activity != null) {
            return activity;
        }
        // Second try through the root view's context, which can belong to a different wrapper
        // chain than the view's own.
        Context rootContext = view.getRootView().getContext();
        // This loop ends at the first context that is not a ContextWrapper.
        while (rootContext instanceof ContextWrapper) {
            if (rootContext instanceof Activity) {
                return (Activity) rootContext;
            }
            rootContext = ((ContextWrapper) rootContext).getBaseContext();
        }
        return null;
    }

    /**
     * Does nothing when the view is detached or its parent is not a ViewGroup.
     */
    public static final void removeFromParent(View view) {
        ViewGroup viewGroup;
        Intrinsics.checkNotNullParameter(view, "<this>");
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            viewGroup = (ViewGroup) parent;
        } else {
            viewGroup = null;
        }
        if (viewGroup != null) {
            viewGroup.removeView(view);
        }
    }
}
