/*
 * Each call returns the shared kotlinx.coroutines dispatcher; @JvmStatic lets Java callers use
 * them as static methods.
 */
package di

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

/**
 * The coroutine dispatchers the SDK runs on: main() for work that touches views (web views
 * included), io() for blocking and background work.
 */
object DependencyModule {
    @JvmStatic
    fun main(): CoroutineDispatcher = Dispatchers.Main

    @JvmStatic
    fun io(): CoroutineDispatcher = Dispatchers.IO
}
