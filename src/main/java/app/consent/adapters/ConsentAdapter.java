/*
 * Abstract base for consent adapters that apply a plain consent flag, a flag tied to a status
 * string, or a granular mediation consent, each reporting success as a boolean. It also supplies a
 * boolean-to-"1"/"0" conversion and a shared error log.
 */
package app.consent.adapters;

import ads.mediation.MediationGranularConsent;

import logging.LogSink;

public abstract class ConsentAdapter {
    public final LogSink logger;

    public ConsentAdapter(LogSink logger) {
        this.logger = logger;
    }

    public final String toConsentString(boolean value) {
        return value ? "1" : "0";
    }

    public abstract boolean applyConsent(boolean hasConsent);

    public abstract boolean applyConsentFor(String pubConsentStatus, boolean hasConsent);

    public abstract boolean applyConsentStatus(MediationGranularConsent granularConsent);

    public abstract LogSink getLogger();

    public final void logConsentError(Exception ex) {
        // Logs through getLogger() rather than the logger field, so a subclass's override chooses
        // the sink; the message text is fixed.
        getLogger().error("Failed to apply consent to Adjust", ex);
    }
}
