/*
 * getInstance creates the shared instance on its first call and returns that same instance
 * afterwards; the public constructor can still make others.
 */
package clock;

/**
 * Reads wall-clock time, so values can jump when the device clock is changed.
 */
public class SystemClock implements Clock {

    public static SystemClock instance;

    public SystemClock() {
    }

    public static SystemClock getInstance() {
        if(instance == null) {
            instance = new SystemClock();
        }
        return instance;
    }

    @Override // clock.Clock
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
