/*
 * Immutable value pairing an arbitrary payload with a source string. equals and hashCode both use
 * the two fields and treat two nulls as equal, so equal instances always hash alike and the type
 * works as a map key.
 */
package app.asset;

import com.selviren.mobile.sdk.api.ToStringFormatter;

import kotlin.jvm.internal.Intrinsics;

public final class AssetData {
    public final Object data;
    public final String source;

    public AssetData(Object data, String source) {
        this.data = data;
        this.source = source;
    }

    public final Object getData() {
        return this.data;
    }

    public final String getSource() {
        return this.source;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof AssetData)) {
            return false;
        }

        AssetData assetData = (AssetData) obj;

        if (!Intrinsics.areEqual(this.data, assetData.data)) {
            return false;
        }

        if (!Intrinsics.areEqual(this.source, assetData.source)) {
            return false;
        }

        return true;
    }

    /**
     * A null field contributes 0: data hashing to 7 with source "a" (hash 97) gives 7 * 31 + 97 =
     * 314.
     */
    public int hashCode() {
        int result = 0;
        Object data = this.data;

        if (data == null) {
            result = 0;
        } else {
            result = data.hashCode();
        }

        result *= 31;
        String source = this.source;
        int sourceHash = 0;

        if (source != null) {
            sourceHash = source.hashCode();
        }

        result += sourceHash;

        return result;
    }

    public String toString() {
        return ToStringFormatter.format(new StringBuilder("AssetData(data=").append(this.data).append(", source="), this.source, ')');
    }
}
