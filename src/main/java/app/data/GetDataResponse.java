/*
 * Immutable value carrying the data returned by a lookup, which may be null, with equality and
 * hashing by that data alone.
 */
package app.data;

import kotlin.jvm.internal.Intrinsics;

import com.selviren.mobile.sdk.api.ToStringFormatter;

public final class GetDataResponse {
    public final String data;

    public GetDataResponse(String data) {
        this.data = data;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof GetDataResponse)) {
            return false;
        }
        return !Intrinsics.areEqual(this.data, ((GetDataResponse) obj).data) ? false : true;
    }

    @Override
    public int hashCode() {
        String data = this.data;
        // A null payload hashes to 0, consistent with equals treating two null payloads as equal.
        return data == null ? 0 : data.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("GetDataResponse(data="), this.data, ')');
    }
}
