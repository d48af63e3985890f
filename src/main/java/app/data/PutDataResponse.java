/*
 * Immutable value carrying the possibly null data returned by a store operation, equal to another
 * response exactly when both data strings are equal or both are null.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import com.selviren.mobile.sdk.api.ToStringFormatter;

public final class PutDataResponse {
    public final String data;

    public PutDataResponse(String data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PutDataResponse)) {
            return false;
        }
        return !Intrinsics.areEqual(this.data, ((PutDataResponse) obj).data) ? false : true;
    }

    @Override
    public int hashCode() {
        String data = this.data;
        // Null data hashes to 0, so equal responses without data share a hash.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("PutDataResponse(data="), this.data, ')');
    }
}
