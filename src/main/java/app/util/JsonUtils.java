/*
 * Copies each element of a collection into a new org.json JSONArray in iteration order; an empty
 * collection yields an empty array and a null one fails the parameter check.
 */
package app.util;

import java.util.Collection;
import java.util.Iterator;

import org.json.JSONArray;

import kotlin.jvm.internal.Intrinsics;

public abstract class JsonUtils {
    public static final JSONArray toJsonArray(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");

        JSONArray jsonArray = new JSONArray();
        Iterator iterator = collection.iterator();

        while(iterator.hasNext()) {
            jsonArray.put(iterator.next());
        }

        return jsonArray;
    }
}
