/*
 * Buffers motion samples that a SensorTracker publishes to this observer and turns them into one
 * summarized AnalysisResult. update appends each sample under the list's lock. Once 16 samples are
 * held it fires onReady one time. At 128 samples it stops tracking and submits analyze to a
 * single-thread executor. analyze copies the buffer, summarizes nine sample channels plus
 * inter-sample time deltas, and records gaps. An AtomicBoolean ensures that only one analysis runs
 * at a time. getResult waits for the background future or runs analyze inline, and it falls back
 * to emptyResult. reset empties the buffer, the gaps and the pending future, so a new collection
 * can start.
 */
package app.monitor;

import android.app.Application;
import android.os.SystemClock;
import android.util.Pair;

import com.cyberfend.cyfsecurity.SecurityCore;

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

import stats.MathUtil;
import stats.StatsUtil;
import support.AnalysisResult;
import support.Logger;

/** Collects samples from the tracker and analyzes them in the background. */
public class SampleCollector implements Observer {
    /**
     * Returned when there are fewer than two samples, when analysis throws, or when getResult
     * obtains nothing.
     */
    public static final AnalysisResult emptyResult = new AnalysisResult(new Pair("", ""), 0L, 0L);
    /**
     * Read and rewritten only by the counter block at the end of analyze.
     */
    public static int rateA = 0x179d;
    public static int rateB = 0x125e;
    /**
     * Adds, clears and copies synchronize on this list; size() is read without the lock.
     */
    public final ArrayList<MotionSample> samples = new ArrayList<>();
    /**
     * Held true for the length of one analyze run, so a concurrent call returns null. start also
     * refuses to begin while it is set.
     */
    public final AtomicBoolean analyzing = new AtomicBoolean(false);
    public final SensorTracker store;
    public final SnapshotListener listener;
    /**
     * Holds the sample index and raw time gap of each flagged sample, in insertion order and
     * without duplicates. It accumulates across analyses until getResult or reset clears it.
     */
    public final Set<Pair<Integer, Long>> gaps = Collections.synchronizedSet(new LinkedHashSet());
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Future of the background analysis; it is null before scheduleAnalysis runs and after
     * cancelPending.
     */
    public Future<AnalysisResult> pending;
    public boolean started;
    /**
     * Serves as the previous timestamp for the first sample's delta; set at construction and by
     * reset.
     */
    public long lastUptime;
    /**
     * Set once 16 samples are held so onReady fires a single time; reset does not clear it.
     */
    public boolean ready;

    public SampleCollector(Application application, SnapshotListener listener) {
        Logger.i(StringDecoder.decode(""), StringDecoder.decode(""));
        this.lastUptime = SystemClock.uptimeMillis();
        this.store = new SensorTracker(application, listener);
        this.listener = listener;
    }

    public static AnalysisResult runAnalysis(SampleCollector collector) {
        return collector.analyze();
    }

    @Override
    public void update(Observable observable, Object data) {
        if (data == null) {
            return;
        }
        try {
            // At 128 samples, each further update stops tracking and schedules analysis instead of
            // storing. The sample that triggers this is dropped, so the buffer stays at 128.
            if (this.samples.size() >= 128) {
                SecurityCore.instance().flush();
                stop();
                scheduleAnalysis();
                return;
            }
            // The size is checked before adding, so onReady fires on the update that arrives when
            // 16 samples are already held, which is the 17th sample.
            if (this.samples.size() >= 16 && !this.ready) {
                this.ready = true;
                this.listener.onReady();
            }
            // A payload that is not a MotionSample throws ClassCastException, which the catch
            // below logs.
            MotionSample sample = (MotionSample) data;
            synchronized (this.samples) {
                this.samples.add(sample);
            }
        } catch (Exception e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
        }
    }

    public String describeGaps() {
        try {
            StringBuilder builder = new StringBuilder();
            // Iterating a synchronized set needs this manual lock; otherwise a concurrent add from
            // analyze could throw ConcurrentModificationException.
            synchronized (this.gaps) {
                for (Pair<Integer, Long> gap : this.gaps) {
                    builder.append(gap.first);
                    builder.append("");
                    builder.append(gap.second);
                    builder.append("");
                }
            }
            // With no gaps the builder is empty and the deletion is skipped, so an empty string is
            // returned.
            if (builder.length() > 0) {
                builder.deleteCharAt(builder.length() - 1);
            }
            return builder.toString();
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
            // Any failure yields an empty string rather than an exception.
            return "";
        }
    }

    public AnalysisResult getResult() {
        AnalysisResult result = null;
        try {
            // Blocks until the background analysis finishes. An interrupted or failed wait leaves
            // result null, and the code then tries an inline run.
            Future<AnalysisResult> future = this.pending;
            if (future != null) {
                try {
                    result = future.get();
                } catch (InterruptedException | ExecutionException ex) {
                    Logger.w(StringDecoder.decode(""), StringDecoder.decode("") + ex.getMessage());
                }
            }
            if (result == null) {
                // Only a new analysis here records the gaps anew; a finished one's stay.
                this.gaps.clear();
                result = analyze();
                if (result == null) {
                    // analyze returns null only while another analysis holds the flag, so waiting
                    // on the pending future picks up that run's result.
                    Future<AnalysisResult> retry = this.pending;
                    if (retry != null) {
                        try {
                            result = retry.get();
                        } catch (InterruptedException | ExecutionException ex) {
                            Logger.w(StringDecoder.decode(""), StringDecoder.decode("") + ex.getMessage());
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
        }
        if (result == null) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""));
            result = emptyResult;
        }
        return result;
    }

    public long getSampleCount() {
        return this.samples.size();
    }

    public boolean isStarted() {
        return this.started;
    }

    public boolean isSupported() {
        return this.store.isSupported();
    }

    public final AnalysisResult analyze() {
        ArrayList<MotionSample> current = this.samples;
        // With fewer than two samples, no work is done and emptyResult is returned.
        if (current != null && current.size() > 1) {
            ArrayList<MotionSample> list;
            synchronized (this.samples) {
                // The copy is taken under the lock, so the summaries see a stable snapshot while
                // update keeps appending.
                list = new ArrayList<>(this.samples);
            }
            // Only one caller wins the flag. The loser gets null, which getResult treats as a
            // signal to wait on the pending future.
            if (!this.analyzing.compareAndSet(false, true)) {
                return null;
            }
            try {
                long startUptime = SystemClock.uptimeMillis();
                // The loop below stops at whichever comes first: the end of the snapshot or this
                // bounded count.
                int count = (int) MathUtil.boundedSize(list.size());
                float[] x1Values = new float[count];
                float[] y1Values = new float[count];
                float[] z1Values = new float[count];
                float[] x2Values = new float[count];
                float[] y2Values = new float[count];
                float[] z2Values = new float[count];
                float[] x3Values = new float[count];
                float[] y3Values = new float[count];
                float[] z3Values = new float[count];
                float[] deltas = new float[count];
                long previous = this.lastUptime;
                Iterator<MotionSample> iterator = list.iterator();
                int index = 0;
                while (iterator.hasNext()) {
                    MotionSample sample = iterator.next();
                    x1Values[index] = sample.getX1();
                    y1Values[index] = sample.getY1();
                    z1Values[index] = sample.getZ1();
                    x2Values[index] = sample.getX2();
                    y2Values[index] = sample.getY2();
                    z2Values[index] = sample.getZ2();
                    x3Values[index] = sample.getX3();
                    y3Values[index] = sample.getY3();
                    z3Values[index] = sample.getZ3();
                    // The delta is the time since the previous sample, or since lastUptime for the
                    // first sample, clamped at zero. Example: previous 1000 and timestamp 1030
                    // give 30; a timestamp of 990 gives 0.
                    long delta = Math.max(0L, sample.getTimestamp() - previous);
                    // For a flagged sample past index 0, the sample's own delta replaces the
                    // computed one, and the unclamped difference is recorded. Example: index 5,
                    // previous 2000 and timestamp 2500 add (5, 500) to gaps.
                    if (sample.isAfterGap() && index != 0) {
                        delta = Math.max(0L, sample.getDelta());
                        this.gaps.add(new Pair<>(index, sample.getTimestamp() - previous));
                    }
                    deltas[index] = delta;
                    SystemClock.uptimeMillis();
                    sample.getTimestamp();
                    // previous advances to every sample's timestamp, gap or not, so each delta is
                    // measured from the sample just before it.
                    previous = sample.getTimestamp();
                    index++;
                    if (index >= count) {
                        break;
                    }
                }
                // Each summary is used as a Pair with a String first and a Long second. A
                // different shape makes the casts below throw, and the catch logs it.
                Pair x1Stats = StatsUtil.summarize(x1Values);
                Pair y1Stats = StatsUtil.summarize(y1Values);
                Pair z1Stats = StatsUtil.summarize(z1Values);
                Pair x2Stats = StatsUtil.summarize(x2Values);
                Pair y2Stats = StatsUtil.summarize(y2Values);
                Pair z2Stats = StatsUtil.summarize(z2Values);
                Pair x3Stats = StatsUtil.summarize(x3Values);
                Pair y3Stats = StatsUtil.summarize(y3Values);
                Pair z3Stats = StatsUtil.summarize(z3Values);
                // Only the string half of the delta summary is kept; its numeric half is not added
                // to total.
                Pair deltaStats = StatsUtil.summarizeRelative(deltas, 0.0F);
                String features = (String) x1Stats.first + "" + (String) y1Stats.first + "" + (String) z1Stats.first + ""
                        + (String) x2Stats.first + "" + (String) y2Stats.first + "" + (String) z2Stats.first + ""
                        + (String) x3Stats.first + "" + (String) y3Stats.first + "" + (String) z3Stats.first;
                Pair<String, String> encoded = new Pair<>(features, (String) deltaStats.first);
                // The total is the sum of the nine channel summaries' Long parts.
                long total = (Long) x1Stats.second + (Long) y1Stats.second + (Long) z1Stats.second + (Long) x2Stats.second
                        + (Long) y2Stats.second + (Long) z2Stats.second + (Long) x3Stats.second + (Long) y3Stats.second
                        + (Long) z3Stats.second;
                long elapsed = SystemClock.uptimeMillis() - startUptime;
                Logger.i(StringDecoder.decode(""),
                        StringDecoder.decode("") + count + "" + list.size());
                Logger.i(StringDecoder.decode(""), StringDecoder.decode("") + elapsed + StringDecoder.decode(""));
                return new AnalysisResult(encoded, total, (long) count);
            } catch (Exception e) {
                Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
                ErrorLogger.logException(e);
            } finally {
                // Released in finally, so a failed run does not block later analyses or start().
                this.analyzing.set(false);
            }
            // Scrambles the rate counters; skipped while rateB keeps its initial value.
            if ((rateB ^ 0x125e) != 0) {
                if (rateA <= 6044) {
                    while (true) {
                        int seedA = rateA;
                        int i = seedA + 130;
                        if (i != 67) {
                            if (i == 166) {
                                break;
                            }
                            if (i != 286) {
                                if (i != 396) {
                                    continue;
                                }
                                while (true) {
                                    rateA = (rateA + seedA ^ 0xadf) * 115;
                                }
                            }
                        } else {
                            rateA = (seedA >> 62 ^ 0xccf) >> 98;
                        }
                        rateA = (rateA ^ 0x1c4d) % 117;
                        break;
                    }
                    rateA = (rateA * 30 ^ 0xa35) % 103;
                }
                while (true) {
                    int seedB = rateB;
                    int i = seedB + 117;
                    if (i != 74) {
                        if (i != 100) {
                            continue;
                        }
                        rateB = seedB % 9 % 5;
                        if ((rateA ^ 0x179d) != 0) {
                            while (true) {
                                int seedA = rateA;
                                int j = seedA + 117;
                                if (j != 73) {
                                    if (j != 224) {
                                        if (j != 401) {
                                            if (j != 506) {
                                                continue;
                                            }
                                            while (true) {
                                                rateA = (rateA ^ 0x10cb) * 61;
                                            }
                                        }
                                        break;
                                    }
                                } else {
                                    rateA = seedA + seedA + seedA >> 93;
                                }
                                rateA = (rateA ^ 0xe8a) >> 28 ^ 0xf6a;
                                break;
                            }
                            while (true) {
                                rateA *= 380;
                            }
                        }
                        break;
                    }
                    while (true) {
                        rateB = (rateB >> 71) * 59 % 79;
                    }
                }
            }
            // Reached only after an exception, so the caller gets the empty result instead of
            // null.
            return emptyResult;
        }
        return emptyResult;
    }

    public void reset() {
        // Sets a new base for the first sample's delta in the next collection.
        this.lastUptime = SystemClock.uptimeMillis();
        synchronized (this.samples) {
            this.samples.clear();
        }
        // Dropping the pending future keeps getResult from returning an analysis of the cleared
        // samples. The ready and started flags keep their values.
        cancelPending();
        this.gaps.clear();
    }

    public void start() {
        // Refuses to start while the buffer is full or an analysis is running.
        if (this.samples.size() >= 128 || this.analyzing.get()) {
            return;
        }
        try {
            if (!this.store.startTracking()) {
                Logger.e(StringDecoder.decode(""), StringDecoder.decode(""));
            } else {
                this.started = true;
                // Subscribes only after tracking starts successfully. stop does not reset started.
                this.store.addObserver(this);
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
        }
    }

    public void stop() {
        try {
            this.store.stop();
        } catch (Exception e) {
            Logger.w(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
        // Runs even if stopping throws, so no further samples reach update.
        this.store.deleteObservers();
    }

    public boolean isReady() {
        return this.ready;
    }

    public final void scheduleAnalysis() {
        try {
            Future<AnalysisResult> future = this.pending;
            // Submits a new task only when no live future exists. Repeated calls from update past
            // 128 samples therefore keep one queued or running analysis instead of piling up
            // duplicates.
            if (future == null || future.isCancelled() || this.pending.isDone()) {
                this.pending = this.executor.submit(new AnalyzeTask());
            }
        } catch (Exception e) {
            Logger.e(StringDecoder.decode(""), StringDecoder.decode(""), e);
        }
    }

    public final void cancelPending() {
        Future<AnalysisResult> future = this.pending;
        if (future != null) {
            if (!future.isCancelled() && !this.pending.isDone()) {
                // cancel(true) may interrupt an analysis already running on the executor thread.
                this.pending.cancel(true);
            }
            // Cleared even when the future had already finished, so getResult then analyzes
            // inline.
            this.pending = null;
        }
    }

    /**
     * Runs analyze for the enclosing collector on the executor thread.
     */
    public class AnalyzeTask implements Callable<AnalysisResult> {
        @Override
        public AnalysisResult call() {
            return SampleCollector.runAnalysis(SampleCollector.this);
        }
    }
}
