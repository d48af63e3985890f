/*
 * Models the authentication browser's outcome as a closed pair of value classes: the private
 * constructor lets only the nested Redirected and Failure extend it. Callers tell them apart with
 * instanceof and read the public final fields directly. Each subclass gives equality, hashing and
 * toString over all its fields.
 */
package results;

import android.net.Uri;

import authenticationbrowser.AuthenticationBrowserReason;
import kotlin.jvm.internal.Intrinsics;

/**
 * The outcome of the authentication browser: redirected to the SDK's redirect URI, or failed.
 */
public abstract class AuthenticationBrowserResult {

    /**
     * Only nested classes can call this constructor, so no third kind of result can be declared
     * outside this class.
     */
    private AuthenticationBrowserResult() {
    }

    /**
     * The browser was redirected to {@link #uri}.
     */
    public static final class Redirected extends AuthenticationBrowserResult {
        public final Uri uri;

        public Redirected(Uri uri) {
            Intrinsics.checkNotNullParameter(uri, "uri");
            this.uri = uri;
        }

        @Override
        public boolean equals(Object o) {
            // Equal only to another Redirected with an equal URI; the constructor's null check
            // lets uri be compared without a guard.
            return this == o || (o instanceof Redirected && uri.equals(((Redirected) o).uri));
        }

        @Override
        public int hashCode() {
            return uri.hashCode();
        }

        @Override
        public String toString() {
            return "Redirected(uri=" + uri + ')';
        }
    }

    /**
     * The browser did not end in a redirect; message may be null.
     */
    public static final class Failure extends AuthenticationBrowserResult {
        public final AuthenticationBrowserReason reason;
        public final String message;

        public Failure(AuthenticationBrowserReason reason, String message) {
            Intrinsics.checkNotNullParameter(reason, "reason");
            this.reason = reason;
            this.message = message;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Failure)) {
                return false;
            }
            Failure other = (Failure) o;
            // reason is compared with ==, so only the same reason object matches. message uses a
            // null-aware compare, under which two null messages are equal.
            return reason == other.reason && Intrinsics.areEqual(message, other.message);
        }

        @Override
        public int hashCode() {
            // A null message adds 0, which keeps the hash consistent with the null-aware equals
            // above.
            return reason.hashCode() * 31 + (message == null ? 0 : message.hashCode());
        }

        @Override
        public String toString() {
            return "Failure(reason=" + reason + ", message=" + message + ')';
        }
    }
}
