/*
 * Collects ReadingRecord values that arrive through a FocusObserver and turns them into one
 * string. The constructor subscribes an inner BufferObserver to a new FocusObserver. Each
 * ReadingRecord that observer receives is copied into the readings map, keyed by id. dump joins
 * the stored records, detach removes the observers and the FocusObserver reference, and clear
 * empties the map.
 */
package app.monitor;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Observable;
import java.util.Observer;

import fr.Logger;

public class ReadingCollector {
    /**
     * Raw map from boxed record id to a ReadingRecord copy. It is filled only by the inner
     * observer, which reaches it through readingsOf.
     */
    public Map readings = new HashMap();
    public FocusObserver buffer;
    public final BufferObserver observer;
    public static String errorText;
    public static String warnText;
    public static String logTag;

    public static Map readingsOf(ReadingCollector collector) {
        return collector.readings;
    }

    static {
        initStrings(false);
    }

    public static void initStrings(boolean cipherValues) {
        if (cipherValues) initStrings(false);
        errorText = StringDecoder.decode("");
        warnText = StringDecoder.decode("");
        logTag = StringDecoder.decode("");
    }

    public ReadingCollector() {
        this.observer = new BufferObserver();
        FocusObserver focusObserver = new FocusObserver();
        this.buffer = focusObserver;
        // Registers the inner observer so its update method receives what the FocusObserver
        // notifies.
        focusObserver.addObserver(this.observer);
    }

    public class BufferObserver implements Observer {
        public static String logTag;
        public static String errorMessage;

        static {
            initStrings(false);
        }

        public static void initStrings(boolean cipherValues) {
            if (cipherValues) initStrings(false);
            logTag = StringDecoder.decode("");
            errorMessage = StringDecoder.decode("");
        }

        public BufferObserver() {
        }

        // keeps at most 15 distinct ids; known ids are always updated
        @Override
        public void update(Observable observable, Object recordObj) {
            try {
                // Any argument that is not a ReadingRecord is ignored, null included.
                if (recordObj == null || !(recordObj instanceof ReadingRecord)) {
                    return;
                }
                ReadingRecord decodedRecord = (ReadingRecord) recordObj;
                // Example: with 15 ids already stored, a record with stored id 7 replaces its
                // entry, while a record with new id 42 is dropped.
                if (ReadingCollector.readingsOf(ReadingCollector.this).containsKey(decodedRecord.getId())
                        || ReadingCollector.readingsOf(ReadingCollector.this).size() < 15) {
                    // A new object is stored, so later changes to the notified record's public
                    // fields don't alter the map.
                    ReadingCollector.readingsOf(ReadingCollector.this).put(decodedRecord.getId(), new ReadingRecord(decodedRecord.getId(), decodedRecord.getLabel(), decodedRecord.getScore(), decodedRecord.getWeight(), decodedRecord.getRank(), decodedRecord.getLevel()));
                }
            } catch (Exception e) {
                // Failures are logged and recorded through ErrorLogger rather than thrown back to
                // the notifier.
                Logger.warn(logTag, errorMessage, e);
                ErrorLogger.logException(e);
            }
        }
    }

    public String dump() {
        try {
            StringBuilder sb = new StringBuilder();
            // Records come out in HashMap iteration order, not in the order they arrived.
            for (ReadingRecord record : (Collection<ReadingRecord>) readings.values()) {
                sb.append(record.getId()).append("");
                sb.append(record.getLabel()).append("");
                sb.append(record.getScore()).append("").append(record.getWeight()).append("").append(record.getRank()).append("");
                sb.append(record.getLevel()).append("");
            }
            return sb.toString();
        } catch (Exception e) {
            Logger.d(logTag, errorText, e);
            ErrorLogger.logException(e);
            // On failure the partly built text is discarded and an empty result is returned.
            return "";
        }
    }

    public void detach() {
        FocusObserver focusObserver = this.buffer;
        if (focusObserver != null) {
            try {
                focusObserver.deleteObservers();
                // The reference is nulled only if deleteObservers completes. After that, getBuffer
                // logs a warning and returns null.
                this.buffer = null;
            } catch (Exception e) {
            }
        }
    }

    public FocusObserver getBuffer() {
        if (this.buffer == null) {
            Logger.warn(logTag, warnText);
        }
        return this.buffer;
    }

    public void clear() {
        // Removes the stored readings but keeps the subscription, so new records keep arriving.
        this.readings.clear();
    }
}
