/*
 * Static helpers for string arrays, collections and sorting. Each helper is independent and keeps
 * no state.
 */
package app.util;

import kotlin.collections.CollectionsKt;

import kotlin.comparisons.ComparisonsKt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.StringCompanionObject;

import kotlin.text.StringsKt;

public abstract class CollectionUtils {
    /**
     * Keeps only elements longer than zero, in their original order. For example, "a", "", "b"
     * gives ["a", "b"].
     */
    public static final String[] filterNonEmpty(String... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        ArrayList arrayList = new ArrayList();
        for (String element : elements) {
            if (element.length() > 0) {
                arrayList.add(element);
            }
        }
        return (String[]) arrayList.toArray(new String[0]);
    }

    public static final String emptyToNull(String text) {
        // Only "" becomes null. null and non-empty strings come back unchanged.
        if (text != null && text.length() == 0) {
            return null;
        }
        return text;
    }

    public static final boolean hasMultiple(Collection collection) {
        Intrinsics.checkNotNullParameter(collection, "<this>");
        // Empty and single-element collections give false.
        return collection.size() > 1;
    }

    // Sorts by the selected value: natural order when caseSensitive, otherwise case-insensitive string order.
    public static final List sortedBy(Iterable iterable, boolean caseSensitive, final Function1 selector) {
        Intrinsics.checkNotNullParameter(iterable, "<this>");
        Intrinsics.checkNotNullParameter(selector, "selector");
        // This branch uses compareValues, which orders null before any non-null value.
        if (caseSensitive) {
            return CollectionsKt.sortedWith(iterable, new Comparator() {
                @Override
                public final int compare(Object obj, Object obj2) {
                    Function1 function = selector;
                    return ComparisonsKt.compareValues((Comparable) function.invoke(obj), (Comparable) function.invoke(obj2));
                }
            });
        }
        // Here the selector must return Strings, because CASE_INSENSITIVE_ORDER compares String
        // values.
        final Comparator caseInsensitive = StringsKt.getCASE_INSENSITIVE_ORDER(StringCompanionObject.INSTANCE);
        // sortedWith returns a new list and keeps equal elements in their input order.
        return CollectionsKt.sortedWith(iterable, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                Comparator comparator = caseInsensitive;
                Function1 function = selector;
                return comparator.compare(function.invoke(obj), function.invoke(obj2));
            }
        });
    }

    public static List sortedByDefault$default(Iterable iterable, boolean caseSensitive, Function1 selector, int mask, Object marker) {
        // Bit 0 of mask marks that caseSensitive was omitted, so it becomes false whatever was
        // passed. For example, mask 1 with true still sorts case-insensitively.
        if ((mask & 1) != 0) {
            caseSensitive = false;
        }
        return sortedBy(iterable, caseSensitive, selector);
    }
}
