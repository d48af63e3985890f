/*
 * Helpers for testing whether the caller runs on the Android main thread. Both check methods
 * return early when no main Looper has been prepared.
 */
package consent;

import android.os.Looper;

import kotlin.jvm.internal.Intrinsics;

public abstract class ThreadUtils {
    public static final void assertMainThread() {
        if (isMainLooperMissing()) {
            return;
        }
        // the result of the check is not used
        isOnMainThread();
    }

    public static final void checkMainThread() {
        if (isMainLooperMissing()) {
            return;
        }
        isOnMainThread();
    }

    public static final boolean isOnMainThread() {
        Looper mainLooper = Looper.getMainLooper();
        // Compares thread identity; a missing main Looper gives null, which never equals the
        // current thread, so the result is false.
        return Intrinsics.areEqual(mainLooper != null ? mainLooper.getThread() : null, Thread.currentThread());
    }

    public static final boolean isMainLooperMissing() {
        return Looper.getMainLooper() == null;
    }
}
