/*
 * Scales long values up or down by 1000; division truncates.
 */
package app.util;

public abstract class TimeUnits {
    public static final long toMillis(long value) {
        return value * 1000;
    }

    public static final long toSeconds(long value) {
        return value / 1000;
    }
}
