package app.util;

import kotlin.jvm.internal.Intrinsics;

public abstract class ObjectUtils {
    /**
     * Decimal form of hashCode, so the result may be negative, such as "-42".
     */
    public static final String hashCodeString(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");

        return String.valueOf(obj.hashCode());
    }

    /**
     * Anonymous classes give an empty string, because getSimpleName returns "" for them.
     */
    public static final String simpleNameOf(Object obj) {
        Intrinsics.checkNotNullParameter(obj, "<this>");

        String str = obj.getClass().getSimpleName();
        Intrinsics.checkNotNullExpressionValue(str, "getSimpleName(...)");

        return str;
    }
}
