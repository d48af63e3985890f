/*
 * Abstract base for adapters tied to one SDK, holding that SDK's name and a logger for subclasses.
 * Subclasses decide how a status or a granular consent is applied and which status strings count
 * as supported events. They also decide how a consent event result is built and which version they
 * report.
 */
package app.consent.adapters;

import java.util.Set;

import ads.mediation.MediationGranularConsent;
import ads.mediation.MediationResult;

import logging.LogSink;

public abstract class SdkConsentAdapter {
    public final String sdkName;
    public final LogSink logger;

    public SdkConsentAdapter(String sdkName, LogSink logger) {
        this.sdkName = sdkName;
        this.logger = logger;
    }

    public abstract boolean applyConsent(Integer spConsentStatus, MediationGranularConsent granularConsent);

    public abstract MediationResult createConsentEvent(String spConsentStatus, boolean hasConsent);

    public abstract String getVersion();

    public abstract boolean isSupportedEvent(String spConsentStatus);

    public abstract boolean setConsentTypes(Set spConsentStatus);
}
