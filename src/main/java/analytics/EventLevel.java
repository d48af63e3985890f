/*
 * Each AnalyticsEventType constant fixes one of these three for its event.
 */
package analytics;

/** The level an analytics event is logged at. */
public enum EventLevel {
    Debug,
    Info,
    Error
}
