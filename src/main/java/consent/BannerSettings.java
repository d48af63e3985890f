/*
 * Immutable holder for a banner's general, first-layer and second-layer style settings plus a
 * variant name. Any of the four may be null, and equality, hashing and the text form each handle a
 * null field explicitly.
 */
package consent;

import kotlin.jvm.internal.Intrinsics;

public final class BannerSettings {
    public final FirstLayerStyleSettings firstLayerStyleSettings;
    public final GeneralStyleSettings generalStyleSettings;
    public final SecondLayerStyleSettings secondLayerStyleSettings;
    public final String variantName;

    /**
     * Parameters come in the order general, first layer, second layer, variant name, which differs
     * from the field declaration order; match them by name.
     */
    public BannerSettings(GeneralStyleSettings generalStyleSettings, FirstLayerStyleSettings firstLayerStyleSettings, SecondLayerStyleSettings secondLayerStyleSettings, String variantName) {
        this.generalStyleSettings = generalStyleSettings;
        this.firstLayerStyleSettings = firstLayerStyleSettings;
        this.secondLayerStyleSettings = secondLayerStyleSettings;
        this.variantName = variantName;
    }

    public final FirstLayerStyleSettings getFirstLayerStyleSettings() {
        return this.firstLayerStyleSettings;
    }

    public final GeneralStyleSettings getGeneralStyleSettings() {
        return this.generalStyleSettings;
    }

    public final SecondLayerStyleSettings getSecondLayerStyleSettings() {
        return this.secondLayerStyleSettings;
    }

    public final String getVariantName() {
        return this.variantName;
    }

    /**
     * All four fields must match under null-tolerant equality, so two instances with every field
     * null are equal.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerSettings)) {
            return false;
        }
        BannerSettings bannerSettings = (BannerSettings) obj;
        return Intrinsics.areEqual(this.generalStyleSettings, bannerSettings.generalStyleSettings) && Intrinsics.areEqual(this.firstLayerStyleSettings, bannerSettings.firstLayerStyleSettings) && Intrinsics.areEqual(this.secondLayerStyleSettings, bannerSettings.secondLayerStyleSettings) && Intrinsics.areEqual(this.variantName, bannerSettings.variantName);
    }

    /**
     * Folds the fields in the order general, first layer, second layer, variant name. Before each
     * addition the running value is multiplied by 31, and a null field adds 0. With every field
     * null the result is 0, and with only variantName "a" it is 97. A general hash g alone
     * contributes g*31*31*31 = g*29791. The same fields as equals take part, so equal instances
     * hash alike.
     */
    public int hashCode() {
        GeneralStyleSettings generalStyleSettings = this.generalStyleSettings;
        int hashCode = (generalStyleSettings == null ? 0 : generalStyleSettings.hashCode()) * 31;
        FirstLayerStyleSettings firstLayerStyleSettings = this.firstLayerStyleSettings;
        int hashCode2 = (hashCode + (firstLayerStyleSettings == null ? 0 : firstLayerStyleSettings.hashCode())) * 31;
        SecondLayerStyleSettings secondLayerStyleSettings = this.secondLayerStyleSettings;
        int hashCode3 = (hashCode2 + (secondLayerStyleSettings == null ? 0 : secondLayerStyleSettings.hashCode())) * 31;
        String variantName = this.variantName;
        return hashCode3 + (variantName != null ? variantName.hashCode() : 0);
    }

    /**
     * A null field prints as "null", because StringBuilder.append renders a null reference that
     * way.
     */
    public String toString() {
        GeneralStyleSettings generalStyleSettings = this.generalStyleSettings;
        FirstLayerStyleSettings firstLayerStyleSettings = this.firstLayerStyleSettings;
        SecondLayerStyleSettings secondLayerStyleSettings = this.secondLayerStyleSettings;
        String variantName = this.variantName;
        StringBuilder sb = new StringBuilder("BannerSettings(generalStyleSettings=");
        sb.append(generalStyleSettings);
        sb.append(", firstLayerStyleSettings=");
        sb.append(firstLayerStyleSettings);
        sb.append(", secondLayerStyleSettings=");
        sb.append(secondLayerStyleSettings);
        sb.append(", variantName=");
        sb.append(variantName);
        sb.append(")");
        return sb.toString();
    }
}
