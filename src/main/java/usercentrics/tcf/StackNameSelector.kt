/*
 * Maps a TCFStack to the String returned by its d().
 */
package usercentrics.tcf

import com.usercentrics.sdk.services.tcf.interfaces.TCFStack

internal object StackNameSelector : (TCFStack) -> String {
    override fun invoke(stack: TCFStack): String {
        return stack.d()
    }
}
