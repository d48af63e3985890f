/*
 * Consent action that passes consent to the AppsFlyer SDK according to the variant, after checking
 * that its class can be loaded. Any exception is reported and returns false, including a missing
 * SDK or a null variant reaching the switch.
 */
package app.consent.adapters;

import com.appsflyer.AppsFlyerConsent;
import com.appsflyer.AppsFlyerLib;

import app.consent.ConsentAction;

import logging.LogSink;

import privacy.ConsentVariant;

public final class AppsFlyerConsentAdapter extends ConsentAction {
    public final String sdkName;
    public final LogSink adapterLogger;

    public AppsFlyerConsentAdapter(String sdkName, LogSink adapterLogger) {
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
            Class.forName("com.appsflyer.AppsFlyerLib");
            switch (variant) {
                case TCF:
                    // TCF enables TCF data collection and ignores hasConsent.
                    AppsFlyerLib.getInstance().enableTCFDataCollection(true);
                    return true;
                case DEFAULT:
                    // DEFAULT and CCPA both send hasConsent for the last three flags and differ
                    // only in the first flag, which is TRUE here and FALSE for CCPA.
                    AppsFlyerLib.getInstance().setConsentData(new AppsFlyerConsent(Boolean.TRUE, hasConsent, hasConsent, hasConsent));
                    return true;
                case CCPA:
                    AppsFlyerLib.getInstance().setConsentData(new AppsFlyerConsent(Boolean.FALSE, hasConsent, hasConsent, hasConsent));
                    return true;
                default:
                    // Any other variant changes nothing but still reports success.
                    return true;
            }
        } catch (Exception e) {
            reportFailure(e);
            return false;
        }
    }
}
