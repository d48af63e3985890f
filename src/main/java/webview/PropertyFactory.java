/*
 * Wraps a MutablePropertyReference1Impl built from owner class, name, JVM signature and flags, and
 * registers it through Reflection.mutableProperty1, the same call compiler-generated code makes.
 * The private constructor leaves only the static method.
 */
package webview;

import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KMutableProperty1;

/**
 * Makes the property references that Java classes hand to their delegates' getValue and setValue,
 * as the Kotlin compiler does for a delegated property.
 */
public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static KMutableProperty1 property(Class owner, String name, String signature, int flags) {
        return Reflection.mutableProperty1(new MutablePropertyReference1Impl(owner, name, signature, flags));
    }
}
