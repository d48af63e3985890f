package app.memory;

import monitoring.Logger;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import util.MemoryConverter;
import util.MemoryProbe;
import util.MemoryUnit;

import model.MemoryMetric;

/**
 * Class representing all memory metrics collected or to be collected.
 * It is responsible for scheduling memory metric collections.
 * It also handles interval changes and cancels any scheduled collection tasks accordingly.
 */
public class MemoryCollector {
    /**
     * Metrics are appended from the executor thread, so a concurrent queue lets other threads
     * drain it without locking.
     */
    public final ConcurrentLinkedQueue metrics;
    public final ScheduledExecutorService executor;
    public ScheduledFuture scheduledFuture = null;
    public final Runtime runtime;
    /**
     * -1 means no periodic collection is running. stopCollection restores it.
     */
    public long interval = -1;
    public static final Logger LOG = Logger.getInstance();

    public MemoryCollector() {
        // A single-thread executor runs one-off and periodic collections one at a time, never
        // concurrently.
        this(Executors.newSingleThreadScheduledExecutor(), Runtime.getRuntime());
    }

    /**
     * Starts periodic collection with the given interval, restarting it if the interval changed.
     *
     * @param newInterval desired interval in milliseconds
     */
    public void updateInterval(long newInterval, MemoryProbe probe) {
        // scheduleAtFixedRate rejects a period of zero or less, so such intervals are ignored and
        // any running collection keeps its old rate.
        if (isNonPositive(newInterval)) {
            //Do nothing if the interval is non-positive
            return;
        }
        // Asking again with the same interval while a collection runs is a no-op, not a restart.
        if (scheduledFuture == null) {
            //No collection is scheduled, so start a new one
            startPeriodicCollection(newInterval, probe);
        } else if (interval != newInterval) {
            //Stopping the current collection so we can start a new one with the given interval
            stopCollection();
            startPeriodicCollection(newInterval, probe);
        }
    }

    /**
     * Cancels the scheduled periodic collection, if any.
     */
    public void stopCollection() {
        if (scheduledFuture == null) {
            return;
        }
        // cancel(false) lets a collection that is already running finish, so one more metric may
        // be queued after this returns.
        scheduledFuture.cancel(false);
        scheduledFuture = null;
        interval = -1;
    }

    /**
     * Collects one memory metric.
     */
    public void collectOnce(MemoryProbe probe) {
        scheduleOnce(probe);
    }

    /**
     * Gets the used heap memory.
     *
     * @return The used heap memory.
     */
    public final int getUsedMemory() {
        // Used heap is allocated minus free. For example, 64 MB total and 20 MB free gives 44 MB
        // used.
        long used = runtime.totalMemory() - runtime.freeMemory();

        return MemoryConverter.toInt(MemoryUnit.BYTES.convert(used));
    }

    public final MemoryMetric createMetric(MemoryProbe probe) {
        // A null probe yields no metric, and the scheduled tasks then skip adding to the queue.
        if(probe == null) {
            return null;
        }
        long timestamp = probe.getTimestamp();
        return (MemoryMetric) MemoryMetric.newBuilder()
                .setTimestamp(timestamp)
                .setUsedMemory(getUsedMemory())
                .build();
    }

    /**
     * Final helper function containing collection logic. Schedules a task that collects memory and attempts to store the
     * memory metric.
     *
     */
    public final synchronized void scheduleOnce(MemoryProbe probe) {
        try {
            // Zero delay means it runs as soon as the executor thread is free.
            executor.schedule(() -> {
                MemoryMetric metric = createMetric(probe);

                if(metric != null) {
                    metrics.add(metric);
                }
            }, 0, TimeUnit.MILLISECONDS);
        } catch(RejectedExecutionException e) {
            LOG.log("Unable to collect Memory Metric: " + e.getMessage());
        }
    }

    /**
     * Collects at a fixed rate; each collected metric is added to the queue.
     *
     * @param interval the interval in milliseconds between each collection.
     */
    public final synchronized void startPeriodicCollection(long interval, MemoryProbe probe) {
        this.interval = interval;

        try {
            // Zero initial delay collects the first metric immediately, then once every interval
            // ms.
            scheduledFuture = executor.scheduleAtFixedRate(() -> {
                MemoryMetric metric = createMetric(probe);

                if(metric != null) {
                    metrics.add(metric);
                }
            }, 0, interval, TimeUnit.MILLISECONDS);
        } catch(RejectedExecutionException e) {
            LOG.log("Unable to start collecting Memory Metrics: " + e.getMessage());
        }
    }

    /**
     * Zero counts as non-positive.
     */
    public static boolean isNonPositive(long x) {
        return x <= 0;
    }

    public MemoryCollector(ScheduledExecutorService executor, Runtime runtime) {
        this.executor = executor;
        this.metrics = new ConcurrentLinkedQueue();
        this.runtime = runtime;
    }


}
