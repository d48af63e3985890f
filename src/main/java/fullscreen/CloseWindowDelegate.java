/*
 * Wraps a receiver as a Kotlin zero-argument function, so invoke() casts it to SeparateFullscreen
 * and calls its closeWindow method.
 */
package fullscreen;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CloseWindowDelegate extends FunctionReferenceImpl implements Function0 {

    public CloseWindowDelegate(Object receiver) {
        // Arity zero, bound receiver, owner class, then the target's name and JVM signature for a
        // parameterless void method.
        super(0, receiver, SeparateFullscreen.class, "closeWindow", "closeWindow()V", 0);
    }

    @Override
    public Object invoke() {
        closeWindow();
        // Function0 must return a value, so the void call yields Unit.
        return Unit.INSTANCE;
    }

    /**
     * The receiver must be a SeparateFullscreen, or the cast throws ClassCastException.
     */
    public final void closeWindow() {
        ((SeparateFullscreen) receiver).closeWindow();
    }
}
