package app.logging;

import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.LogInstrumentation;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Provides methods to log messages to the system with the possibility to "mask" any digits, english letters, chinese
 * characters, etc.
 */

public abstract class LogMasker {

    /**
     * Pattern matching a digit, an english letter or a chinese character
     */
    public static final Pattern CHARACTER_PATTERN = Pattern.compile("[0-9]*[a-zA-Z]*[\u4E00-\u9FA5]*");

    /**
     * Replaces every second matching character with '*'.
     */
    public static String mask(String message) {
        // Null and empty input are returned unchanged.
        if (TextUtils.isEmpty(message)) {
            return message;
        }

        int length = message.length();
        // A single character is always replaced, even one the pattern would not match. For
        // example, "-" becomes "*".
        if (1 == length) {
            return String.valueOf('*');
        }

        StringBuilder sb = new StringBuilder(length);
        Matcher matcher;
        char maskedWord;
        // j counts only matching characters, starting at 1, so the 2nd, 4th, ... matches are
        // masked. Non-matching characters pass through without advancing j. For example, "ab-cd"
        // becomes "a*-c*".
        for (int i = 0, j = 1; i < length; i++) {
            String word = String.valueOf(message.charAt(i));
            maskedWord = message.charAt(i);
            // Every quantifier is *, so a single character matches if it is a digit, an ASCII
            // letter or in U+4E00..U+9FA5.
            matcher = CHARACTER_PATTERN.matcher(word);
            if (matcher.matches()) {
                if (j % 2 == 0) {
                    maskedWord = '*';
                }
                j++;
            }
            sb.append(maskedWord);
        }
        return sb.toString();
    }

    /**
     * Build message with masking
     *
     * @param message      message which is to be masked in log
     * @param isMaskNeeded the message decide whether need to use mask
     * @return masked message
     */
    public static String buildMessage(String message, boolean isMaskNeeded) {
        // A null or empty message yields "", never null.
        final StringBuilder requestLog = new StringBuilder(512);
        if (!TextUtils.isEmpty(message)) {
            if (isMaskNeeded) {
                requestLog.append(mask(message));
            } else {
                requestLog.append(message);
            }
        }


        return requestLog.toString();
    }

    public static void logError(String tag, String message) {
        if(TextUtils.isEmpty(message)) {
            return;
        }

        // Masking is off, so error and info logs contain the message verbatim.
        message = buildMessage(message, false);
        LogInstrumentation.e(tag, message);
    }

    public static void logInfo(String tag, String message) {
        if(TextUtils.isEmpty(message)) {
            return;
        }

        message = buildMessage(message, false);
        LogInstrumentation.i(tag, message);
    }
}
