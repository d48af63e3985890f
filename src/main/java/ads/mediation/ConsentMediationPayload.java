/*
 * Immutable holder that bundles consent data for mediation: a map from string keys to Boolean
 * decisions, optional TCF data, an optional CCPA opt-out flag and a required variant. The
 * constructor rejects a null map or variant. Equality, hashing and toString all cover the same
 * four fields, so equal payloads always hash alike.
 */
package ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.Map;

import consent.ConsentVariant;
import kotlin.jvm.internal.Intrinsics;

public final class ConsentMediationPayload {
    @NonNull
    public final Map<String, Boolean> dps;
    @Nullable
    public final TcfData tcf;
    @Nullable
    public final Boolean ccpaOptedOut;
    @NonNull
    public final ConsentVariant variant;

    /**
     * Kotlin's checkNotNullParameter throws on a null dps or variant, while tcf and ccpaOptedOut
     * may stay null. The map is stored by reference, so later changes to the caller's map show
     * through getDps, equals and hashCode.
     */
    public ConsentMediationPayload(@NonNull Map<String, Boolean> dps, @Nullable TcfData tcf, @Nullable Boolean ccpaOptedOut, @NonNull ConsentVariant variant) {
        Intrinsics.checkNotNullParameter(dps, "dps");
        Intrinsics.checkNotNullParameter(variant, "variant");
        this.dps = dps;
        this.tcf = tcf;
        this.ccpaOptedOut = ccpaOptedOut;
        this.variant = variant;
    }

    @Nullable
    public final Boolean getCcpaOptedOut() {
        return this.ccpaOptedOut;
    }

    @NonNull
    public final Map<String, Boolean> getDps() {
        return this.dps;
    }

    @Nullable
    public final TcfData getTcf() {
        return this.tcf;
    }

    @NonNull
    public final ConsentVariant getVariant() {
        return this.variant;
    }

    @Override
    public boolean equals(@Nullable Object other) {
        if (this == other) return true;
        if (!(other instanceof ConsentMediationPayload)) return false;
        ConsentMediationPayload that = (ConsentMediationPayload) other;
        // Intrinsics.areEqual is null-safe: two null values count as equal, and null never equals
        // a non-null value.
        if (!Intrinsics.areEqual(this.dps, that.dps)) return false;
        if (!Intrinsics.areEqual(this.tcf, that.tcf)) return false;
        if (!Intrinsics.areEqual(this.ccpaOptedOut, that.ccpaOptedOut)) return false;
        // Unlike the other three fields, variant is compared by reference with != rather than
        // through equals.
        if (this.variant != that.variant) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Computes 31*(31*(31*dps + tcf) + ccpa) + variant, with a null tcf or ccpaOptedOut
        // counting as 0; for example, hashes of 1, 0, 0, 0 give 31*31*31 = 29791.
        int value = this.dps.hashCode();
        value = 31 * value;
        TcfData tcfData = this.tcf;
        int tcfHash = 0;
        if (tcfData != null) tcfHash = tcfData.hashCode();
        value = 31 * (value + tcfHash);

        int ccpaHash = 0;
        Boolean ccpaOptedOut = this.ccpaOptedOut;
        if (ccpaOptedOut != null) ccpaHash = ccpaOptedOut.hashCode();

        value = 31 * (value + ccpaHash);
        value += this.variant.hashCode();
        return value;
    }

    @Override
    @NonNull
    public String toString() {
        Map<String, Boolean> dps = this.dps;
        TcfData tcf = this.tcf;
        Boolean ccpaOptedOut = this.ccpaOptedOut;
        ConsentVariant variant = this.variant;
        return "ConsentMediationPayload(dps=" + dps + ", tcf=" + tcf + ", ccpaOptedOut=" + ccpaOptedOut + ", variant=" + variant + ")";
    }
}
