/*
 * Declares a suspending merge of an old and new service list, through a Kotlin continuation.
 */
package consent.services;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface ServiceMerger {
    Object mergeServices(
        List oldServices,
        List newServices,
        Continuation continuation
    );
}
