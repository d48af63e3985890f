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
 * Device, app and SDK facts. The "...OrNa" variants replace null with "not-available".
 */
public final class DeviceInfo {
    public static final DeviceInfo INSTANCE = new DeviceInfo();

    public final String getModel() {
        String str = Build.MODEL;
        return str == null ? "not-available" : str;
    }

    /**
     * A null MODEL gives the manufacturer alone. Otherwise MODEL is used alone when the N check
     * against the manufacturer holds, else "manufacturer MODEL". unit stays null only in the
     * null-MODEL case, where both returns agree.
     */
    public final String getDeviceDescription() {
        String manufacturer = getManufacturer();
        String str = Build.MODEL;
        Unit unit = null;
        String str2;

        if (str != null) {
            str2 = StringsKt.startsWith(str, manufacturer, false) ? str : manufacturer + ' ' + str;

            unit = Unit.INSTANCE;
        } else {
            str2 = manufacturer;
        }

        if (unit == null) {
            return manufacturer;
        }

        return str2;
    }

    public final String getOsVersion() {
        String str = Build.VERSION.RELEASE;
        Intrinsics.checkNotNullExpressionValue(str, "RELEASE");
        return str;
    }

    /**
     * React Native is tested first, so it wins when both frameworks are present. Returns null when
     * neither is found.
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

    public final String getTimestamp() {
        // Seconds since the epoch with six decimals. English symbols keep "." as the separator.
        // For example, 1700000000123 ms gives "1700000000.123000".
        String format = new DecimalFormat("0.000000", new DecimalFormatSymbols(Locale.ENGLISH)).format(((double)System.currentTimeMillis()) / 1000.0d);

        Intrinsics.checkNotNullExpressionValue(format, "format(...)");
        return format;
    }

    /**
     * Reading the field needs the Flutter class at run time. Only NoClassDefFoundError counts as
     * absent; other errors propagate.
     */
    public final boolean isFlutterPresent() {
        try {
            int i = FlutterActivity.FLUTTER_VIEW_ID;
            return true;
        } catch (NoClassDefFoundError e) {
            return false;
        }
    }

    public final boolean isReactNativePresent() {
        try {
            // forName also initializes the class. Only ClassNotFoundException counts as absent.
            Class.forName("com.facebook.react.ReactActivity");
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * Returns true as soon as one check matches: BRAND and DEVICE both on "generic", then
     * FINGERPRINT on "generic" or "unknown", then HARDWARE, MODEL, MANUFACTURER and PRODUCT
     * against their lists. Returns false only when none matches.
     */
    public final boolean isEmulator() {
        String str = Build.BRAND;
        Intrinsics.checkNotNullExpressionValue(str, "BRAND");

        if (StringsKt.startsWith(str, "generic", false)) {
            str = Build.DEVICE;
            Intrinsics.checkNotNullExpressionValue(str, "DEVICE");
            if (StringsKt.startsWith(str, "generic", false)) {
                return true;
            }
        }

        str = Build.FINGERPRINT;
        Intrinsics.checkNotNullExpressionValue(str, "FINGERPRINT");
        if (!StringsKt.startsWith(str, "generic", false)) {
            Intrinsics.checkNotNullExpressionValue(str, "FINGERPRINT");
            if (!StringsKt.startsWith(str, "unknown", false)) {
                Iterable names = CollectionsKt.listOf(new String[]{"goldfish", "ranchu"});

                Iterator it = names.iterator();
                String next;
                String str2;

                while (it.hasNext()) {
                    next = (String) it.next();
                    str2 = Build.HARDWARE;

                    Intrinsics.checkNotNullExpressionValue(str2, "HARDWARE");
                    if (StringsKt.contains(str2, next, false)) {
                        return true;
                    }
                }

                names = CollectionsKt.listOf(new String[]{"google_sdk", "Emulator", "Android SDK built for x86"});

                it = names.iterator();

                while (it.hasNext()) {
                    next = (String) it.next();
                    str2 = Build.MODEL;

                    Intrinsics.checkNotNullExpressionValue(str2, "MODEL");
                    if (StringsKt.contains(str2, next, false)) {
                        return true;
                    }
                }

                String str3 = Build.MANUFACTURER;
                Intrinsics.checkNotNullExpressionValue(str3, "MANUFACTURER");

                // A MANUFACTURER match on "Genymotion" skips the PRODUCT loop and falls through to
                // return true.
                if (!StringsKt.contains(str3, "Genymotion", false)) {
                    Iterable productNames = CollectionsKt.listOf(new String[]{"google_sdk", "sdk_google", "sdk", "sdk_x86", "vbox86p", "emulator", "simulator"});

                    Iterator it2 = productNames.iterator();
                    String next2;
                    String str4;

                    while (it2.hasNext()) {
                        next2 = (String) it2.next();
                        str4 = Build.PRODUCT;

                        Intrinsics.checkNotNullExpressionValue(str4, "PRODUCT");
                        if (StringsKt.contains(str4, next2, false)) {
                            return true;
                        }
                    }

                    return false;
                }
            }
        }

        return true;
    }

    public final String getVersionCodeOrNa() {
        String versionCode = getVersionCode();
        return versionCode == null ? "not-available" : versionCode;
    }

    /**
     * Format is "In-App SDK <version> (<device>; android <os>; <label> <versionName>; <str>;)". A
     * null str is appended as the text "null".
     */
    public final String getUserAgent(String str) {
        StringBuilder sb = new StringBuilder();

        sb.append("In-App SDK 2.7.1 (");
        sb.append(getDeviceDescription());
        sb.append("; android ");
        sb.append(getOsVersion());
        sb.append("; ");
        sb.append(getAppLabelAscii());
        sb.append(" ");
        sb.append(getVersionNameOrNa());
        sb.append("; ");
        sb.append(str);
        sb.append(";)");

        return sb.toString();
    }

    /**
     * Returns null when any step yields null. Every Throwable, including NameNotFoundException
     * from getPackageInfo, is rethrown unchanged.
     */
    public final String getVersionCode() {
        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();
            String obj;

            if (application == null) {
                obj = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    obj = null;
                } else {
                    PackageManager packageManager = applicationContext.getPackageManager();

                    if (packageManager == null) {
                        obj = null;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);

                        if (packageInfo == null) {
                            obj = null;
                        } else {
                            // getLongVersionCode exists only from API level 28.
                            obj = Long.valueOf(packageInfo.getLongVersionCode()).toString();
                        }
                    }
                }
            }

            return obj;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final String toAscii(String str) {
        // NFKD splits an accented letter such as "é" into "e" plus a combining mark, so only the
        // mark matches the non-ASCII pattern.
        String normalize = Normalizer.normalize(str, Normalizer.Form.NFKD);
        Intrinsics.checkNotNullExpressionValue(normalize, "normalize(...)");

        return new Regex("[^\\p{ASCII}]").replace(normalize, "*");
    }

    public final String getVersionNameOrNa() {
        String versionName = getVersionName();
        return versionName == null ? "not-available" : versionName;
    }

    /**
     * Same null chain and rethrow as getVersionCode. versionName itself may be null.
     */
    public final String getVersionName() {
        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();
            String obj;

            if (application == null) {
                obj = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    obj = null;
                } else {
                    PackageManager packageManager = applicationContext.getPackageManager();

                    if (packageManager == null) {
                        obj = null;
                    } else {
                        PackageInfo packageInfo = packageManager.getPackageInfo(applicationContext.getPackageName(), 0);

                        if (packageInfo == null) {
                            obj = null;
                        } else {
                            String versionName = packageInfo.versionName;

                            obj = versionName == null ? null : versionName;
                        }
                    }
                }
            }

            return obj;
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    public final String getLibraryVersionOrNa() {
        String libraryVersion = getLibraryVersion();
        return libraryVersion == null ? "not-available" : libraryVersion;
    }

    /**
     * Any Throwable yields null.
     */
    public final String getLibraryVersion() {
        String obj = null;

        try {
            obj = KotlinVersion.CURRENT.toString();
        } catch (Throwable th) {
        }

        return obj;
    }

    public final String getMinSdkVersionOrNa() {
        String minSdkVersion = getMinSdkVersion();
        return minSdkVersion == null ? "not-available" : minSdkVersion;
    }

    /**
     * Unlike getVersionCode, any Throwable here yields null instead of propagating.
     */
    public final String getMinSdkVersion() {
        String obj;

        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();

            if (application == null) {
                obj = null;
            } else {
                Context applicationContext = application.getApplicationContext();
                if (applicationContext == null) {
                    obj = null;
                } else {
                    Intrinsics.checkNotNull(applicationContext);
                    obj = String.valueOf(applicationContext.getApplicationInfo().minSdkVersion);
                }
            }
        } catch (Throwable th) {
            obj = null;
        }

        return obj;
    }

    public final String getPackageNameOrNa() {
        String packageName = getPackageName();
        return packageName == null ? "not-available" : packageName;
    }

    /**
     * There is no try here. Nulls along the chain give null, and exceptions propagate.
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

    public final String getInstallationId() {
        String obj = null;

        try {
            Context application = KlarnaMobileSDKCommon.Companion.getApplication();

            if (application == null) {
                obj = null;
            } else {
                Context applicationContext = application.getApplicationContext();

                if (applicationContext == null) {
                    obj = null;
                } else {
                    Intrinsics.checkNotNull(applicationContext);
                    // Drawn once per installation and kept in the app's preferences.
                    SharedPreferences preferences = applicationContext.getSharedPreferences("klarnaInstallation", Context.MODE_PRIVATE);
                    obj = preferences.getString("installationId", null);
                    if (obj == null) {
                        obj = RandomUtils.INSTANCE.newUuid().toString();
                        preferences.edit().putString("installationId", obj).apply();
                    }
                }
            }
        } catch (Throwable th) {
        }

        return obj;
    }

    public final String getAppLabelAscii() {
        String appLabel = getAppLabel();
        // The fallback is substituted before conversion, so it also passes through toAscii.
        return toAscii(appLabel == null ? "not-available" : appLabel);
    }

    /**
     * labelRes 0 means there is no label resource, so the non-localized label is tried, with
     * PackageManager as the last resort. Nothing is caught, so a failing getString propagates.
     */
    public final String getAppLabel() {
        String obj = null;
        Context application = KlarnaMobileSDKCommon.Companion.getApplication();

        if (application == null) {
            obj = null;
        } else {
            Context applicationContext = application.getApplicationContext();

            if (applicationContext == null) {
                obj = null;
            } else {
                ApplicationInfo applicationInfo = applicationContext.getApplicationInfo();

                int i = applicationInfo.labelRes;

                if (i == 0) {
                    CharSequence charSequence = applicationInfo.nonLocalizedLabel;

                    if (charSequence != null) {
                        obj = charSequence.toString();
                    }
                } else {
                    obj = applicationContext.getString(i);
                }

                if (obj == null) {
                    obj = applicationContext.getPackageManager().getApplicationLabel(applicationInfo).toString();
                }
            }
        }

        return obj;
    }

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
        // T is inferred at the call site, so the compiler demands no throws clause. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" to end the path.
        throw (T) thrown;
    }
}
