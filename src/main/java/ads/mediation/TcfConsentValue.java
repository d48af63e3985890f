/*
 * Immutable pair of nullable Booleans for consent and legitimate interest. In equals and hashCode,
 * null is its own third state beside true and false.
 */
package ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.Intrinsics;

public final class TcfConsentValue {
    @Nullable
    public final Boolean consent;
    @Nullable
    public final Boolean legitimateInterest;

    public TcfConsentValue(@Nullable Boolean consent, @Nullable Boolean legitimateInterest) {
        this.consent = consent;
        this.legitimateInterest = legitimateInterest;
    }

    @Nullable
    public final Boolean getConsent() {
        return this.consent;
    }

    @Nullable
    public final Boolean getLegitimateInterest() {
        return this.legitimateInterest;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof TcfConsentValue)) return false;
        TcfConsentValue that = (TcfConsentValue) obj;
        // areEqual treats two nulls as equal and null versus false as different.
        if (!Intrinsics.areEqual(this.consent, that.consent)) return false;
        if (!Intrinsics.areEqual(this.legitimateInterest, that.legitimateInterest)) return false;
        return true;
    }

    public int hashCode() {
        // Computes 31*consentHash + legitimateInterestHash, where null counts as 0. For example,
        // consent true with interest null gives 31*1231 = 38161, consent null with interest true
        // gives 1231, and both null give 0.
        int consentValue = 0;
        if (this.consent != null) {
            consentValue = this.consent.hashCode();
        }
        consentValue = 31 * consentValue;

        int legitimateInterestValue = 0;
        if (this.legitimateInterest != null) {
            legitimateInterestValue = this.legitimateInterest.hashCode();
        }

        return consentValue + legitimateInterestValue;
    }

    @NonNull
    public String toString() {
        return "TCFConsentValue(consent=" + this.consent + ", legitimateInterest=" + this.legitimateInterest + ")";
    }
}
