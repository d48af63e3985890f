/*
 * Collects device, OS, app and runtime details from android.os.Build, the package manager and the
 * application context that getApplication supplies, and builds a user-agent string from them. Most
 * app-level getters come as a nullable method, which returns null when the application or its
 * context is missing, and an OrNa wrapper that substitutes "not-available". getUserAgent draws on
 * getDeviceDescription, getOsVersion, getAppLabelAscii and getVersionNameOrNa. The only persistent
 * state is the installation id kept in private shared preferences; everything else is read fresh
 * on each call.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.selviren.mobile.sdk.api.KlarnaMobileSDKCommon;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

import kotlin.KotlinVersion;
import kotlin.Unit;

import io.flutter.embedding.android.FlutterActivity;

import kotlin.collections.CollectionsKt;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.Normalizer;
import java.util.Iterator;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

/**
 * Stateless singleton reached through INSTANCE; no value is cached, and every call reads the
 * platform again.
 */
public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    /**
     * Falls back to "not-available" when Build.MODEL is null, unlike getDevice and the other Build
     * getters below, which throw instead.
     */
    public final String getModel() {
        String str = Build.MODEL;
        return str == null ? "not-available" : str;
    }

    /**
     * The prefix test is case-sensitive: manufacturer "Google" with model "Pixel 7" gives "Google
     * Pixel 7", model "Google Pixel" stays as it is, but model "google pixel" becomes "Google
     * google pixel".
     */
    public final String getDeviceDescription() {
        String manufacturer = getManufacturer();
        String model = Build.MODEL;
        Unit unit = null;
        String description;

        if (model != null) {
            description = StringsKt.startsWith(model, manufacturer, false) ? model : manufacturer + ' ' + model;

            unit = Unit.INSTANCE;
        } else {
            description = manufacturer;
        }

        // unit stays null only when the model was null; the manufacturer alone is then returned,
        // which is the same value description holds.
        if (unit == null) {
            return manufacturer;
        }

        return description;
    }

    /**
     * Returns the release string as reported; a null value would throw from the check instead of
     * being returned.
     */
    public final String getOsVersion() {
        String str = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "RELEASE");
        return str;
    }

    /**
     * React Native is tested first, so an app where both detections succeed reports "ReactNative";
     * null means neither framework was found.
     */
    public final String getFrameworkName() {
        if (isReactNativePresent()) {
            return "ReactNative";
        }

        if (isFlutterPresent()) {
            return "Flutter";
        }

        return null;
    }

    public final String getSdkVersion() {
        return "2.7.1";
    }

    /**
     * Epoch seconds with exactly six fraction digits, formatted with English symbols so the
     * separator is a dot in every locale: 1500 ms gives "1.500000".
     */
    public final String getTimestamp() {
        String format = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.ENGLISH)).format(System.currentTimeMillis() / 1000.0d);

        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * The value read is unused; a NoClassDefFoundError from touching FlutterActivity means the
     * Flutter embedding isn't in the app, and false is returned.
     */
    public final boolean isFlutterPresent() {
        try {
            int viewId = FlutterActivity.FLUTTER_VIEW_ID;
            return true;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    /**
     * Looks the React Native activity class up by name, so no compile-time dependency is needed;
     * ClassNotFoundException means it is absent.
     */
    public final boolean isReactNativePresent() {
        try {
            Class.forName("com.facebook.react.ReactActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Heuristic over Build fields, all matched case-sensitively. It returns true when brand and
     * device both start with "generic", the fingerprint starts with "generic" or "unknown", the
     * hardware or model contains a listed emulator name, the manufacturer contains the listed
     * vendor name, or the product contains a listed product name; otherwise it returns false.
     */
    public final boolean isEmulator() {
        String buildValue = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(buildValue, "BRAND");

        // A generic brand alone isn't decisive: if the device doesn't also start with "generic",
        // the checks go on with the fingerprint.
        if (StringsKt.startsWith(buildValue, "generic", false)) {
            buildValue = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(buildValue, "DEVICE");
            if (StringsKt.startsWith(buildValue, "generic", false)) {
                return true;
            }
        }

        buildValue = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(buildValue, "FINGERPRINT");
        if (!StringsKt.startsWith(buildValue, "generic", false)) {
            Intrinsics.checkNotNullExpressionValue(buildValue, "FINGERPRINT");
            if (!StringsKt.startsWith(buildValue, "unknown", false)) {
                Iterable names = CollectionsKt.listOf(new String[]{"goldfish", "ranchu"});

                Iterator it = names.iterator();
                String next;
                String hardwareOrModel;

                while (it.hasNext()) {
                    next = (String) it.next();
                    hardwareOrModel = Build.HARDWARE;

                    Intrinsics.checkNotNullExpressionValue(hardwareOrModel, "HARDWARE");
                    if (StringsKt.contains(hardwareOrModel, next, false)) {
                        return true;
                    }
                }

                names = CollectionsKt.listOf(new String[]{"google_sdk", "Emulator", "Android SDK built for x86"});

                it = names.iterator();

                while (it.hasNext()) {
                    next = (String) it.next();
                    hardwareOrModel = Build.MODEL;

                    Intrinsics.checkNotNullExpressionValue(hardwareOrModel, "MODEL");
                    if (StringsKt.contains(hardwareOrModel, next, false)) {
                        return true;
                    }
                }

                String manufacturer = Build.MANUFACTURER;
                Intrinsics.checkNotNullExpressionValue(manufacturer, "MANUFACTURER");

                if (!StringsKt.contains(manufacturer, "Genymotion", false)) {
                    Iterable productNames = CollectionsKt.listOf(new String[]{"google_sdk", "sdk_google", "sdk", "sdk_x86", "vbox86p", "emulator", "simulator"});

                    Iterator it2 = productNames.iterator();
                    String next2;
                    String product;

                    while (it2.hasNext()) {
                        next2 = (String) it2.next();
                        product = Build.PRODUCT;

                        Intrinsics.checkNotNullExpressionValue(product, "PRODUCT");
                        // Substring matching means the short entry "sdk" alone already matches any
                        // product containing it, e.g. "sdk_gphone_x86".
                        if (StringsKt.contains(product, next2, false)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }

        // Reached when the fingerprint starts with "generic" or "unknown", or when the
        // manufacturer check matched.
        return true;
    }

    /**
     * Each OrNa method maps its getter's null to "not-available", so callers building text never
     * get null; exceptions from the getter still propagate.
     */
    public final String getVersionCodeOrNa() {
        String versionCode = getVersionCode();
        return versionCode == null ? "not-available" : versionCode;
    }

    /**
     * Format is "In-App SDK <version> (<device>; android <os>; <label> <versionName>; <sessionId>;)". A
     * null sessionId is appended as the text "null".
     */
    public final String getUserAgent(String sessionId) {
        StringBuilder sb = new StringBuilder();

        // The version is written here as a literal rather than taken from getSdkVersion, so the
        // two are separate values.
        sb.append("In-App SDK 2.7.1 (");
        sb.append(getDeviceDescription());
        sb.append("; android ");
        sb.append(getOsVersion());
        sb.append("; ");
        // The label passes through toAscii, so any non-ASCII character shows up as "*" in the
        // agent string.
        sb.append(getAppLabelAscii());
        sb.append(" ");
        sb.append(getVersionNameOrNa());
        sb.append("; ");
        sb.append(sessionId);
        sb.append(";)");

        return sb.toString();
    }

    /**
     * Follows application, context, package manager and package info in turn, returning null at
     * the first missing link. The long version code is printed in decimal, so codes beyond int
     * range survive. A lookup exception, such as the package not being found, is rethrown
     * unchanged instead of becoming null.
     */
    public final String getVersionCode() {
        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();
            String versionCode;

            if (application == null) {
                versionCode = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    versionCode = null;
                } else {
                    PackageManager packageManager = applicationContext.getPackageManager();

                    if (packageManager == null) {
                        versionCode = null;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);

                        if (packageInfo == null) {
                            versionCode = null;
                        } else {
                            versionCode = Long.valueOf(packageInfo.getLongVersionCode()).toString();
                        }
                    }
                }
            }

            return versionCode;
        } catch (Throwable e) {
            // sneakyThrow always throws; the throw here only lets the method end without a return
            // statement.
            throw sneakyThrow(e);
        }
    }

    /**
     * NFKD first splits composed characters, then each remaining non-ASCII character becomes "*".
     * "é" decomposes to "e" plus a combining accent, so "Café" becomes "Cafe*", while the ligature
     * "ﬁ" becomes plain "fi".
     */
    public final String toAscii(String text) {
        String normalize = Normalizer.normalize(text, Normalizer.Form.NFKD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");

        return new Regex("[^\\p{ASCII}]").replace(normalize, "*");
    }

    public final String getVersionNameOrNa() {
        String versionName = getVersionName();
        return versionName == null ? "not-available" : versionName;
    }

    /**
     * Uses the same lookup chain and rethrow behaviour as getVersionCode; the package's
     * versionName field may itself be null, and that null is passed through.
     */
    public final String getVersionName() {
        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();
            String result;

            if (application == null) {
                result = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    result = null;
                } else {
                    PackageManager packageManager = applicationContext.getPackageManager();

                    if (packageManager == null) {
                        result = null;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);

                        if (packageInfo == null) {
                            result = null;
                        } else {
                            String versionName = packageInfo.versionName;

                            result = versionName == null ? null : versionName;
                        }
                    }
                }
            }

            return result;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final String getLibraryVersionOrNa() {
        String libraryVersion = getLibraryVersion();
        return libraryVersion == null ? "not-available" : libraryVersion;
    }

    /**
     * Gives the Kotlin standard library version in the running app, as "major.minor.patch"; any
     * throwable yields null.
     */
    public final String getLibraryVersion() {
        String libraryVersion = null;

        try {
            libraryVersion = KotlinVersion.CURRENT.toString();
        } catch (Throwable th) {
        }

        return libraryVersion;
    }

    public final String getMinSdkVersionOrNa() {
        String minSdkVersion = getMinSdkVersion();
        return minSdkVersion == null ? "not-available" : minSdkVersion;
    }

    /**
     * Unlike getVersionCode and getVersionName, any failure here is swallowed and reported as
     * null.
     */
    public final String getMinSdkVersion() {
        String minSdkVersion;

        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();

            if (application == null) {
                minSdkVersion = null;
            } else {
                Context applicationContext = application.getApplicationContext();
                if (applicationContext == null) {
                    minSdkVersion = null;
                } else {
                    Intrinsics.checkNotNull(applicationContext);
                    minSdkVersion = String.valueOf(applicationContext.getApplicationInfo().minSdkVersion);
                }
            }
        } catch (Throwable th) {
            minSdkVersion = null;
        }

        return minSdkVersion;
    }

    public final String getPackageNameOrNa() {
        String packageName = getPackageName();
        return packageName == null ? "not-available" : packageName;
    }

    /**
     * No exception handling: a failure inside the platform calls propagates to the caller.
     */
    public final String getPackageName() {
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();
        if (application == null) {
            return null;
        }

        Context applicationContext = application.getApplicationContext();
        if (applicationContext == null) {
            return null;
        }

        String packageName = applicationContext.getPackageName();
        return packageName == null ? null : packageName;
    }

    public final String getInstallationIdOrNa() {
        String installationId = getInstallationId();
        return installationId == null ? "not-available" : installationId;
    }

    /**
     * Any throwable is swallowed. A failure before an id is read or drawn returns null, while one
     * during saving still returns the freshly drawn id.
     */
    public final String getInstallationId() {
        String installationId = null;

        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();

            if (application == null) {
                installationId = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    installationId = null;
                } else {
                    Intrinsics.checkNotNull(applicationContext);
                    // Drawn once per installation and kept in the app's preferences.
                    SharedPreferences preferences = applicationContext.getSharedPreferences("klarnaInstallation", Context.MODE_PRIVATE);
                    installationId = preferences.getString("installationId", null);
                    if (installationId == null) {
                        installationId = RandomUtils.INSTANCE.newUuid().toString();
                        // apply updates the in-memory preferences at once and writes to disk in
                        // the background, so later reads in this process see the id even before
                        // the write completes.
                        preferences.edit().putString("installationId", installationId).apply();
                    }
                }
            }
        } catch (Throwable th) {
        }

        return installationId;
    }

    /**
     * A missing label becomes "not-available" before the ASCII conversion, so the result is never
     * null.
     */
    public final String getAppLabelAscii() {
        String appLabel = getAppLabel();
        return toAscii(appLabel == null ? "not-available" : appLabel);
    }

    /**
     * Prefers the label resource, resolved in the current locale. With no resource id (0) it uses
     * the manifest's literal label, and if both yield null it asks the package manager. Returns
     * null only when the application or its context is missing.
     */
    public final String getAppLabel() {
        String appLabel = null;
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();

        if (application == null) {
            appLabel = null;
        } else {
            Context applicationContext = application.getApplicationContext();

            if (applicationContext == null) {
                appLabel = null;
            } else {
                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();

                int labelRes = applicationInfo.labelRes;

                if (labelRes == 0) {
                    CharSequence charSequence = applicationInfo.nonLocalizedLabel;

                    if (charSequence != null) {
                        appLabel = charSequence.toString();
                    }
                } else {
                    appLabel = applicationContext.getString(labelRes);
                }

                if (appLabel == null) {
                    appLabel = applicationContext.getPackageManager().getApplicationLabel(applicationInfo).toString();
                }
            }
        }

        return appLabel;
    }

    /**
     * These Build getters throw from the null check rather than return null, unlike getModel's
     * fallback.
     */
    public final String getDevice() {
        String str = Build.DEVICE;
        Intrinsics.checkNotNullExpressionValue(str, "DEVICE");

        return str;
    }

    public final String getBoard() {
        String str = Build.BOARD;
        Intrinsics.checkNotNullExpressionValue(str, "BOARD");

        return str;
    }

    public final String getBrand() {
        String str = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(str, "BRAND");

        return str;
    }

    public final String getHardware() {
        String str = Build.HARDWARE;
        Intrinsics.checkNotNullExpressionValue(str, "HARDWARE");

        return str;
    }

    public final String getManufacturer() {
        String str = Build.MANUFACTURER;
        Intrinsics.checkNotNullExpressionValue(str, "MANUFACTURER");

        return str;
    }

    // rethrows checked exceptions such as NameNotFoundException without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so the cast checks nothing and the original throwable propagates as it is,
        // whether checked or not.
        throw (T) thrown;
    }
}
