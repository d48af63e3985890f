/*
 * Null-checked string helpers: case changes pinned to the English locale so results don't depend
 * on the device language, a secret masker and a substring remover.
 */
package app.util;

import kotlin.text.StringsKt;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringUtils {
    /**
     * Changes only the first character: "hello world" becomes "Hello world", and empty text stays
     * empty.
     */
    public static final String capitalizeEn(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");

        return StringsKt.capitalize(text, locale);
    }

    /**
     * Null stays null, blank text such as "  " becomes "", and anything else becomes "***", hiding
     * both content and length.
     */
    public static final String maskSecret(String secret) {
        if (secret == null) {
            return null;
        }

        return StringsKt.isBlank(secret) ? "" : "***";
    }

    /**
     * Removes every case-sensitive occurrence, and removed may span several characters: removing
     * "--" from "a--b" gives "ab".
     */
    public static final String removeChar(String text, String removed) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Intrinsics.checkNotNullParameter(removed, "removed");

        return StringsKt.replace(text, removed, "", false);
    }

    /**
     * A fixed locale keeps e.g. "TITLE" as "title" on devices whose own locale would map "I" to a
     * dotless i.
     */
    public static final String toLowerCaseEn(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String lowerCase = text.toLowerCase(locale);

        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    public static final String toUpperCaseEn(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String upperCase = text.toUpperCase(locale);

        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }
}
