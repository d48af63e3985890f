package app.util;

import kotlin.Unit;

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

    /**
     * Maps each decoded key to its decoded values, in order. A key without "=" gets "". For
     * example, "x?a=1&a=2&b" gives {a=[1, 2], b=[""]}. Any exception stops parsing but keeps the
     * pairs already added.
     */
    public final Map parseQuery(String url) {
        Map hashMap = new HashMap();

        if (url == null) {
            return hashMap;
        }

        try {
            List urlParts = new Regex("\\?").split(url, 0);
            Collection trimmedUrlParts;

            // drop trailing empty parts left by the split
            trimUrl: {
                if (!urlParts.isEmpty()) {
                    ListIterator iterator = urlParts.listIterator(urlParts.size());

                    while (iterator.hasPrevious()) {
                        if (((String) iterator.previous()).length() != 0) {
                            trimmedUrlParts = CollectionsKt.take(urlParts, iterator.nextIndex() + 1);
                            break trimUrl;
                        }
                    }
                }

                trimmedUrlParts = CollectionsKt.emptyList();
            }

            String[] strArr = (String[]) trimmedUrlParts.toArray(new String[0]);

            // The text after the first "?" is the query, and without a "?" the whole string is.
            // Anything after a second "?" is dropped. An empty url or a bare "?" leaves no parts,
            // so the index throws and an empty map is returned.
            String targetString = null;

            if (strArr.length > 1) {
                targetString = strArr[1];
            } else {
                targetString = strArr[0];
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

            String[] strArr2 = (String[]) trimmedQueryParts.toArray(new String[0]);

            for (String s : strArr2) {
                // Limit 2 keeps any later "=" in the value, so "t=a=b" gives t=[a=b].
                String[] strArr3 = (String[]) new Regex("=").split(s, 2).toArray(new String[0]);
                // URLDecoder turns "+" into a space and throws on a malformed "%" escape, which
                // ends the loop.
                String decode = URLDecoder.decode(strArr3[0], "UTF-8");
                Intrinsics.checkNotNullExpressionValue(decode, "decode(...)");
                String decode2 = "";
                if (strArr3.length > 1) {
                    decode2 = URLDecoder.decode(strArr3[1], "UTF-8");
                    Intrinsics.checkNotNullExpressionValue(decode2, "decode(...)");
                }
                List arrayList = (List) hashMap.get(decode);
                if (arrayList == null) {
                    arrayList = new ArrayList();
                    hashMap.put(decode, arrayList);
                }
                arrayList.add(decode2);
            }

            Unit unit = Unit.INSTANCE;
        } catch (Throwable th) {
        }

        return hashMap;
    }
}
