/*
 * A function object that returns false for every input, including null.
 */
package usercentrics.tcf

internal object AlwaysFalseSelector : (Any?) -> Boolean {
    override fun invoke(input: Any?): Boolean {
        return false
    }
}
