package usercentrics.tcf

/**
 * Accepts any input, including null, and always yields false.
 */
internal object AlwaysFalseSelector : (Any?) -> Boolean {
    override fun invoke(p1: Any?): Boolean {
        return false
    }
}
