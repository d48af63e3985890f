package app.util2;

import kotlin.jvm.internal.Intrinsics;

public final class DocsViewerUrls {
    public static final DocsViewerUrls INSTANCE = new DocsViewerUrls();

    /**
     * url is inserted unencoded, so it must already be query-encoded.
     */
    public final String googleDocsViewerUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        return "https://docs.google.com/viewer?url=" + url + "&noreload=true&embedded=true";
    }
}
