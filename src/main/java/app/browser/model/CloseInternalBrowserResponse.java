/*
 * Holds the cause string that the internal browser's close callback receives, compared and hashed
 * by that cause alone.
 */
package app.browser.model;

import com.selviren.mobile.sdk.api.ToStringFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Response sent when the internal browser is closed.
 *
 * @param cause explains why the internal browser was closed.
 */
public final class CloseInternalBrowserResponse {
    public final String cause;

    public CloseInternalBrowserResponse(String cause) {
        this.cause = cause;
    }

    public final String getCause() {
        return cause;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Any other type, and null, is never equal.
        if (!(o instanceof CloseInternalBrowserResponse)) {
            return false;
        }
        CloseInternalBrowserResponse other = (CloseInternalBrowserResponse) o;
        // Intrinsics.areEqual compares with equals and counts two null causes as equal.
        if (!Intrinsics.areEqual(cause, other.cause)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Derived from cause only, so responses that are equal under equals share a hash.
        return cause.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("CloseInternalBrowserResponse(cause="), cause, ')');
    }
}
