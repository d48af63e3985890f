/*
 * Fans out process-wide lifecycle events to registered listeners from a single shared registry.
 * getOrCreate hands out the singleton, attachToLifecycle hooks it once into ProcessLifecycleOwner,
 * and onStateChanged forwards each event to a snapshot of the listeners.
 */
package app.lifecycle

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ProcessLifecycleOwner
import di.DependencyModule
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext

class LifecycleObserverRegistry : LifecycleEventObserver, CoroutineScope {
    /**
     * SupervisorJob keeps one failed child coroutine from cancelling the scope.
     */
    private val job: Job = SupervisorJob()
    override val coroutineContext: CoroutineContext =
        job + DependencyModule.io()
    private var attached = false

    private val observers: MutableList<LifecycleEventListener> = mutableListOf()

    fun addObserver(lifecycleObserver: LifecycleEventListener) {
        if (!observers.contains(lifecycleObserver)) {
            observers.add(lifecycleObserver)
        }
    }

    fun removeObserver(lifecycleObserver: LifecycleEventListener) {
        observers.removeAll { it == lifecycleObserver }
    }

    fun attachToLifecycle() {
        if (attached) {
            return
        }

        synchronized(this) {
            // Registration with the process lifecycle is done on the main dispatcher, and the
            // repeated attached check inside stops queued launches from adding the observer twice.
            launch(DependencyModule.main()) {
                if (attached) {
                    return@launch
                }
                ProcessLifecycleOwner.get().lifecycle.addObserver(this@LifecycleObserverRegistry)
                attached = true
            }
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source == ProcessLifecycleOwner.get()) {
            // Iterating a copy lets listeners add or remove themselves during dispatch.
            observers.toList().forEach {
                it.onLifecycleEvent(source, event)
            }
        }
    }

    companion object {
        @Volatile
        private var instance: LifecycleObserverRegistry? = null
        fun getInstance(): LifecycleObserverRegistry? {
            return instance
        }
        fun getOrCreate(): LifecycleObserverRegistry {
            // Double-checked locking on the volatile field creates at most one registry.
            return instance ?: synchronized(this) {
                instance ?: LifecycleObserverRegistry().also { instance = it }
            }
        }
    }
}
