package analytics;


/**
 * The listener that takes the events of a component; it can also take an event with its source.
 */
public interface EventSink extends EventListener {
   @Override
   void onEvent(AnalyticsEvent.Builder builder);

   /**
    * from identifies the caller; implementations may record it with the event.
    */
   void onEventWithSource(AnalyticsEvent.Builder builder, Object from);
}
