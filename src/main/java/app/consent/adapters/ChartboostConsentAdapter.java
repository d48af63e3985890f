/*
 * Consent action that records consent with Chartboost as data-use consent objects built from the
 * flag and the context given at construction. For CCPA it adds only a CCPA consent, and for any
 * other variant it adds both GDPR and LGPD consents. The three setters map the flag to each
 * regulation's value. applyConsent reports any exception and returns false.
 */
package app.consent.adapters;

import android.content.Context;

import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.privacy.model.CCPA;
import com.chartboost.sdk.privacy.model.GDPR;
import com.chartboost.sdk.privacy.model.LGPD;

import app.consent.ConsentAction;

import logging.LogSink;

import privacy.ConsentVariant;

import kotlin.jvm.internal.Intrinsics;

public final class ChartboostConsentAdapter extends ConsentAction {
    public final String sdkName;
    public final LogSink adapterLogger;

    public final Context context;

    public ChartboostConsentAdapter(String sdkName, LogSink adapterLogger, Context context) {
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
            Class.forName("com.chartboost.sdk.Chartboost");
            Context ctx = this.context;
            // A null context fails here with a NullPointerException before any consent is sent,
            // and it is reported like any other failure.
            Intrinsics.checkNotNull(ctx);
            if (variant == ConsentVariant.CCPA) {
                setCcpaConsent(hasConsent, ctx);
                return true;
            }
            // GDPR is sent first; if that call throws, LGPD is never sent and the method returns
            // false.
            setGdprConsent(hasConsent, ctx);
            setLgpdConsent(hasConsent, ctx);
            return true;
        } catch (Exception e) {
            reportFailure(e);
            return false;
        }
    }

    /**
     * Consent maps to OPT_IN_SALE and no consent maps to OPT_OUT_SALE.
     */
    public final void setCcpaConsent(boolean hasConsent, Context context) {
        CCPA.CCPA_CONSENT ccpa_consent;
        if (hasConsent) {
            ccpa_consent = CCPA.CCPA_CONSENT.OPT_IN_SALE;
        } else {
            ccpa_consent = CCPA.CCPA_CONSENT.OPT_OUT_SALE;
        }
        Chartboost.addDataUseConsent(context, new CCPA(ccpa_consent));
    }

    /**
     * Consent maps to BEHAVIORAL and no consent maps to NON_BEHAVIORAL.
     */
    public final void setGdprConsent(boolean hasConsent, Context context) {
        GDPR.GDPR_CONSENT gdpr_consent;
        if (hasConsent) {
            gdpr_consent = GDPR.GDPR_CONSENT.BEHAVIORAL;
        } else {
            gdpr_consent = GDPR.GDPR_CONSENT.NON_BEHAVIORAL;
        }
        Chartboost.addDataUseConsent(context, new GDPR(gdpr_consent));
    }

    /**
     * LGPD takes the flag as it is, with no mapping.
     */
    public final void setLgpdConsent(boolean hasConsent, Context context) {
        Chartboost.addDataUseConsent(context, new LGPD(hasConsent));
    }
}
