/*
 * format appends to the given builder and so changes it; a null value appends "null" before the
 * end character.
 */
package com.selviren.mobile.sdk.api;

/** Ends a data class's toString: appends the last value and the closing character. */
public final class ToStringFormatter {
    private ToStringFormatter() {
    }

    public static String format(StringBuilder builder, Object value, char end) {
        return builder.append(value).append(end).toString();
    }
}
