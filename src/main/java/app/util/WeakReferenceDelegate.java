package app.util;

import java.lang.ref.WeakReference;

import kotlin.reflect.KProperty;

import kotlin.jvm.internal.Intrinsics;

/**
 * Property delegate that holds its value weakly. getValue returns null before any set and after
 * the referent has been collected.
 */
public final class WeakReferenceDelegate<T> {
    public WeakReference<T> reference;

    public WeakReferenceDelegate() {
    }

    public WeakReferenceDelegate(T obj) {
       this.reference = new WeakReference<>(obj);
    }

    public final T getValue(Object obj, KProperty<?> property) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        WeakReference<T> weakReference = this.reference;

        if (weakReference != null) {
            return weakReference.get();
        }

        return null;
    }

    public final void setValue(Object obj, KProperty<?> property, T obj2) {
        Intrinsics.checkNotNullParameter(obj, "thisRef");
        Intrinsics.checkNotNullParameter(property, "property");

        // Replaces the reference on every set. Assigning null stores a reference to null.
        this.reference = new WeakReference<>(obj2);
    }
}
