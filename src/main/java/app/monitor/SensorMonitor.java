/*
 * Reads accelerometer, gravity and magnetometer events on its own HandlerThread and publishes
 * paired readings to its observers as SensorSnapshot objects. start picks the sensors and
 * registers this listener through a handler on the new thread. If registration falls short, start
 * reports FAILURE to the SnapshotListener and calls stop, which unregisters whatever was
 * registered and quits the thread. onSensorChanged keeps the latest vector of each kind and, once
 * a motion reading and a magnetic reading are both waiting, emits one snapshot and resets the
 * ready flags. The class shares state with SessionTimer: it sets phase and reads and clears
 * eventCount.
 */
package app.monitor;

import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Observable;

import fr.Logger;

public class SensorMonitor extends Observable implements SensorEventListener {
    /**
     * Receives a FAILURE result from start when sensor registration falls short. It is checked for
     * null before use.
     */
    public final SnapshotListener listener;

    public Sensor accelerometer;
    public boolean accelReady = false;

    public Sensor magnetometer;
    public boolean magRegistered = false;
    public boolean magReady = false;

    public Sensor gravitySensor;
    public boolean gravityRegistered = false;

    /**
     * Uptime of the last published snapshot, or of the last start. It drives the 100 ms throttle
     * and the snapshot's delta.
     */
    public long lastSampleTime = 0;
    /**
     * Latest accelerometer or gravity vector, replaced by a clone on each event.
     */
    public float[] accelValues = new float[3];
    public float[] magValues = new float[3];

    public static String sourceName;
    public static String logTag;

    static {
        initStrings(false);
    }

    public static String failedRegistrationMessage;
    public static String threadPrefix;
    public static String alreadyStartedMessage;
    public static String alreadyRunningMessage;
    public static String noSensorsMessage;
    public static String accuracyWarning;
    public static String missingAccelMessage;
    public static String missingGravityMessage;
    public static String missingMagMessage;
    public static String threadName;

    public HandlerThread sensorThread;
    public static String noLooperMessage;
    public static String stopThreadMessage;
    public SensorManager sensorManager;
    public boolean accuracyWarned = false;
    public static String initErrorMessage;
    public static String exceptionMessage;
    /**
     * True from start until the first snapshot is published, and passed into that snapshot.
     */
    public boolean firstSample = true;
    public static String sensorService;
    public boolean accelRegistered = false;

    public SensorMonitor(Application app, SnapshotListener listener) {
        this.listener = listener;
        try {
            // The service name is assigned by initStrings from the static block before any
            // instance exists. If app or its context is null, the exception is logged and recorded
            // and sensorManager stays null.
            this.sensorManager = (SensorManager) app.getApplicationContext().getSystemService(sensorService);
        } catch (NullPointerException e) {
            Logger.d(logTag, initErrorMessage, e);
            ErrorLogger.logException(e);
        }
    }

    public boolean isAccuracyWarned() {
        return this.accuracyWarned;
    }

    public synchronized boolean start() {
        // Either guard makes a repeated call return true without registering again. Because the
        // method is synchronized with stop, the two never interleave.
        if (this.sensorThread != null && this.sensorThread.isAlive()) {
            Logger.warn(logTag, alreadyRunningMessage);
            return true;
        }
        if (this.accelRegistered || this.magRegistered || this.gravityRegistered) {
            Logger.warn(logTag, alreadyStartedMessage);
            return true;
        }

        this.accelerometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        this.magnetometer = this.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);

        // Returns here only when both sensors are missing. If just one is missing, the check after
        // registration decides: a missing magnetometer fails there, while a missing accelerometer
        // is covered when gravity registers.
        if (this.accelerometer == null && this.magnetometer == null) {
            Logger.d(logTag, noSensorsMessage);
            return false;
        }

        this.sensorThread = new HandlerThread(threadName);
        this.sensorThread.start();

        Looper looper = this.sensorThread.getLooper();
        // getLooper waits for the new thread to prepare its looper and returns null only if the
        // thread has already quit.
        if (looper == null) {
            Logger.d(logTag, noLooperMessage);
            return false;
        }

        // Sensor callbacks arrive through this handler, so onSensorChanged and the observers run
        // on the sensor thread.
        Handler handler = new Handler(looper);
        Logger.d(logTag, threadPrefix + Thread.currentThread());

        if (this.accelerometer != null) {
            this.accelRegistered = this.sensorManager.registerListener(this, this.accelerometer, SensorManager.SENSOR_DELAY_GAME, handler);
        }

        if (this.magnetometer != null) {
            this.magRegistered = this.sensorManager.registerListener(this, this.magnetometer, SensorManager.SENSOR_DELAY_GAME, handler);
        }

        this.gravitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_GRAVITY);
        if (this.gravitySensor != null) {
            this.gravityRegistered = this.sensorManager.registerListener(this, this.gravitySensor, SensorManager.SENSOR_DELAY_GAME, handler);
        }

        // gravity readings take the accelerometer's place when available
        if (this.gravityRegistered) {
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.accelRegistered = false;
            // phase tells SessionTimer which source feeds the motion slot: 1 for gravity, 0 for
            // the accelerometer.
            SessionTimer.phase = 1;
        } else {
            SessionTimer.phase = 0;
        }

        // Resets per-run state so the run's first snapshot is flagged and its delta is measured
        // from this start.
        this.firstSample = true;
        this.lastSampleTime = SystemClock.uptimeMillis();

        // Passes only with the magnetometer plus either gravity or the accelerometer registered.
        // Example: gravity and magnetometer registered passes. Accelerometer alone, with no
        // magnetometer, reports FAILURE, stops and returns false.
        if ((!this.accelRegistered && !this.gravityRegistered) || !this.magRegistered) {
            Logger.d(logTag, failedRegistrationMessage);
            if (!this.accelRegistered && !this.gravityRegistered) {
                Logger.d(logTag, missingAccelMessage);
            } else if (!this.gravityRegistered) {
                Logger.d(logTag, missingGravityMessage);
            }
            if (!this.magRegistered) {
                Logger.d(logTag, missingMagMessage);
            }
            SnapshotListener listener = this.listener;
            if (listener != null) {
                listener.onResult(sourceName, result.ResultCode.FAILURE);
            }
            // Unregisters whichever sensors did register and quits the thread, so a later start
            // can begin again.
            stop();
            return false;
        }

        return true;
    }

    public synchronized void stop() {
        Logger.d(logTag, stopThreadMessage + Thread.currentThread());

        // Each sensor is unregistered only if its flag is set, and its reference is then cleared.
        // An accelerometer that gravity replaced keeps its reference.
        if (this.magRegistered && this.magnetometer != null) {
            this.sensorManager.unregisterListener(this, this.magnetometer);
            this.magRegistered = false;
            this.magnetometer = null;
        }

        if (this.gravityRegistered && this.gravitySensor != null) {
            this.sensorManager.unregisterListener(this, this.gravitySensor);
            this.gravityRegistered = false;
            this.gravitySensor = null;
        }

        if (this.accelRegistered && this.accelerometer != null) {
            this.sensorManager.unregisterListener(this, this.accelerometer);
            this.accelRegistered = false;
            this.accelerometer = null;
        }

        // Clearing this lets the unreliable-accuracy warning be logged again in the next run.
        this.accuracyWarned = false;

        if (this.sensorThread != null && this.sensorThread.isAlive()) {
            // quitSafely lets messages already due run before the looper ends. Clearing the
            // reference lets start create a fresh thread.
            this.sensorThread.quitSafely();
            this.sensorThread = null;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        try {
            long uptimeMillis = SystemClock.uptimeMillis();
            // Logs the warning at most once per run, on the first event whose accuracy is
            // unreliable.
            if (!this.accuracyWarned && event.accuracy == SensorManager.SENSOR_STATUS_UNRELIABLE) {
                Logger.warn(logTag, accuracyWarning);
                this.accuracyWarned = true;
            }

            switch (event.sensor.getType()) {
                case Sensor.TYPE_ACCELEROMETER:
                case Sensor.TYPE_GRAVITY:
                    // Gravity and accelerometer share one slot, so the snapshot carries whichever
                    // reported last.
                    this.accelValues = event.values.clone();
                    this.accelReady = true;
                    break;
                case Sensor.TYPE_MAGNETIC_FIELD:
                    this.magValues = event.values.clone();
                    this.magReady = true;
                    break;
            }

            // publish once both readings are in, at most every 100 ms unless forced
            if (this.accelReady && this.magReady && (uptimeMillis - this.lastSampleTime >= 100 || SessionTimer.eventCount == 1)) {
                boolean wasGravityReceived = false;
                // Any nonzero eventCount gives the snapshot type 2, otherwise 1. The count is then
                // cleared, so only this snapshot reflects it.
                boolean gravityFlag = SessionTimer.eventCount != 0;
                long deltaTime = uptimeMillis - this.lastSampleTime;
                this.lastSampleTime = uptimeMillis;
                if (gravityFlag) {
                    wasGravityReceived = true;
                }
                SessionTimer.eventCount = 0;

                // Without setChanged, Observable.notifyObservers does nothing. Observers run
                // synchronously inside this call.
                setChanged();
                // The current arrays are handed over as they are. Each later event stores a new
                // clone, so it doesn't overwrite them.
                notifyObservers(new SensorSnapshot(
                        this.accelValues,
                        this.magValues,
                        this.lastSampleTime,
                        wasGravityReceived ? 2 : 1,
                        this.firstSample,
                        deltaTime
                ));
                // Both flags reset, so the next snapshot needs a fresh reading from each side.
                this.accelReady = false;
                this.magReady = false;
                this.firstSample = false;
            }

        } catch (OutOfMemoryError e) {
            // OutOfMemoryError is not an Exception, so it needs its own catch. It is only logged,
            // not recorded in ErrorLogger.
            Logger.d(logTag, e.getMessage());
        } catch (Exception e2) {
            Logger.warn(logTag, exceptionMessage, e2);
            ErrorLogger.logException(e2);
        }
    }

    public static void initStrings(boolean cipherValues) {
        // Both argument values end with every message field assigned from StringDecoder.decode;
        // true just runs the same assignments twice.
        if (cipherValues) initStrings(false);

        logTag = StringDecoder.decode("");
        threadPrefix = StringDecoder.decode("");
        exceptionMessage = StringDecoder.decode("");
        missingMagMessage = StringDecoder.decode("");
        accuracyWarning = StringDecoder.decode("");
        missingAccelMessage = StringDecoder.decode("");
        missingGravityMessage = StringDecoder.decode("");
        alreadyRunningMessage = StringDecoder.decode("");
        sourceName = StringDecoder.decode("");
        noSensorsMessage = StringDecoder.decode("");
        sensorService = StringDecoder.decode("");
        initErrorMessage = StringDecoder.decode("");
        failedRegistrationMessage = StringDecoder.decode("");
        alreadyStartedMessage = StringDecoder.decode("");
        stopThreadMessage = StringDecoder.decode("");
        threadName = StringDecoder.decode("");
        noLooperMessage = StringDecoder.decode("");
    }
}
