/*
 * Consent action that turns Firebase Crashlytics collection on or off to match the consent flag,
 * whatever the variant. Unlike the other adapters here, it does not load a class by name first.
 * Any exception from the Firebase call is reported and returns false.
 */
package app.consent.adapters;

import com.google.firebase.crashlytics.ktx.FirebaseCrashlyticsKt;
import com.google.firebase.ktx.Firebase;

import app.consent.ConsentAction;

import logging.LogSink;

import privacy.ConsentVariant;

public final class CrashlyticsConsentAdapter extends ConsentAction {
    public final String sdkName;
    public final LogSink adapterLogger;

    public CrashlyticsConsentAdapter(String sdkName, LogSink adapterLogger) {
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
            FirebaseCrashlyticsKt.getCrashlytics(Firebase.INSTANCE).setCrashlyticsCollectionEnabled(hasConsent);
            return true;
        } catch (Exception e) {
            reportFailure(e);
            return false;
        }
    }
}
