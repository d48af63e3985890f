/*
 * Converts the app's service model into the consent library's service-consent record and maps each
 * history entry along the way.
 */
package consent;

import com.usercentrics.sdk.UsercentricsConsentHistoryEntry;
import com.usercentrics.sdk.UsercentricsServiceConsent;

import kotlin.collections.CollectionsKt;

import java.util.ArrayList;
import java.util.Iterator;

import model.ConsentHistory;
import model.ConsentType;
import model.ServiceData;

public abstract class ConsentMappers {
    public static final UsercentricsServiceConsent toServiceConsent(ServiceData service) {
        ConsentType consentType;
        String templateId = service.getTemplateId();
        boolean status = service.getConsent().getStatus();
        Iterable history = (Iterable) service.getConsent().getHistory();
        // collectionSizeOrDefault sizes the list to the history's size when it is a Collection,
        // and to 10 otherwise.
        ArrayList historyEntries = new ArrayList(CollectionsKt.collectionSizeOrDefault(history, 10));
        Iterator it = history.iterator();
        while (it.hasNext()) {
            historyEntries.add(toConsentHistoryEntry((ConsentHistory) it.next()));
        }
        // the type of the latest history entry, if any
        ConsentHistory lastEntry = (ConsentHistory) CollectionsKt.lastOrNull(service.getConsent().getHistory());
        if (lastEntry != null) {
            consentType = lastEntry.getType();
        } else {
            consentType = null;
        }
        // The constructor takes its arguments positionally: template id, status, mapped history,
        // latest type, data processor, version, essential flag, category slug.
        return new UsercentricsServiceConsent(templateId, status, historyEntries, consentType, service.getDataProcessor(), service.getVersion(), service.isEssential(), service.getCategorySlug());
    }

    /**
     * Copies status, type and the timestamp in milliseconds unchanged.
     */
    public static final UsercentricsConsentHistoryEntry toConsentHistoryEntry(ConsentHistory entry) {
        return new UsercentricsConsentHistoryEntry(entry.getStatus(), entry.getType(), entry.getTimestampInMillis());
    }
}
