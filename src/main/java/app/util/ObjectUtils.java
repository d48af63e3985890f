/*
 * Two null-checked helpers: the decimal text of an object's hashCode, and the simple name of its
 * runtime class, which is empty for anonymous classes.
 */
package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObjectUtils {
    public static final String hashCodeString(Object value) {
        Intrinsics.checkNotNullParameter(value, "<this>");

        return String.valueOf(value.hashCode());
    }

    public static final String simpleNameOf(Object value) {
        Intrinsics.checkNotNullParameter(value, "<this>");

        String simpleName = value.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(simpleName, "getSimpleName(...)");

        return simpleName;
    }
}
