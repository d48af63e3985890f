/*
 * Immutable value pairing a regular and a bold Typeface with a text size in sp, compared field by
 * field.
 */
package consent;

import android.graphics.Typeface;

import kotlin.jvm.internal.Intrinsics;

public final class BannerFont {
    public final Typeface boldFont;
    public final Typeface regularFont;
    public final float sizeInSp;

    public BannerFont(Typeface regularFont, Typeface boldFont, float sizeInSp) {
        this.regularFont = regularFont;
        this.boldFont = boldFont;
        this.sizeInSp = sizeInSp;
    }

    public final Typeface getBoldFont() {
        return this.boldFont;
    }

    public final Typeface getRegularFont() {
        return this.regularFont;
    }

    public final float getSizeInSp() {
        return this.sizeInSp;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof BannerFont)) {
            return false;
        }
        BannerFont bannerFont = (BannerFont) obj;
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which == does
        // not.
        return Intrinsics.areEqual(this.regularFont, bannerFont.regularFont) && Intrinsics.areEqual(this.boldFont, bannerFont.boldFont) && Float.compare(this.sizeInSp, bannerFont.sizeInSp) == 0;
    }

    public int hashCode() {
        // Computes (regular*31 + bold)*31 + the size hash, calling hashCode on both Typefaces.
        // With size 0.0f, whose Float hash is 0, regular hash 1 and bold hash 2 give (1*31+2)*31 =
        // 1023.
        return Float.hashCode(this.sizeInSp) + ((this.boldFont.hashCode() + (this.regularFont.hashCode() * 31)) * 31);
    }

    public String toString() {
        Typeface regular = this.regularFont;
        Typeface bold = this.boldFont;
        float size = this.sizeInSp;
        StringBuilder sb = new StringBuilder("BannerFont(regularFont=");
        sb.append(regular);
        sb.append(", boldFont=");
        sb.append(bold);
        sb.append(", sizeInSp=");
        sb.append(size);
        sb.append(")");
        return sb.toString();
    }
}
