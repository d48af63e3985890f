/*
 * Abstract contract for a consent service. It fetches settings, exposes services, categories,
 * vendors and regional data filtered by consent type or decision layer, and records consent
 * changes. Several operations report through success and error callbacks instead of return values.
 * setOptOut is a suspending call that takes a Continuation.
 */
package consent;

import com.usercentrics.ccpa.CCPAData;
import com.usercentrics.sdk.UsercentricsReadyStatus;

import java.util.List;
import java.util.Map;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

import layer.DecisionLayer;
import model.ConsentType;
import model.ConsentUpdate;
import tcf.TcfDecisions;

public abstract class ConsentManager {
    public abstract void addSettingsListener(Function1 callback);

    public abstract void fetchSettings(Function1 onSuccess, Function1 onError);

    public abstract AdditionalConsentModeData getAdditionalConsentModeData();

    public abstract List getCategories();

    public abstract CCPAData getCcpaData();

    public abstract String getControllerId();

    public abstract List getNonEssentialServices(ConsentType consentType);

    public abstract UsercentricsReadyStatus getReadyStatus();

    public abstract ManagerSettings getSettings();

    public abstract String getSettingsId();

    public abstract List getServices(ConsentType consentType);

    public abstract List getServicesByStatus(boolean status, ConsentType consentType);

    public abstract List getServicesFor(DecisionLayer decisionLayer, ConsentType consentType);

    public abstract List getTcfVendorsFor(TcfDecisions decisions, DecisionLayer decisionLayer, List list, ConsentType consentType);

    public abstract String getVersion();

    public abstract List getVendorsWithFilters(DecisionLayer decisionLayer, ConsentType consentType, Map filters);

    public abstract List filterServices(List services, ConsentType consentType);

    /**
     * Returns Object as compiled suspending functions do: either the result or the
     * coroutine-suspended marker.
     */
    public abstract Object setOptOut(boolean optOut, Continuation continuation);

    public abstract void postConsents(String id, Function1 onSuccess, Function1 onError);

    /**
     * Unlike the other callback operations, success arrives through a ur.a_2 instead of a
     * Function1.
     */
    public abstract void setConsentFor(String id, ur.a_2 onSuccess, Function1 onError);

    public abstract void setOptions(ManagerOptions options);

    public abstract void setTimeoutMillis(int timeoutMillis);

    public abstract void setUserLocale(String locale);

    public abstract void updateServiceConsent(String id, ConsentUpdate update, Function1 callback);
}
