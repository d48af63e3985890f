/*
 * Immutable value written in Java with Kotlin null checks; the URL is fixed at construction and
 * drives equals, hashCode and toString.
 */
package app.sandbox;

import kotlin.jvm.internal.Intrinsics;

/**
 * Value holder for a URL. Equality and hash code depend only on url, which the constructor rejects
 * when null.
 */
public final class ShowSandboxedBrowserRequest {
    public final String url;

    public ShowSandboxedBrowserRequest(String url) {
        // Throws NullPointerException for null, which is why hashCode can call url.hashCode()
        // without a check.
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null obj fails instanceof, so equals(null) is false; since the class is final, only
        // another request can match.
        if (!(obj instanceof ShowSandboxedBrowserRequest)) {
            return false;
        }
        return Intrinsics.areEqual(this.url, ((ShowSandboxedBrowserRequest) obj).url);
    }

    @Override
    public int hashCode() {
        return this.url.hashCode();
    }

    @Override
    public String toString() {
        return com.selviren.mobile.sdk.api.ToStringFormatter.format(new StringBuilder("ShowSandboxedBrowserRequest(url="), this.url, ')');
    }
}
