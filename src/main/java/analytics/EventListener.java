/*
 * Callback that receives an analytics event builder for each reported event.
 */
package analytics;


public interface EventListener {
   void onEvent(AnalyticsEvent.Builder builder);
}
