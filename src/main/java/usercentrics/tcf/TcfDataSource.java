/*
 * Declares the operations a TCF consent source offers. These are readiness and status queries,
 * applying, sending and saving consent decisions, fetching translations and settings, setting
 * language and storage version, reading TCF data, and a reset. The two fetch methods take a
 * SuspendCallback and return Object.
 */
package usercentrics.tcf;

import com.usercentrics.sdk.services.tcf.interfaces.TCFData;

import coroutines.SuspendCallback;

import java.util.Map;

import listeners.SampleListener;

public interface TcfDataSource {
   boolean isEnabled();

   boolean isReady();

   boolean hasUserDecision();

   boolean isTcfEnabled();

   int getStatusCode();

   int getConsentCount();

   void applyVendorSettings(SampleListener listener, ConsentDecision decision);

   void sendDecision(ConsentDecision decision);

   Object fetchTranslations(String language, SuspendCallback callback);

   void saveUserConsent(String key, String value, Map values);

   void setLanguage(String language);

   Object fetchSettings(String settingsId, SuspendCallback callback);

   void saveConsents(ConsentDecision decision, Map values);

   void setStorageVersion(int version);

   TCFData getTcfData();

   boolean hasPendingUpdates();

   boolean isLayerVisible();

   void reset();
}
