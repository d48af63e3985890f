/*
 * Wraps a Flutter MethodChannel.Result so that success, error and notImplemented reach the wrapped
 * result on the Android main thread, whichever thread calls them. Each call posts a Runnable to a
 * Handler bound to the main Looper. Posted Runnables run in posting order, so results arrive in
 * the order they were sent. The wrapper returns at once, and delivery happens later on the main
 * loop.
 */
package filepicker;

import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.MethodChannel;

public final class MethodResultWrapper implements MethodChannel.Result {
    public final MethodChannel.Result delegate;
    public final Handler handler;

    public MethodResultWrapper(MethodChannel.Result methodResult) {
        this.delegate = methodResult;
        // The main Looper is captured here, once, at construction.
        this.handler = new Handler(Looper.getMainLooper());
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void success(final Object result) {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MethodResultWrapper.deliverSuccess(MethodResultWrapper.this, result);
            }
        });
    }

    /**
     * Runs on the main thread inside the posted Runnable; calling it directly would skip that
     * thread hop.
     */
    public static final void deliverSuccess(MethodResultWrapper wrapper, Object result) {
        wrapper.delegate.success(result);
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void error(final String errorCode, final String errorMessage, final Object errorDetails) {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MethodResultWrapper.deliverError(MethodResultWrapper.this, errorCode, errorMessage, errorDetails);
            }
        });
    }

    public static final void deliverError(MethodResultWrapper wrapper, String errorCode, String errorMessage, Object errorDetails) {
        wrapper.delegate.error(errorCode, errorMessage, errorDetails);
    }

    @Override // io.flutter.plugin.common.MethodChannel.Result
    public void notImplemented() {
        this.handler.post(new Runnable() {
            @Override // java.lang.Runnable
            public final void run() {
                MethodResultWrapper.deliverNotImplemented(MethodResultWrapper.this);
            }
        });
    }

    public static final void deliverNotImplemented(MethodResultWrapper wrapper) {
        wrapper.delegate.notImplemented();
    }
}
