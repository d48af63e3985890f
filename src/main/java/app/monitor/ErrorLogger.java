/*
 * Keeps a bounded, encoded log of exception stack traces inside the error log held by
 * StringDecoder. Code across the package passes caught exceptions to logException. That method
 * shortens each trace, encodes it and appends it to the stored log.
 */
package app.monitor;

import android.util.Log;

public abstract class ErrorLogger {

    public static String logTag;
    public static String logMessage;

    static {
        initStrings(false);
    }

    public static void initStrings(boolean cipherValues) {
        if (cipherValues) initStrings(false);
        logTag = StringDecoder.decode("");
        logMessage = StringDecoder.decode("");
    }

    // appends the encoded stack trace while the stored log stays under 5000 chars
    public static void logException(Exception exception) {
        try {
            if (StringDecoder.getErrorLog().length() < 5000) {
                // The 5000 check runs before the append, so the log can grow past 5000. For
                // example, a log of 4999 chars still takes a whole encoded trace. Any exception
                // raised while logging is swallowed, so it does not reach the caller.
                StringDecoder.setErrorLog(StringDecoder.getErrorLog() + "" + ValueEncoder.encode(stackTraceText(exception)));
            }
        } catch (Exception exception2) {
        }
    }

    public static String stackTraceText(Exception exception) {
        String stackTrace = Log.getStackTraceString(exception);
        // A trace longer than 500 chars keeps only its first 500. A null from
        // Log.getStackTraceString is returned as null.
        return stackTrace != null && stackTrace.length() > 500 ? stackTrace.substring(0, 500) : stackTrace;
    }
}
