/*
 * Snapshots device and process memory figures. The constructor asks the ActivityManager for memory
 * info once, and the getters convert those readings and the runtime's heap limit into int values.
 * The device total is therefore fixed at construction, while the heap maximum and the memory class
 * are read on each call.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;

import monitoring.Logger;

import util.MemoryConverter;
import util.MemoryUnit;

/**
 * Class representing a set of memory statistics.
 */
public class MemoryStats {
    public final ActivityManager activityManager;
    public final ActivityManager.MemoryInfo memoryInfo;
    public final Runtime runtime;
    public final Context context;
    public static final Logger LOG = Logger.getInstance();

    public MemoryStats(final Context context) {
        this(Runtime.getRuntime(), context);
    }

    /**
     * @return The total device memory.
     */
    public int getTotalMemory() {
        return MemoryConverter.toInt(MemoryUnit.BYTES.convert(memoryInfo.totalMem));
    }

    /**
     * @return The maximum heap size.
     */
    public int getMaxMemory() {
        return MemoryConverter.toInt(MemoryUnit.BYTES.convert(runtime.maxMemory()));
    }

    /**
     * @return The application memory class.
     */
    public int getMemoryClassMb() {
        // getMemoryClass already reports megabytes, so this value goes through the MEGABYTES
        // conversion rather than BYTES.
        return MemoryConverter.toInt(MemoryUnit.MEGABYTES.convert(activityManager.getMemoryClass()));
    }

    public MemoryStats(final Runtime runtime, Context context) {
        this.runtime = runtime;
        this.context = context;
        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
    }

}
