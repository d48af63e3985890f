/*
 * Records touch input from a window by wrapping its callback in an OsOverride and observing the
 * TouchEvents it publishes. update turns events into TouchSample objects under two separate caps
 * of 50: one for action-1 events, with one sample per pointer, and one for all other actions. When
 * both caps are reached, a background task builds a snapshot: a Pair of the concatenated sample
 * text and a long checksum. awaitSnapshot returns that snapshot or builds one on the caller's
 * thread. The building flag is shared by buildSnapshot and update, so events arriving during a
 * build are dropped. reset clears counts, samples and the pending task.
 */
package app.monitor;

import android.os.SystemClock;
import android.util.Pair;
import android.view.Window;

import core.Logger;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

public class TouchRecorder implements Observer {
    public static int snapshotGuard = 3288;
    /**
     * Number of samples taken from action-1 events, one per pointer, capped at 50.
     */
    public int touchCount;
    /**
     * Number of samples taken from events with any other action, capped at 50.
     */
    public int multiTouchCount;
    /**
     * Counts every TouchEvent seen while no build is running, including events rejected by the
     * caps.
     */
    public long eventCount;
    /**
     * Each sample's time is the offset from this value. It advances to the event time of each
     * accepted event and starts at the uptime when attach or reset runs.
     */
    public long lastEventTime = 0L;
    public ArrayList events = new ArrayList();
    /**
     * Built for Locale.US, so formatted coordinates do not change with the device's locale.
     */
    public DecimalFormat formatter;
    public Future task;
    public AtomicBoolean building;
    public static final Locale locale = Locale.US;

    public TouchRecorder() {
        this.building = new AtomicBoolean(false);
        DecimalFormat format = (DecimalFormat) NumberFormat.getNumberInstance(locale);
        this.formatter = format;
        format.applyPattern("");
    }

    /**
     * Uses a fresh one-thread pool per task; shutdown right after submit lets that thread end once
     * the task finishes, without rejecting it.
     */
    public final void startSnapshotTask() {
        try {
            if (this.task == null || this.task.isCancelled() || this.task.isDone()) {
                ExecutorService service = Executors.newFixedThreadPool(1);
                this.task = service.submit(new TouchSnapshotTask());
                service.shutdown();
            }
        } catch (Exception e) {
            ErrorLogger.logException(e);
        }
    }

    public int getTouchCount() {
        return this.touchCount;
    }

    /**
     * Synchronized so concurrent callers wait in turn. It follows the same task-then-local
     * fallback as MotionRecorder.getResult, but it can return null when another build holds the
     * flag and no task exists.
     */
    public Pair awaitSnapshot() {
        Pair snapshot = null;
        synchronized (this) {
            if (this.task != null) {
                try {
                    snapshot = (Pair) this.task.get();
                } catch (InterruptedException e) {
                    Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                } catch (ExecutionException e) {
                    Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                }
            }

            if (snapshot == null) {
                snapshot = this.buildSnapshot();
                if (snapshot == null && this.task != null) {
                    try {
                        snapshot = (Pair) this.task.get();
                    } catch (InterruptedException e) {
                        Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    } catch (ExecutionException e) {
                        Logger.warn(StringDecoder.decode(""), StringDecoder.decode("") + e.getMessage());
                    }
                }
            }
        }

        return snapshot;
    }

    public long getEventCount() {
        return this.eventCount;
    }

    public int getMultiTouchCount() {
        return this.multiTouchCount;
    }

    /**
     * Returns an empty text with checksum 0 when there are no events, and null when a build is
     * already running. Each sample appends one record with its type, time, formatted y and x,
     * action, pointer count, tool type, source and device id.
     */
    public final Pair buildSnapshot() {
        if (this.events.isEmpty()) {
            return new Pair("", 0L);
        } else if (!this.building.compareAndSet(false, true)) {
            return null;
        } else {
            try {
                StringBuilder builder = new StringBuilder();
                long checksum = 0L;
                long started = SystemClock.uptimeMillis();
                Iterator iterator = this.events.iterator();

                while (iterator.hasNext()) {
                    TouchSample sample = (TouchSample) iterator.next();
                    builder.append(sample.getType() + "" + sample.getTime() + "" + this.formatter.format(sample.getY()) + "" + this.formatter.format(sample.getX()) + "" + sample.getAction() + StringDecoder.decode("") + sample.getPointerCount() + StringDecoder.decode("") + sample.getToolType() + "" + sample.getSource() + "" + sample.getDeviceId() + "");
                    // The checksum adds time and type plus ValueEncoder checksums of the formatted
                    // y and x strings. Pointer count, tool type, source and device id do not
                    // affect it.
                    checksum += sample.getTime() + sample.getType() + ValueEncoder.checksum(this.formatter.format(sample.getY())) + ValueEncoder.checksum(this.formatter.format(sample.getX()));
                }

                long elapsed = SystemClock.uptimeMillis() - started;
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + this.events.size() + StringDecoder.decode("") + this.touchCount + StringDecoder.decode("") + this.multiTouchCount + "");
                Logger.info(StringDecoder.decode(""), StringDecoder.decode("") + elapsed + StringDecoder.decode(""));
                return new Pair(builder.toString(), checksum);
            } catch (Exception e) {
                Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
                ErrorLogger.logException(e);
            } finally {
                // Cleared in finally so update resumes accepting events even after a failed build.
                this.building.set(false);
            }

            // Opaque guard: the counter starts above the threshold, so this loop never runs.
            if (TouchRecorder.snapshotGuard <= 3287) {
                while (true) {
                    int guard = TouchRecorder.snapshotGuard;
                    int shifted = guard + 65;
                    if (shifted != 37) {
                        if (shifted != 174) {
                            continue;
                        }
                        TouchRecorder.snapshotGuard = guard + guard ^ 0xfb3;
                    }
                    TouchRecorder.snapshotGuard = TouchRecorder.snapshotGuard % 21 % 91 >> 45;
                    break;
                }
            }

            // Reached only after an exception, giving callers an empty text with checksum 0.
            return new Pair("", 0L);
        }
    }

    /**
     * The window's existing callback is wrapped, not replaced, so OsOverride receives the original
     * to pass events on; this recorder observes the wrapper.
     */
    public void attach(Window window) {
        Logger.info(StringDecoder.decode(""), StringDecoder.decode(""));
        this.lastEventTime = SystemClock.uptimeMillis();
        Window.Callback callback = window.getCallback();
        OsOverride override = new OsOverride(callback);
        window.setCallback(override);
        override.addObserver(this);
    }

    /**
     * Counts, samples and the time baseline are reset before the pending task is cancelled.
     */
    public void reset() {
        this.touchCount = 0;
        this.multiTouchCount = 0;
        this.eventCount = 0L;
        this.lastEventTime = SystemClock.uptimeMillis();
        this.events.clear();
        this.cancelTask();
    }

    /**
     * Only the wrapper's observers are removed; the OsOverride stays installed as the window's
     * callback, and nothing happens if another callback has replaced it.
     */
    public void detach(Window window) {
        Window.Callback callback = window.getCallback();
        if (callback instanceof OsOverride) {
            OsOverride override = (OsOverride) callback;
            override.deleteObservers();
        }

    }

    /**
     * Interrupts a still-running task, and always drops the reference so startSnapshotTask can
     * submit again.
     */
    public final void cancelTask() {
        if (this.task != null) {
            if (!this.task.isCancelled() && !this.task.isDone()) {
                this.task.cancel(true);
            }

            this.task = null;
        }

    }

    /**
     * Ignores null data, non-TouchEvent data, and anything arriving while a snapshot is being
     * built.
     */
    @Override
    public void update(Observable observable, Object data) {
        try {
            if (data != null && !this.building.get()) {
                if (data instanceof TouchEvent) {
                    ++this.eventCount;
                    TouchEvent event = (TouchEvent) data;
                    int pointerCount = event.getMotionEvent().getPointerCount();
                    // An action-1 event passes only while touchCount is under 50; any other action
                    // passes only while multiTouchCount is under 50.
                    if (event.getAction() != 1 || this.touchCount < 50) {
                        if (event.getAction() != 1 && this.multiTouchCount >= 50) {
                            return;
                        }

                        if (event.getAction() == 1) {
                            // One sample per pointer
                            for (int pointer = 0; pointer < pointerCount; ++pointer) {
                                if (this.touchCount >= 50) {
                                    break;
                                }

                                int type = event.getType();
                                // Every pointer sample from one event shares the same time offset.
                                long time = event.getMotionEvent().getEventTime() - this.lastEventTime;
                                int action = event.getAction();
                                float y = event.getMotionEvent().getY(pointer);
                                float x = event.getMotionEvent().getX(pointer);
                                int toolType = event.getMotionEvent().getToolType(pointer);
                                long deviceId = event.getMotionEvent().getDeviceId();
                                int source = event.getMotionEvent().getSource();
                                float size = event.getMotionEvent().getSize();
                                TouchSample sample = new TouchSample(type, time, action, pointerCount, y, x, toolType, deviceId, source, size);
                                this.events.add(sample);
                                ++this.touchCount;
                            }
                        }

                        if (event.getAction() != 1) {
                            int type = event.getType();
                            long time = event.getMotionEvent().getEventTime() - this.lastEventTime;
                            int action = event.getAction();
                            // Uses the primary pointer's coordinates, but takes the tool type at
                            // the action index.
                            float y = event.getMotionEvent().getY();
                            float x = event.getMotionEvent().getX();
                            int toolType = event.getMotionEvent().getToolType(event.getMotionEvent().getActionIndex());
                            long deviceId = event.getMotionEvent().getDeviceId();
                            long source = event.getMotionEvent().getSource();
                            float size = event.getMotionEvent().getSize();
                            TouchSample sample = new TouchSample(type, time, action, pointerCount, y, x, toolType, deviceId, source, size);
                            this.events.add(sample);
                            ++this.multiTouchCount;
                        }

                        // Starts a build only when both caps are full; startSnapshotTask itself
                        // skips submitting while a task is still live.
                        if (this.touchCount >= 50 && this.multiTouchCount >= 50) {
                            this.startSnapshotTask();
                        }

                        // Only accepted events move the baseline, so a rejected event's time is
                        // absorbed into the next accepted sample's offset.
                        this.lastEventTime = event.getMotionEvent().getEventTime();
                        return;
                    }
                    // An action-1 event that arrives once touchCount has reached 50 is dropped
                    // here.
                    return;
                }

                return;
            }
        } catch (Exception e) {
            Logger.warn(StringDecoder.decode(""), StringDecoder.decode(""), e);
            ErrorLogger.logException(e);
        }

    }

    /**
     * Callable wrapper that runs buildSnapshot on the pool thread under the same building-flag
     * guard.
     */
    public class TouchSnapshotTask implements Callable {
        @Override
        public Pair call() {
            return TouchRecorder.this.buildSnapshot();
        }
    }
}
