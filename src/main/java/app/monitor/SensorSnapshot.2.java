package app.monitor;

public class SensorSnapshot {
    public final int sensorType;
    public final int handle;
    public final int sampleCount;
    public final float maxRange;
    public final float resolution;
    public final int accuracy;
    public final long timestamp;
    public final long delay;
    public final long lastUpdate;
    public final float power;

    public SensorSnapshot(int sensorType, long timestamp, int handle, int sampleCount, float maxRange, float resolution, int accuracy, long delay, long lastUpdate, float power) {
        this.sensorType = sensorType;
        this.handle = handle;
        this.sampleCount = sampleCount;
        this.maxRange = maxRange;
        this.resolution = resolution;
        this.accuracy = accuracy;
        this.timestamp = timestamp;
        this.delay = delay;
        this.lastUpdate = lastUpdate;
        this.power = power;
    }

    public long getTimestamp() {
        return this.timestamp;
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

    public long getDelay() {
        return this.delay;
    }

    public float getPower() {
        return this.power;
    }

    public long getLastUpdate() {
        return this.lastUpdate;
    }


}
