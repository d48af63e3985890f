/*
 * Tracks a coarse lifecycle state for a Custom Tab by mapping callback events onto the public
 * state field, while inheriting the debug logging of each event. The state starts as PREPARED.
 * launch moves it to LAUNCHED only from PREPARED or WARMED_UP, and later callbacks overwrite the
 * state whatever its current value.
 */
package app.browser;

import android.os.Bundle;

import app.tabs.CustomTabState;

import kotlin.jvm.internal.Intrinsics;

public final class StateTrackingTabCallback extends LoggingTabCallback {

    public CustomTabState state = CustomTabState.PREPARED;

    @Override
    public void onMinimized(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onMinimized(extras);
        this.state = CustomTabState.MINIMIZED;
    }

    @Override
    public void onNavigationEvent(int navigationEvent, Bundle bundle) {
        super.onNavigationEvent(navigationEvent, bundle);
        // Event 5 marks the tab as shown, event 6 as hidden
        if (navigationEvent != TAB_SHOWN) {
            // Any other navigation event leaves the state unchanged.
            if (navigationEvent == TAB_HIDDEN) {
                this.state = CustomTabState.HIDDEN;
            }
        } else {
            this.state = CustomTabState.SHOWN;
        }
    }

    @Override
    public void onUnminimized(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onUnminimized(extras);
        this.state = CustomTabState.SHOWN;
    }

    @Override
    public void onWarmupCompleted(Bundle extras) {
        Intrinsics.checkNotNullParameter(extras, "extras");
        super.onWarmupCompleted(extras);
        this.state = CustomTabState.WARMED_UP;
    }

    public final void launch() {
        CustomTabState current = this.state;
        if (current != CustomTabState.PREPARED) {
            // Any other state, such as SHOWN or MINIMIZED, makes the call a no-op, so a repeated
            // launch leaves LAUNCHED untouched.
            if (current != CustomTabState.WARMED_UP) return;
        }
        this.state = CustomTabState.LAUNCHED;
    }
}
