/*
 * Immutable value describing a store operation as a required key and an optional value, compared,
 * hashed and printed from both fields.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import com.selviren.mobile.sdk.api.ToStringFormatter;

public final class PutDataRequest {

    public final String key;
    public final String value;

    public PutDataRequest(String key, String value) {
        Intrinsics.checkNotNullParameter(key, "key");
        this.key = key;
        this.value = value;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PutDataRequest)) {
            return false;
        }
        PutDataRequest putDataRequest = (PutDataRequest) obj;
        return !Intrinsics.areEqual(this.key, putDataRequest.key) ? false : !Intrinsics.areEqual(this.value, putDataRequest.value) ? false : true;
    }

    @Override
    public int hashCode() {
        // The hash is 31 times the key hash plus the value hash, and a null value adds 0; for
        // example, key "a" (hash 97) with a null value gives 3007.
        int hashCode = this.key.hashCode() * 31;
        String value = this.value;
        if (value == null) {
            return hashCode;
        }
        return hashCode + value.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("PutDataRequest(key=").append(this.key).append(", value="), this.value,
                ')');
    }
}
