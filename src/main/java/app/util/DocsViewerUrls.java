package app.util;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

public final class DocsViewerUrls {
    public static final DocsViewerUrls INSTANCE = new DocsViewerUrls();

    /**
     * url is inserted encoded, so its own query stays its own.
     */
    public final String googleDocsViewerUrl(String url) {
        Intrinsics.checkNotNullParameter(url, "url");

        return "https://docs.google.com/viewer?url=" + Uri.encode(url) + "&noreload=true&embedded=true";
    }
}
