/*
 * Static Uri helpers. getQueryParam picks a parser by whether the URI is opaque, and
 * isCustomScheme compares the scheme with a fixed list.
 */
package app.ui;

import android.net.Uri;

import kotlin.collections.CollectionsKt;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import app.util.StringUtils;
import app.util.UrlQueryParser;

public abstract class UriExtensions {

    public static final String getQueryParam(Uri uri, String key) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        Intrinsics.checkNotNullParameter(key, "key");
        // Opaque URIs such as "mailto:a?x=1" are parsed by hand, because Uri.getQueryParameter
        // throws on them. In both branches the first value of a repeated key wins.
        if (uri.isOpaque()) {
            List list = (List) UrlQueryParser.INSTANCE.parseQuery(uri.getQuery()).get(key);
            if (list != null) {
                return (String) CollectionsKt.firstOrNull(list);
            }
            return null;
        }
        // In the hierarchical case Android decodes the value and returns null when the key is
        // absent.
        return uri.getQueryParameter(key);
    }

    /**
     * The scheme is lower-cased before the check. A URI without a scheme is not in the list, so it
     * counts as custom.
     */
    public static final boolean isCustomScheme(Uri uri) {
        Intrinsics.checkNotNullParameter(uri, "<this>");
        List knownSchemes = CollectionsKt.listOf(new String[]{"http", "javascript", "content", "file", "data"});
        String scheme = uri.getScheme();
        return !CollectionsKt.contains(knownSchemes, scheme != null ? StringUtils.toLowerCaseEn(scheme) : null);
    }
}
