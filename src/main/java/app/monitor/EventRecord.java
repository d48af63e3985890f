/*
 * Immutable value holder for one recorded event: a time, label, source id, tag and event type, set
 * once in the constructor and exposed through public fields and matching getters.
 */
package app.monitor;

public class EventRecord {
    public final String label;
    public final int sourceId;
    public final int eventType;
    public final String tag;
    public final long time;

    public EventRecord(long time, String label, int sourceId, String tag, int eventType) {
        this.time = time;
        this.label = label;
        this.sourceId = sourceId;
        this.tag = tag;
        this.eventType = eventType;
    }

    public String getLabel() {
        return this.label;
    }

    public int getSourceId() {
        return this.sourceId;
    }

    public int getEventType() {
        return this.eventType;
    }

    /**
     * Returns a boxed Long, so callers receive an object instead of the primitive field.
     */
    public Long getTime() {
        return this.time;
    }

    public String getTag() {
        return this.tag;
    }

}
