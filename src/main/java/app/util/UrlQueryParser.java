package app.util;

import kotlin.collections.CollectionsKt;

import kotlin.text.Regex;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class UrlQueryParser {
    public static final UrlQueryParser INSTANCE = new UrlQueryParser();

    public final Map parseQuery(String url) {
        Map hashMap = new HashMap();

        if (url == null) {
            return hashMap;
        }

        try {
            // A limit of 0 splits at every "?"; only the part after the first one is used later,
            // so in "p?a=1?b=2" the pair b=2 is dropped.
            List urlParts = new Regex("\\?").split(url, 0);
            Collection trimmedUrlParts;

            // drop trailing empty parts left by the split
            trimUrl: {
                if (!urlParts.isEmpty()) {
                    ListIterator iterator = urlParts.listIterator(urlParts.size());

                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            // After previous() returns index i, nextIndex() is i, so take keeps
                            // indices 0 to i: ["p", "a=1", ""] keeps the first two.
                            trimmedUrlParts = CollectionsKt.take(urlParts, iterator.nextIndex() + 1);
                            break trimUrl;
                        }
                    }
                }

                // Reached when every part is empty; an empty url then leaves no element, so the
                // [0] read below throws and the empty map is returned.
                trimmedUrlParts = CollectionsKt.emptyList();
            }

            String[] urlPartArray = (String[]) trimmedUrlParts.toArray(new String[0]);

            String targetString = null;

            // With no "?" or nothing after it, the whole string is parsed as the query, so "p?"
            // yields key "p" with value "".
            if (urlPartArray.length > 1) {
                targetString = urlPartArray[1];
            } else {
                targetString = urlPartArray[0];
            }

            List queryParts = new Regex("&").split(targetString, 0);
            Collection trimmedQueryParts;

            // drop trailing empty parts left by the split
            trimQuery: {
                if (!queryParts.isEmpty()) {
                    ListIterator iterator = queryParts.listIterator(queryParts.size());

                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            trimmedQueryParts = CollectionsKt.take(queryParts, iterator.nextIndex() + 1);
                            break trimQuery;
                        }
                    }
                }

                trimmedQueryParts = CollectionsKt.emptyList();
            }

            String[] queryPartArray = (String[]) trimmedQueryParts.toArray(new String[0]);

            // Empty pieces between separators, as in "a=1&&b=2", add the key "" with value "".
            for (String queryPart : queryPartArray) {
                // Limit 2 splits at the first "=" only, so "t=a=b" maps t to "a=b".
                String[] keyAndValue = new Regex("=").split(queryPart, 2).toArray(new String[0]);
                // URLDecoder turns "+" into a space and %XX escapes into UTF-8 characters; a
                // malformed escape such as "%G1" throws and stops the loop.
                String key = URLDecoder.decode(keyAndValue[0], "UTF-8");
                Intrinsics.checkNotNullExpressionValue(key, "decode(...)");
                String value = "";
                if (keyAndValue.length > 1) {
                    value = URLDecoder.decode(keyAndValue[1], "UTF-8");
                    Intrinsics.checkNotNullExpressionValue(value, "decode(...)");
                }
                // A repeated key appends to its existing list instead of replacing the earlier
                // value.
                List values = (List) hashMap.get(key);
                if (values == null) {
                    values = new ArrayList();
                    hashMap.put(key, values);
                }
                values.add(value);
            }
        } catch (Throwable th) {
        }

        return hashMap;
    }
}
