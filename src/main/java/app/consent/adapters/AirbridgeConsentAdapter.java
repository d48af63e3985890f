/*
 * Consent action that starts or stops Airbridge tracking from the consent flag and ignores the
 * variant. It returns true once the SDK call is made, or false after reporting any exception.
 */
package app.consent.adapters;

import co.ab180.airbridge.Airbridge;

import app.consent.ConsentAction;

import logging.LogSink;

import privacy.ConsentVariant;

public final class AirbridgeConsentAdapter extends ConsentAction {
    public final String sdkName;
    public final LogSink adapterLogger;

    public AirbridgeConsentAdapter(String sdkName, LogSink adapterLogger) {
        // Kotlin default-arguments constructor of the base class
        super(sdkName, adapterLogger, null, 4, null);
        this.sdkName = sdkName;
        this.adapterLogger = adapterLogger;
    }

    @Override
    public String getName() {
        return this.sdkName;
    }

    @Override
    public LogSink getLogger() {
        return this.adapterLogger;
    }

    @Override
    public boolean applyConsent(boolean hasConsent, ConsentVariant variant) {
        try {
            // Loading by name turns a missing SDK into a ClassNotFoundException, which the catch
            // handles. A direct reference to an absent class would instead raise
            // NoClassDefFoundError, an Error that catch (Exception) misses.
            Class.forName("co.ab180.airbridge.Airbridge");
            if (hasConsent) {
                Airbridge.startTracking();
                return true;
            }
            Airbridge.stopTracking();
            return true;
        } catch (Exception e) {
            reportFailure(e);
            return false;
        }
    }
}
