package analytics;

import analytics2.AnalyticsEvent;

public interface EventSink {
   void onEvent(AnalyticsEvent.Builder builder);

   /**
    * from identifies the caller; implementations may record it with the event.
    */
   void onEventWithSource(AnalyticsEvent.Builder builder, Object from);
}
