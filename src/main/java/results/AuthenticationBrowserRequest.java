/*
 * Holds one authentication browser launch as an immutable value whose equality covers both fields.
 * The constructor rejects a null url through Intrinsics, which lets equals and hashCode use it
 * without guards.
 */
package results;

import kotlin.jvm.internal.Intrinsics;

/**
 * A request to open the authentication browser.
 *
 * @param url the URL to open
 * @param launchOption true to open it in a private custom tab
 */
public final class AuthenticationBrowserRequest {
    public final String url;
    public final boolean launchOption;

    public AuthenticationBrowserRequest(String url, boolean launchOption) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
        this.launchOption = launchOption;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AuthenticationBrowserRequest)) {
            return false;
        }
        AuthenticationBrowserRequest other = (AuthenticationBrowserRequest) o;
        return url.equals(other.url) && launchOption == other.launchOption;
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31 times the URL's hash plus the flag's hash, so requests that
        // are equal always hash the same.
        return url.hashCode() * 31 + Boolean.hashCode(launchOption);
    }

    @Override
    public String toString() {
        return "AuthenticationBrowserRequest(url=" + url + ", launchOption=" + launchOption + ')';
    }
}
