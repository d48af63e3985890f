/*
 * Names each payment action by one string that is used in both directions on the page bridge;
 * fromValue maps a string back by scanning the entries in declaration order.
 */
package payments

/**
 * The merchant's payment actions; [methodName] is both the public method's name and the
 * `actionType` value the payments wrapper page sends and receives.
 */
enum class ActionType(@JvmField val methodName: String) {
    INITIALIZE("initialize"),
    LOAD("load"),
    LOAD_PAYMENT_REVIEW("loadPaymentReview"),
    AUTHORIZE("authorize"),
    REAUTHORIZE("reauthorize"),
    FINALIZE("finalize");

    companion object {
        /** The action whose method name is [value], or null for an unknown value. */
        fun fromValue(value: String?): ActionType? = entries.firstOrNull { it.methodName == value }
    }
}
