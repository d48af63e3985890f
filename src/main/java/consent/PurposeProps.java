/*
 * Immutable value pairing a TCF purpose with two checked flags, one general and one for legitimate
 * interest, compared field by field.
 */
package consent;

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose;

import kotlin.jvm.internal.Intrinsics;

public final class PurposeProps {
    public final boolean checked;
    public final boolean legitimateInterestChecked;
    public final TCFPurpose purpose;

    public PurposeProps(boolean checked, boolean legitimateInterestChecked, TCFPurpose purpose) {
        this.checked = checked;
        this.legitimateInterestChecked = legitimateInterestChecked;
        this.purpose = purpose;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    public final boolean isLegitimateInterestChecked() {
        return this.legitimateInterestChecked;
    }

    public final TCFPurpose getPurpose() {
        return this.purpose;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PurposeProps)) {
            return false;
        }
        PurposeProps purposeProps = (PurposeProps) obj;
        // The booleans are compared first, so the purpose's equals runs only when both flags
        // match.
        return this.checked == purposeProps.checked && this.legitimateInterestChecked == purposeProps.legitimateInterestChecked && Intrinsics.areEqual(this.purpose, purposeProps.purpose);
    }

    public int hashCode() {
        // Computes (checked hash*31 + legitimate-interest hash)*31 + the purpose hash. Boolean
        // hashes are 1231 for true and 1237 for false. So checked true and legitimate interest
        // false give (1231*31+1237)*31 = 1221338 plus the purpose hash, and purpose must be
        // non-null here.
        return this.purpose.hashCode() + (((Boolean.hashCode(this.checked) * 31) + Boolean.hashCode(this.legitimateInterestChecked)) * 31);
    }

    public String toString() {
        boolean isChecked = this.checked;
        boolean isLegitimateInterestChecked = this.legitimateInterestChecked;
        TCFPurpose tcfPurpose = this.purpose;
        StringBuilder sb = new StringBuilder("PurposeProps(checked=");
        sb.append(isChecked);
        sb.append(", legitimateInterestChecked=");
        sb.append(isLegitimateInterestChecked);
        sb.append(", purpose=");
        sb.append(tcfPurpose);
        sb.append(")");
        return sb.toString();
    }
}
