package app.monitor;

public class EventRecord {
    public final String label;
    public final int action;
    public final int count;
    public final String tag;
    public final long time;

    public EventRecord(long time, String label, int action, String tag, int count) {
        this.time = time;
        this.label = label;
        this.action = action;
        this.tag = tag;
        this.count = count;
    }

    public String getLabel() {
        return this.label;
    }

    public int getAction() {
        return this.action;
    }

    public int getCount() {
        return this.count;
    }

    public Long getTime() {
        return this.time;
    }

    public String getTag() {
        return this.tag;
    }

}
