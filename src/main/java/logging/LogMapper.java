package logging;

import kotlin.NoWhenBranchMatchedException;

import kotlin.jvm.internal.Intrinsics;

import analytics.AnalyticsEventType;
import analytics.AnalyticsEvent;

public abstract class LogMapper {
    /**
     * Builds an internal-error event for a failure that has no event type of its own: name tells
     * which failure it is and goes, with message, into the error payload.
     */
    public static final AnalyticsEvent.Builder fromMessage(String name, String message) {
        return AnalyticsEvent.Companion.internalError(name, message);
    }

    public static final AnalyticsEvent.Builder toLogEntry(AnalyticsEventType event) {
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
