/*
 * Holds process-wide session counters and start times in static fields. reset restamps both the
 * uptime start and the wall-clock start, while the counters, label, phase and last event time keep
 * their values.
 */
package app.monitor;

import android.os.SystemClock;

import support.Logger;

/** Start times and counters for the current session. */
public abstract class SessionTimer {
    public static int eventCount = 0;
    public static String label = StringDecoder.decode("");
    public static long lastEventTime = 0;
    public static int phase = -1;
    public static int sampleCount = 0;
    public static long uptimeStart = 0;
    public static long wallStartMillis = System.currentTimeMillis();

    public static void reset() {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        uptimeStart = SystemClock.uptimeMillis();
        wallStartMillis = System.currentTimeMillis();
    }
}
