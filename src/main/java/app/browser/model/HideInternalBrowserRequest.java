package app.browser.model;

import com.selviren.mobile.sdk.api.ToStringFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used when the host wants the internal browser to be hidden.
 *
 * @param source the identifier of the window requesting the internal browser closing.
 * If currently active internal browser has a different source, closing is rejected.
 */
public final class HideInternalBrowserRequest {
    /**
     * The only field equals and hashCode use; hashCode needs it non-null.
     */
    public final String source;

    public HideInternalBrowserRequest(String source) {
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof HideInternalBrowserRequest)) {
            return false;
        }
        HideInternalBrowserRequest other = (HideInternalBrowserRequest) o;
        // Null-aware comparison, so two requests with the same source string are equal, whatever
        // instance carries them.
        if (!Intrinsics.areEqual(source, other.source)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Uses source alone, matching equals; a null source would throw here although equals
        // accepts it.
        return source.hashCode();
    }

    @Override
    public String toString() {
        return ToStringFormatter.format(new StringBuilder("HideInternalBrowserRequest(source="), source, ')');
    }
}
