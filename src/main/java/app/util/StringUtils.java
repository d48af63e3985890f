package app.util;

import kotlin.text.StringsKt;

import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public abstract class StringUtils {
    /**
     * The locale is fixed to English, so the result does not depend on the device's default
     * locale.
     */
    public static final String capitalizeEn(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");

        return StringsKt.capitalize(str, locale);
    }

    /**
     * Never returns the input itself. Null stays null, and anything else becomes "" or "***".
     */
    public static final String maskSecret(String str) {
        if (str == null) {
            return null;
        }

        return StringsKt.isBlank(str) ? "" : "***";
    }

    public static final String removeChar(String str, String str2) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(str2, "char");

        return StringsKt.replace(str, str2, "", false);
    }

    /**
     * The English locale avoids locale-specific mappings. Under a Turkish default, "TITLE" would
     * lower-case to "tıtle" with a dotless i.
     */
    public static final String toLowerCaseEn(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String lowerCase = str.toLowerCase(locale);

        Intrinsics.checkNotNullExpressionValue(lowerCase, "toLowerCase(...)");
        return lowerCase;
    }

    /**
     * Same fixed locale. Under a Turkish default, "title" would upper-case to "TİTLE" with a
     * dotted capital I.
     */
    public static final String toUpperCaseEn(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Locale locale = Locale.ENGLISH;
        Intrinsics.checkNotNullExpressionValue(locale, "ENGLISH");
        String upperCase = str.toUpperCase(locale);

        Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
        return upperCase;
    }
}
