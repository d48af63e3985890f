package clock;

/**
 * Reads wall-clock time, so values can jump when the device clock is changed.
 */
public class SystemClock2 implements Clock {

    public static SystemClock2 instance;

    public SystemClock2() {
    }

    public static SystemClock2 getInstance() {
        if(instance == null) {
            instance = new SystemClock2();
        }
        return instance;
    }

    @Override // clock.Clock
    public long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
