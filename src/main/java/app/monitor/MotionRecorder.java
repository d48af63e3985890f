/*
 * Collects sensor snapshots pushed by a SensorMonitor and turns them into an AnalysisResult of
 * encoded orientation angles and inter-sample delays. start registers this recorder as the
 * monitor's observer, and update stores each snapshot, up to a cap of 128. update calls the
 * listener's onReady once 16 samples exist, and at the cap it stops the monitor and submits a
 * ComputeTask to a single-thread executor. getResult waits for that task or computes on the
 * caller's thread, and always returns a non-null result. The computing flag lets only one
 * computeResult run at a time, and reset clears samples, the pending task and the recorded index
 * so a new capture can begin.
 */
package app.monitor;

import android.app.Application;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.util.Pair;

import core.AnalysisResult;
import core.Logger;
import stats.MathUtil;
import stats.StatsUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class MotionRecorder implements Observer {
    public static int cancelGuard = 8289;
    public static int computeGuard = 4894;
    /**
     * Set once, when update finds 16 stored samples; reset leaves it unchanged.
     */
    public boolean ready;
    /**
     * Becomes true in start only after monitor.start reports success.
     */
    public boolean sensing;
    public static final AnalysisResult EMPTY_RESULT;
    /**
     * Raw list of SensorSnapshot objects; adds, clears and the copy in computeResult synchronize
     * on the list itself, while size() is read without the lock.
     */
    public final ArrayList samples = new ArrayList();
    public final SensorMonitor monitor;
    public final SnapshotListener listener;
    /**
     * Baseline time used as the "previous" timestamp for the first sample's delay; refreshed by
     * the constructor and by reset.
     */
    public long lastSampleTime;
    /**
     * Holds (sample index, gap to previous timestamp) pairs for fresh samples in insertion order;
     * it is filled by computeResult and read by getIndexText.
     */
    public final Set indexedTimes = Collections.synchronizedSet(new LinkedHashSet());
    /**
     * A single worker thread, so submitted compute tasks run one after another.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public Future task;
    /**
     * Guard flag: computeResult sets it with compareAndSet, and a second concurrent caller gets
     * null instead of computing.
     */
    public final AtomicBoolean computing = new AtomicBoolean(false);

    public MotionRecorder(Application application, SnapshotListener listener) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        this.lastSampleTime = SystemClock.uptimeMillis();
        this.monitor = new SensorMonitor(application, listener);
        this.listener = listener;
    }

    /**
     * Submits a new task only when none exists or the last one is cancelled or finished, so
     * repeated calls from update do not queue duplicate work; any submission failure is only
     * logged.
     */
    public final void startComputeTask() {
        try {
            if (this.task == null || this.task.isCancelled() || this.task.isDone()) {
                this.task = this.executor.submit(new ComputeTask());
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    /**
     * Iterates under the set's own lock, which Collections.synchronizedSet requires for manual
     * iteration; on any exception it logs and returns an empty string.
     */
    public String getIndexText() {
        try {
            StringBuilder builder = new StringBuilder();
            synchronized (this.indexedTimes) {
                Iterator iterator = this.indexedTimes.iterator();

                while (iterator.hasNext()) {
                    Pair entry = (Pair) iterator.next();
                    builder.append(entry.first);
                    builder.append("");
                    builder.append(entry.second);
                    builder.append("");
                }
            }

            if (builder.length() > 0) {
                // Drops the last appended character, and only when something was built.
                builder.deleteCharAt(builder.length() - 1);
            }

            return builder.toString();
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
            return "";
        }
    }

    /**
     * Prefers the background task's result, blocking until it finishes, and falls back to
     * computing on the calling thread when there is no task or it failed. If that local
     * computation returns null because another computation holds the flag, it waits on the task
     * once more. A still-null result becomes EMPTY_RESULT, so callers never see null.
     */
    public AnalysisResult getResult() {
        AnalysisResult result = null;

        try {
            if (this.task != null) {
                try {
                    result = (AnalysisResult) this.task.get();
                } catch (InterruptedException | ExecutionException e) {
                    Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
            }

            if (result == null) {
                // Only a new computation here records the index anew; a finished one's stays.
                this.indexedTimes.clear();
                result = this.computeResult();
                if (result == null && this.task != null) {
                    try {
                        result = (AnalysisResult) this.task.get();
                    } catch (InterruptedException | ExecutionException e) {
                        Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }
                }
            }
        } catch (Exception e) {
            Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
        }

        if (result == null) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""));
            result = EMPTY_RESULT;
        }

        return result;
    }

    public long getSampleCount() {
        return this.samples.size();
    }

    public boolean isSensing() {
        return this.sensing;
    }

    public boolean isSensorAvailable() {
        return this.monitor.isAccuracyWarned();
    }

    /**
     * Needs at least two samples, otherwise it returns EMPTY_RESULT at once. It works on a copy so
     * update can keep adding while it runs. It returns null only when another computation is
     * already in progress.
     */
    public final AnalysisResult computeResult() {
        if (this.samples != null && this.samples.size() > 1) {
            ArrayList copy;
            synchronized (this.samples) {
                copy = new ArrayList(this.samples);
            }

            if (!this.computing.compareAndSet(false, true)) {
                return null;
            } else {
                try {
                    long started = SystemClock.uptimeMillis();
                    // MathUtil.sampleCount decides how many entries to encode; the loop below
                    // stops at that count or at the end of the copy, and any array slots it does
                    // not reach stay 0.
                    int count = (int) MathUtil.sampleCount(copy.size());
                    float[] azimuths = new float[count];
                    float[] pitches = new float[count];
                    float[] rolls = new float[count];
                    float[] delays = new float[count];
                    float[] rotation = new float[9];
                    float[] inclination = new float[9];
                    float[] orientation = new float[3];
                    // The first sample's delay is measured from lastSampleTime, and each later one
                    // from the previous snapshot's timestamp.
                    long previousTime = this.lastSampleTime;
                    Iterator iterator = copy.iterator();
                    int index = 0;

                    while (iterator.hasNext()) {
                        SensorSnapshot snapshot = (SensorSnapshot) iterator.next();
                        // Builds the rotation matrix from the snapshot's gravity and geomagnetic
                        // vectors; when Android cannot compute one, the sample's four values are
                        // recorded as zeros.
                        boolean hasRotation = SensorManager.getRotationMatrix(rotation, inclination, snapshot.getGravity(), snapshot.getGeomagnetic());
                        if (hasRotation) {
                            SensorManager.getOrientation(rotation, orientation);
                            float azimuth = (float) Math.toDegrees(orientation[0]);
                            float pitch = (float) Math.toDegrees(orientation[1]);
                            float roll = (float) Math.toDegrees(orientation[2]);
                            // The azimuth is negated and wrapped into 0–360: an azimuth of 30°
                            // gives −30, stored as 330, and −45° gives 45.
                            float heading = azimuth * -1.0F;
                            if (heading < 0.0F) {
                                heading += 360.0F;
                            }

                            float invertedPitch = pitch * -1.0F;
                            azimuths[index] = heading;
                            pitches[index] = invertedPitch;
                            rolls[index] = roll;
                            // The default delay is the timestamp gap clamped at zero: previous
                            // 1000 and current 1020 give 20, and a timestamp earlier than the
                            // previous one gives 0.
                            long delay = Math.max(0L, snapshot.getTimestamp() - previousTime);
                            // For a fresh sample other than the first, the snapshot's own delay
                            // replaces the gap, and the raw gap is kept in indexedTimes. For
                            // example, a gap of 20 with getDelay 15 stores delay 15 and the pair
                            // (index, 20).
                            if (snapshot.isFresh() && index != 0) {
                                delay = Math.max(0L, snapshot.getDelay());
                                this.indexedTimes.add(new Pair(index, snapshot.getTimestamp() - previousTime));
                            }

                            delays[index] = delay;
                        } else {
                            azimuths[index] = pitches[index] = rolls[index] = delays[index] = 0.0F;
                        }

                        // The timestamp advances even for samples whose rotation failed, so the
                        // next gap is measured from this sample.
                        previousTime = snapshot.getTimestamp();
                        ++index;
                        if (index >= count) {
                            break;
                        }
                    }

                    Pair azimuthStats = StatsUtil.encode(azimuths);
                    Pair pitchStats = StatsUtil.encode(pitches);
                    Pair rollStats = StatsUtil.encode(rolls);
                    // Delays are encoded with an explicit base of 0 instead of through encode.
                    Pair delayStats = StatsUtil.encodeWithBase(delays, 0.0F);
                    String angles = (String) azimuthStats.first + "" + (String) pitchStats.first + "" + (String) rollStats.first;
                    Pair values = new Pair(angles, (String) delayStats.first);
                    // The checksum sums only the three angle encodings; the delay encoding's
                    // second value is not included.
                    long checksum = (Long) azimuthStats.second + (Long) pitchStats.second + (Long) rollStats.second;
                    long elapsed = SystemClock.uptimeMillis() - started;
                    Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + count + "" + copy.size());
                    Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + elapsed + StringDecoder.decode(""));
                    // The result carries the angle text and delay text as a pair, the checksum,
                    // and the number of entries encoded.
                    return new AnalysisResult(values, checksum, (long) count);
                } catch (Exception e) {
                    Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
                    ErrorLogger.logException(e);
                } finally {
                    // Cleared in finally, so a thrown exception cannot leave later calls returning
                    // null forever.
                    this.computing.set(false);
                }

                // Opaque guard: the counter starts at 0x131e, so this loop never runs.
                if ((MotionRecorder.computeGuard ^ 0x131e) != 0) {
                    while (true) {
                        int guard = MotionRecorder.computeGuard;
                        int shifted = guard + 156;
                        int next;
                        if (shifted != 8) {
                            if (shifted != 171) {
                                continue;
                            }
                            next = (guard ^ 0x1238) % 61;
                        } else {
                            next = guard >> 107 >> 28;
                        }
                        MotionRecorder.computeGuard = next;
                        break;
                    }
                }

                // Reached only after an exception in the computation, which gives callers the
                // empty result.
                return EMPTY_RESULT;
            }
        } else {
            return EMPTY_RESULT;
        }
    }

    /**
     * Order matters: the baseline and samples are reset first, then any running task is
     * interrupted, and the index is cleared last so a cancelled computation's entries do not
     * survive. The ready flag is not reset.
     */
    public void reset() {
        this.lastSampleTime = SystemClock.uptimeMillis();
        synchronized (this.samples) {
            this.samples.clear();
        }
        this.cancelTask();
        this.indexedTimes.clear();
    }

    /**
     * Starts sensing only while fewer than 128 samples are stored and no computation is running;
     * if the monitor fails to start, this recorder is not registered as an observer.
     */
    public void start() {
        if (this.samples.size() < 128 && !this.computing.get()) {
            try {
                if (!this.monitor.start()) {
                    Logger.error(StringDecoder.decode(""), StringDecoder.decode(""));
                    return;
                }

                this.sensing = true;
                this.monitor.addObserver(this);
            } catch (Exception e) {
                Logger.error(StringDecoder.decode(""), StringDecoder.decode(""), e);
                ErrorLogger.logException(e);
            }

        }
    }

    /**
     * Observers are removed even when monitor.stop throws, so no further snapshots reach update.
     */
    public void stop() {
        try {
            this.monitor.stop();
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }

        this.monitor.deleteObservers();
    }

    public boolean isReady() {
        return this.ready;
    }

    /**
     * Interrupts a task that is still running; the reference is dropped in every case, so the next
     * startComputeTask submits fresh work.
     */
    public final void cancelTask() {
        if (this.task != null) {
            if (!this.task.isCancelled()) {
                boolean done = this.task.isDone();
                // Opaque guard: the counter starts above the threshold, so this loop never runs.
                if (MotionRecorder.cancelGuard <= 8288) {
                    while (true) {
                        int guard = MotionRecorder.cancelGuard;
                        int shifted = guard + 39;
                        if (shifted != 76) {
                            if (shifted != 242) {
                                continue;
                            }
                        } else {
                            MotionRecorder.cancelGuard = (guard + guard >> 12) % 80;
                        }
                        MotionRecorder.cancelGuard = (MotionRecorder.cancelGuard >> 104) % 22;
                        break;
                    }
                }

                // The done state read above decides whether cancel(true) is needed.
                if (!done) {
                    this.task.cancel(true);
                }
            }

            this.task = null;
        }

    }

    /**
     * Null data is ignored. When 128 samples are already stored, the incoming snapshot is dropped,
     * the monitor is stopped and computation is started. onReady fires when the 17th snapshot
     * arrives, because the check runs before the add and 16 samples are then present.
     */
    @Override
    public void update(Observable observable, Object data) {
        if (data != null) {
            try {
                if (this.samples.size() >= 128) {
                    com.cyberfend.cyfsecurity.b_2.w().l0();
                    this.stop();
                    this.startComputeTask();
                } else {
                    if (this.samples.size() >= 16 && !this.ready) {
                        this.ready = true;
                        this.listener.onReady();
                    }

                    SensorSnapshot snapshot = (SensorSnapshot) data;
                    synchronized (this.samples) {
                        this.samples.add(snapshot);
                    }

                }
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
                ErrorLogger.logException(e);
            }

        }
    }

    static {
        // Shared fallback result with a zero checksum and a zero count, returned whenever nothing
        // could be computed.
        EMPTY_RESULT = new AnalysisResult(new Pair("", ""), 0L, 0L);
    }

    /**
     * Callable wrapper that runs computeResult on the executor thread, so the guard and sample
     * copy behave as for a direct call.
     */
    public class ComputeTask implements Callable {
        @Override
        public AnalysisResult call() {
            return MotionRecorder.this.computeResult();
        }
    }
}
