/*
 * Kotlin property delegate that holds its value only weakly. getValue returns null before any
 * value is set or once the referent has been garbage-collected, and setValue replaces the
 * reference, so the delegate never keeps the object alive.
 */
package app.util;

import java.lang.ref.WeakReference;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

public final class WeakReferenceDelegate<T> {
    public WeakReference<T> reference;

    /**
     * Leaves reference null, so getValue returns null until setValue is called.
     */
    public WeakReferenceDelegate() {
    }

    public WeakReferenceDelegate(T value) {
       this.reference = new WeakReference<>(value);
    }

    public final T getValue(Object thisRef, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        WeakReference<T> weakReference = this.reference;

        if (weakReference != null) {
            return weakReference.get();
        }

        return null;
    }

    public final void setValue(Object thisRef, KProperty<?> property, T value) {
        Intrinsics.checkNotNullParameter(thisRef, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        this.reference = new WeakReference<>(value);
    }
}
