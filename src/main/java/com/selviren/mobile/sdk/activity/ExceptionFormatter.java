/*
 * format appends to the caller's builder and so changes it; a null message appends the text
 * "null".
 */
package com.selviren.mobile.sdk.activity;

/** Builds an error text: the given start with the throwable's message appended. */
public final class ExceptionFormatter {
    private ExceptionFormatter() {
    }

    public static String format(Throwable throwable, StringBuilder builder) {
        return builder.append(throwable.getMessage()).toString();
    }
}
