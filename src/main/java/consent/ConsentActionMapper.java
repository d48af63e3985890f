/*
 * Maps each of the four interaction actions one-to-one to the consent decision of the same name.
 */
package consent;

import interaction.ConsentAction;

import kotlin.NoWhenBranchMatchedException;

public abstract class ConsentActionMapper {
    public static final ConsentDecision toConsentDecision(ConsentAction action) {
        if (action == ConsentAction.ACCEPT_ALL) {
            return ConsentDecision.ACCEPT_ALL;
        }
        if (action == ConsentAction.DENY_ALL) {
            return ConsentDecision.DENY_ALL;
        }
        if (action == ConsentAction.GRANULAR) {
            return ConsentDecision.GRANULAR;
        }
        if (action == ConsentAction.NO_INTERACTION) {
            return ConsentDecision.NO_INTERACTION;
        }
        // Reached for a null action or any value outside those four, and then throws.
        throw new NoWhenBranchMatchedException();
    }
}
