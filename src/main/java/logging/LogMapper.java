package logging;

import kotlin.NoWhenBranchMatchedException;

import vr.s_2;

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
        s_2.f(event, "event");
        // Each level maps to the builder of the same name.
        switch (event.getLevel()) {
            case Debug:
                return AnalyticsEvent.Companion.debug(event.getPayload());
            case Info:
                return AnalyticsEvent.Companion.info(event.getPayload());
            case Error:
                return AnalyticsEvent.Companion.error(event.getPayload());
            default:
                // Reached only if a level outside these three is ever added.
                throw new NoWhenBranchMatchedException();
        }
    }
}
