/*
 * Immutable set of five flags: a region flag eea and four consent flags for analytics storage, ad
 * storage, ad user data and ad personalization. Equality and hashing compare all five flags.
 */
package ads.mediation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class MediationGranularConsent {
    public final boolean adPersonalization;
    public final boolean adStorage;
    public final boolean adUserData;
    public final boolean analyticsStorage;
    public final boolean eea;

    /**
     * The parameter order (eea, analyticsStorage, adStorage, adUserData, adPersonalization)
     * differs from the field declaration order. All parameters are booleans, so passing two of
     * them in swapped order still compiles and goes unnoticed.
     */
    public MediationGranularConsent(boolean eea, boolean analyticsStorage, boolean adStorage, boolean adUserData, boolean adPersonalization) {
        this.eea = eea;
        this.analyticsStorage = analyticsStorage;
        this.adStorage = adStorage;
        this.adUserData = adUserData;
        this.adPersonalization = adPersonalization;
    }

    public final boolean isAdPersonalization() {
        return this.adPersonalization;
    }

    public final boolean isAdStorage() {
        return this.adStorage;
    }

    public final boolean isAdUserData() {
        return this.adUserData;
    }

    public final boolean isAnalyticsStorage() {
        return this.analyticsStorage;
    }

    public final boolean isEea() {
        return this.eea;
    }

    public boolean equals(@Nullable Object obj) {
        if (this == obj) return true;
        if (!(obj instanceof MediationGranularConsent)) return false;
        MediationGranularConsent that = (MediationGranularConsent) obj;
        if (this.eea != that.eea) return false;
        if (this.analyticsStorage != that.analyticsStorage) return false;
        if (this.adStorage != that.adStorage) return false;
        if (this.adUserData != that.adUserData) return false;
        if (this.adPersonalization != that.adPersonalization) return false;
        return true;
    }

    public int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, and the flags are folded in
        // constructor order with factor 31. All-false hashes to 1237*(31^4+31^3+31^2+31+1) =
        // 1180475285, which fits in an int. Flipping only eea changes the hash by 6*31^4 =
        // 5541126.
        int value = Boolean.hashCode(this.eea);
        value = 31 * value + Boolean.hashCode(this.analyticsStorage);
        value = 31 * value + Boolean.hashCode(this.adStorage);
        value = 31 * value + Boolean.hashCode(this.adUserData);
        value = 31 * value + Boolean.hashCode(this.adPersonalization);
        return value;
    }

    @NonNull
    public String toString() {
        return "MediationGranularConsent(eea=" + this.eea + ", analyticsStorage=" + this.analyticsStorage + ", adStorage=" + this.adStorage + ", adUserData=" + this.adUserData + ", adPersonalization=" + this.adPersonalization + ")";
    }
}
