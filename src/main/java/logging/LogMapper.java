package logging;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import analytics.ErrorBuilderFactory;
import analytics2.AnalyticsEvent;

public abstract class LogMapper {
    /**
     * Builds straight from the raw message and tag without a level mapping.
     */
    public static final AnalyticsEvent.Builder fromMessage(String message, String tag) {
        return AnalyticsEvent.Companion.newBuilder(message, tag);
    }

    public static final AnalyticsEvent.Builder toLogEntry(ErrorBuilderFactory event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Each level maps to the builder of the same name.
        switch (event.getLevel()) {
            case Debug:
                return AnalyticsEvent.Companion.debug(event.getEventName());
            case Info:
                return AnalyticsEvent.Companion.info(event.getEventName());
            case Error:
                return AnalyticsEvent.Companion.error(event.getEventName());
            default:
                // Reached only if a level outside these three is ever added.
                throw new NoWhenBranchMatchedException();
        }
    }
}
