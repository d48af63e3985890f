/*
 * Immutable value holding the key of a data lookup, with equality, hashing and text form based
 * only on that key.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import com.selviren.mobile.sdk.api.ToStringFormatter;

public final class GetDataRequest {

    public final String key;

    public GetDataRequest(String key) {
        // The key is required because hashCode calls it directly; a null key is rejected at
        // construction instead of failing later.
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetDataRequest)) {
            return false;
        }
        return !Intrinsics.areEqual(this.key, ((GetDataRequest) obj).key) ? false : true;
    }

    @Override
    public int hashCode() {
        return this.key.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("GetDataRequest(key="), this.key, ')');
    }
}
