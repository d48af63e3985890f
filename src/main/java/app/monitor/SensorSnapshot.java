package app.monitor;

public class SensorSnapshot {
    public float[] gravity;
    public float[] geomagnetic;
    public final long timestamp;
    public final long delay;
    public final boolean fresh;
    public final int accuracy;

    public SensorSnapshot(float[] gravity, float[] geomagnetic, long timestamp, int accuracy, boolean fresh, long delay) {
        this.gravity = gravity;
        this.geomagnetic = geomagnetic;
        this.timestamp = timestamp;
        this.accuracy = accuracy;
        this.fresh = fresh;
        this.delay = delay;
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

}
