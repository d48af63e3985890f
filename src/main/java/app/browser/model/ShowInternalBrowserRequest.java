package app.browser.model;

import com.selviren.mobile.sdk.api.ToStringFormatter;

import kotlin.jvm.internal.Intrinsics;

/**
 * Used when the host wants to launch the internal browser.
 *
 * @param url the URL that should be loaded in the internal browser
 * @param hideOnUrls the URLs that should trigger closing of the internal browser
 * @param source the identifier of the window requesting the internal browser launch
 */
public final class ShowInternalBrowserRequest {
    /**
     * url and source must be non-null for hashCode; hideOnUrls may be null.
     */
    public final String url;
    public final String hideOnUrls;
    public final String source;

    public ShowInternalBrowserRequest(String url, String hideOnUrls, String source) {
        this.url = url;
        this.hideOnUrls = hideOnUrls;
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ShowInternalBrowserRequest)) {
            return false;
        }
        ShowInternalBrowserRequest other = (ShowInternalBrowserRequest) o;
        if (!Intrinsics.areEqual(url, other.url)) {
            return false;
        }
        if (!Intrinsics.areEqual(hideOnUrls, other.hideOnUrls)) {
            return false;
        }
        if (!Intrinsics.areEqual(source, other.source)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        // Fields are folded in the order url, hideOnUrls, source, each step multiplied by 31.
        int result = url.hashCode() * 31;
        String hideOnUrls = this.hideOnUrls;
        // A null hideOnUrls contributes 0. If url and source both hash to 1 and hideOnUrls is
        // null, the result is (31 + 0) * 31 + 1 = 962.
        result = (result + (hideOnUrls == null ? 0 : hideOnUrls.hashCode())) * 31;
        // source is added last without a further multiply, so swapping field order changes every
        // hash.
        return source.hashCode() + result;
    }

    @Override
    public String toString() {
        // Renders as ShowInternalBrowserRequest(url=..., hideOnUrls=..., source=...); a null
        // hideOnUrls prints as "null".
        return ToStringFormatter.format(new StringBuilder("ShowInternalBrowserRequest(url=").append(url)
                .append(", hideOnUrls=").append(hideOnUrls).append(", source="), source, ')');
    }
}
