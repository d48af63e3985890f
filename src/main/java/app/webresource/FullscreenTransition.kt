/*
 * Reports state changes by enum constant name.
 */
package app.webresource

import app.fullscreen.FullscreenState

/**
 * A moving-fullscreen state change: the state before and the state after.
 */
data class FullscreenTransition(val from: FullscreenState?, val to: FullscreenState?) : Payload {
    override val identifier: String = "fullscreenTransition"

    /**
     * A change from Gone to ReplacedWebView gives from=Gone, to=ReplacedWebView; a null state
     * gives a null value, and its key is kept.
     */
    override fun toMap(): Map<String, String?> = mapOf("from" to from?.name, "to" to to?.name)
}
