/*
 * Process-wide holder for the global vendor list: the field is static, so a value set through any
 * instance is seen by all. Reading it before any set throws IllegalStateException instead of
 * returning null.
 */
package consent.gpp;

import kotlin.jvm.internal.Intrinsics;
import tcf.GlobalVendorList;

/**
 * Holds the GlobalVendorList that must be set before TCF sections are decoded.
 */
public final class GvlHolder {
    public static final GvlHolder INSTANCE = new GvlHolder();

    /**
     * Public and static, so it can also be assigned directly, bypassing setGvl's null check.
     */
    public static GlobalVendorList gvl;

    public final GlobalVendorList getGvl() {
        GlobalVendorList it = gvl;
        if (it != null) {
            return it;
        } else {
            throw new IllegalStateException("GVL must be set before decoding TCF sections. Call GppSectionFactory.setGVL() first.");
        }
    }

    public final void setGvl(GlobalVendorList gvl) {
        Intrinsics.checkNotNullParameter(gvl, "gvl");
        // A later call replaces the earlier list for every reader.
        GvlHolder.gvl = gvl;
    }
}
