/*
 * Consent action that forwards the consent flag to AppLovin's privacy settings, using the context
 * given at construction. The CCPA variant goes to the do-not-sell flag and every other variant
 * goes to the user-consent flag. Failures, including a missing SDK found by the class probe, are
 * reported and return false.
 */
package app.consent.adapters;

import android.content.Context;

import com.applovin.sdk.AppLovinPrivacySettings;

import app.consent.ConsentAction;

import logging.LogSink;

import privacy.ConsentVariant;

public final class AppLovinConsentAdapter extends ConsentAction {
    public final String sdkName;
    public final LogSink adapterLogger;

    public final Context context;

    public AppLovinConsentAdapter(String sdkName, LogSink adapterLogger, Context context) {
        // Kotlin default-arguments constructor of the base class
        super(sdkName, adapterLogger, null, 4, null);
        this.sdkName = sdkName;
        this.adapterLogger = adapterLogger;
        this.context = context;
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
            Class.forName("com.applovin.sdk.AppLovinPrivacySettings");
            if (variant == ConsentVariant.CCPA) {
                // The flag is inverted here: consent true sets do-not-sell to false, and no
                // consent sets it to true.
                AppLovinPrivacySettings.setDoNotSell(!hasConsent, this.context);
                return true;
            }
            AppLovinPrivacySettings.setHasUserConsent(hasConsent, this.context);
            return true;
        } catch (Exception e) {
            reportFailure(e);
            return false;
        }
    }
}
