/*
 * Immutable-timestamp record of one sensor reading, in one of two forms. The public six-argument
 * constructor fills the motion fields (gravity and geomagnetic vectors, freshness, delay,
 * accuracy) and sets every descriptor field to zero. The ten-argument constructor fills the
 * descriptor fields with null vectors and fresh false. Both forms delegate to a private
 * constructor that assigns every field.
 */
package app.monitor;

/**
 * One sensor reading: the motion values (gravity, geomagnetic, freshness) or, through the second
 * constructor, the sensor's descriptor (type, handle, range, resolution, power).
 */
public class SensorSnapshot {
    /**
     * Unlike the other fields these vectors are not final; they are null in the descriptor form.
     */
    public float[] gravity;
    public float[] geomagnetic;
    public final long timestamp;
    public final long delay;
    /**
     * Set only through the motion constructor; MotionRecorder uses it to swap a sample's timestamp
     * gap for its stored delay.
     */
    public final boolean fresh;
    public final int accuracy;
    public final int sensorType;
    public final int handle;
    public final int sampleCount;
    public final float maxRange;
    public final float resolution;
    public final long lastUpdate;
    public final float power;

    /**
     * Motion form: sensor type, handle, sample count, range, resolution, last update and power are
     * all zero.
     */
    public SensorSnapshot(float[] gravity, float[] geomagnetic, long timestamp, int accuracy, boolean fresh, long delay) {
        this(0, timestamp, 0, 0, 0f, 0f, accuracy, delay, 0L, 0f, gravity, geomagnetic, fresh);
    }

    /**
     * Descriptor form: with null gravity and geomagnetic vectors, this snapshot carries no
     * orientation data.
     */
    public SensorSnapshot(int sensorType, long timestamp, int handle, int sampleCount, float maxRange, float resolution, int accuracy, long delay, long lastUpdate, float power) {
        this(sensorType, timestamp, handle, sampleCount, maxRange, resolution, accuracy, delay, lastUpdate, power, null, null, false);
    }

    /**
     * Single assignment point for every field; the two public constructors differ only in which
     * arguments they pass as zero or null.
     */
    private SensorSnapshot(int sensorType, long timestamp, int handle, int sampleCount, float maxRange, float resolution, int accuracy, long delay, long lastUpdate, float power,
            float[] gravity, float[] geomagnetic, boolean fresh) {
        this.gravity = gravity;
        this.geomagnetic = geomagnetic;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.fresh = fresh;
        this.delay = delay;
        this.sensorType = sensorType;
        this.handle = handle;
        this.sampleCount = sampleCount;
        this.maxRange = maxRange;
        this.resolution = resolution;
        this.lastUpdate = lastUpdate;
        this.power = power;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    public long getDelay() {
        return this.delay;
    }

    public float[] getGravity() {
        return this.gravity;
    }

    public float[] getGeomagnetic() {
        return this.geomagnetic;
    }

    public boolean isFresh() {
        return this.fresh;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public float getResolution() {
        return this.resolution;
    }

    public float getMaxRange() {
        return this.maxRange;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    public int getAccuracy() {
        return this.accuracy;
    }

    public float getPower() {
        return this.power;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }
}
