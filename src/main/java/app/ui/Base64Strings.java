/*
 * String-level Base64 helpers built on android.util.Base64, written as static methods with Kotlin
 * receiver checks. decodeBase64 throws on bad input. decodeBase64String wraps it and turns any
 * failure into null after a debug log. encodeBase64 turns its failures into an empty string.
 */
package app.ui;

import android.util.Base64;

import java.nio.charset.Charset;

import kotlin.text.Charsets;

import kotlin.jvm.internal.Intrinsics;

import log.Logger;

import com.selviren.mobile.sdk.activity.ExceptionFormatter;

public abstract class Base64Strings {

    /**
     * Returns null for input that is not valid Base64. Bytes are read in the default charset,
     * which on Android is UTF-8, matching encodeBase64.
     */
    public static final String decodeBase64String(String encoded) {
        // This check runs before the try, so a null argument throws instead of returning null.
        Intrinsics.checkNotNullParameter(encoded, "<this>");
        try {
            // Android's Base64.decode throws IllegalArgumentException on malformed input, which
            // lands in the catch below.
            byte[] bytes = decodeBase64(encoded);
            Charset charsetDefaultCharset = Charset.defaultCharset();
            Intrinsics.checkNotNullExpressionValue(charsetDefaultCharset, "defaultCharset(...)");
            return new String(bytes, charsetDefaultCharset);
        } catch (Throwable e) {
            // The log line includes the full input text.
            Logger.debug(encoded, ExceptionFormatter.format(e, new StringBuilder("Failed to decode string \"").append(encoded).append("\" to string with exception: ")));
            return null;
        }
    }

    /**
     * Throws on invalid input; the callers above catch it.
     */
    public static final byte[] decodeBase64(String encoded) {
        Intrinsics.checkNotNullParameter(encoded, "<this>");
        byte[] decoded = Base64.decode(encoded, Base64.NO_WRAP);
        Intrinsics.checkNotNullExpressionValue(decoded, "decode(...)");
        return decoded;
    }

    /**
     * Encodes UTF-8 bytes with no line breaks, so "hi" gives "aGk=". A failure returns "", which
     * cannot be told apart from encoding an empty string.
     */
    public static final String encodeBase64(String text) {
        Intrinsics.checkNotNullParameter(text, "<this>");
        try {
            // A fixed UTF-8 charset, so encoding does not depend on the platform default.
            byte[] bytes = text.getBytes(Charsets.UTF_8);
            Intrinsics.checkNotNullExpressionValue(bytes, "getBytes(...)");
            // NO_WRAP leaves out the line breaks that the default flags insert every 76
            // characters.
            String encoded = Base64.encodeToString(bytes, Base64.NO_WRAP);
            Intrinsics.checkNotNull(encoded);
            return encoded;
        } catch (Throwable e) {
            Logger.debug(text, ExceptionFormatter.format(e, new StringBuilder("Failed to encode string \"").append(text).append("\" with exception: ")));
            return "";
        }
    }
}
