/*
 * Reads enum-valued theming attributes from a TypedArray by position. EnumValues caches the
 * entries of each configuration enum once, in declaration order, and getResourceEndpoint uses the
 * stored integer as an index into the endpoint entries.
 */
package app.ui;

import android.content.res.TypedArray;

import com.selviren.mobile.sdk.api.KlarnaEnvironment;
import com.selviren.mobile.sdk.api.KlarnaLoggingLevel;
import com.selviren.mobile.sdk.api.KlarnaRegion;
import com.selviren.mobile.sdk.api.KlarnaResourceEndpoint;
import com.selviren.mobile.sdk.api.KlarnaTheme;
import com.selviren.mobile.sdk.api.button.KlarnaButtonLabel;
import com.selviren.mobile.sdk.api.button.KlarnaButtonShape;
import com.selviren.mobile.sdk.api.button.KlarnaButtonTheme;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public abstract class ThemeAttributes {


    /**
     * Each list is built when the class first loads and is indexed by enum ordinal, so reordering
     * an enum's constants changes which constant a stored integer selects.
     */
    public abstract static class EnumValues {
        public static final EnumEntries<KlarnaEnvironment> environmentValues;
        public static final EnumEntries<KlarnaRegion> regionValues;
        public static final EnumEntries<KlarnaTheme> themeValues;
        public static final EnumEntries<KlarnaResourceEndpoint> endpointValues;
        public static final EnumEntries<KlarnaLoggingLevel> loggingLevelValues;
        public static final EnumEntries<KlarnaButtonTheme> buttonThemeValues;
        public static final EnumEntries<KlarnaButtonShape> buttonShapeValues;
        public static final EnumEntries<KlarnaButtonLabel> buttonLabelValues;

        static {
            environmentValues = EnumEntriesKt.enumEntries(KlarnaEnvironment.values());
            regionValues = EnumEntriesKt.enumEntries(KlarnaRegion.values());
            themeValues = EnumEntriesKt.enumEntries(KlarnaTheme.values());
            endpointValues = EnumEntriesKt.enumEntries(KlarnaResourceEndpoint.values());
            loggingLevelValues = EnumEntriesKt.enumEntries(KlarnaLoggingLevel.values());
            buttonThemeValues = EnumEntriesKt.enumEntries(KlarnaButtonTheme.values());
            buttonShapeValues = EnumEntriesKt.enumEntries(KlarnaButtonShape.values());
            buttonLabelValues = EnumEntriesKt.enumEntries(KlarnaButtonLabel.values());
        }
    }

    /**
     * Returns null when the attribute is absent or its integer is negative or past the last entry;
     * otherwise returns the constant at that position. With three endpoints, 1 yields the second
     * and 3 yields null. The 0 default passed to getInt is never used, because hasValue is checked
     * first.
     */
    public static final KlarnaResourceEndpoint getResourceEndpoint(TypedArray typedArray, int index) {
        Intrinsics.checkNotNullParameter(typedArray, "<this>");
        if (typedArray.hasValue(index)) {
            int value = typedArray.getInt(index, 0);
            if (value >= 0) {
                List endpoints = EnumValues.endpointValues;
                if (value < endpoints.size()) {
                    return (KlarnaResourceEndpoint) endpoints.get(value);
                }
            }
        }
        return null;
    }
}
