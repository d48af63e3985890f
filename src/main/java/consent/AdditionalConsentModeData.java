/*
 * Immutable value holding an additional-consent string and a list of ad tech providers, with value
 * equality over both fields.
 */
package consent;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class AdditionalConsentModeData {
    public final String acString;
    public final List adTechProviders;

    public AdditionalConsentModeData(String acString, List adTechProviders) {
        this.acString = acString;
        this.adTechProviders = adTechProviders;
    }

    public final String getAcString() {
        return this.acString;
    }

    public final List getAdTechProviders() {
        return this.adTechProviders;
    }

    /**
     * Intrinsics.areEqual is a null-tolerant equals, so two instances whose fields are both null
     * compare equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof AdditionalConsentModeData)) {
            return false;
        }
        AdditionalConsentModeData additionalConsentModeData = (AdditionalConsentModeData) obj;
        return Intrinsics.areEqual(this.acString, additionalConsentModeData.acString) && Intrinsics.areEqual(this.adTechProviders, additionalConsentModeData.adTechProviders);
    }

    public int hashCode() {
        // Returns the acString hash times 31 plus the list hash, calling hashCode on both fields
        // directly. For example, acString "a" (hash 97) and an empty list (hash 1) give 97*31+1 =
        // 3008.
        return this.adTechProviders.hashCode() + (this.acString.hashCode() * 31);
    }

    public String toString() {
        String acString = this.acString;
        List adTechProviders = this.adTechProviders;
        StringBuilder sb = new StringBuilder("AdditionalConsentModeData(acString=");
        sb.append(acString);
        sb.append(", adTechProviders=");
        sb.append(adTechProviders);
        sb.append(")");
        return sb.toString();
    }
}
