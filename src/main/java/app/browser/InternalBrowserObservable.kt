/*
 * One shared instance carries the internal browser's actions. attach and detach edit a list of
 * weak references under its lock and prune collected entries as they go. broadcast moves delivery
 * to the main thread. notifyObserver snapshots the live observers under the lock and calls them
 * outside it, so a handler can attach or detach during delivery.
 */
package app.browser

import android.os.Handler
import android.os.Looper
import java.lang.ref.WeakReference

/**
 * Carries the internal browser's actions (close, hide-on URL, force close) between the browser
 * fragment, its web client and the presenter. Observers are held weakly; one instance serves the
 * process.
 */
class InternalBrowserObservable private constructor() {

    private val observers = mutableListOf<WeakReference<BrowserEventHandler>>()

    /**
     * Adds the observer once; attaching it again changes nothing.
     */
    fun attach(observer: BrowserEventHandler) {
        synchronized(observers) {
            observers.removeAll { it.get() == null }
            // Compares by identity, so two distinct handlers that are equal are both added.
            if (observers.none { it.get() === observer }) {
                observers.add(WeakReference(observer))
            }
        }
    }

    fun detach(observer: BrowserEventHandler) {
        synchronized(observers) {
            observers.removeAll { it.get() == null || it.get() === observer }
        }
    }

    /**
     * Delivers the action on the main thread (at once when already on it).
     */
    fun broadcast(action: String, value: String?) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            notifyObserver(action, value)
        } else {
            // Off the main thread the action is posted, so broadcast returns before any observer
            // has run.
            Handler(Looper.getMainLooper()).post { notifyObserver(action, value) }
        }
    }

    /**
     * Delivers the action to every live observer on the calling thread.
     */
    fun notifyObserver(action: String, value: String?) {
        // Observers collected since attach are skipped here, but remain in the list until the next
        // attach or detach prunes them.
        val current = synchronized(observers) { observers.mapNotNull { it.get() } }
        current.forEach { it.handleAction(action, value) }
    }

    companion object {
        private val instance = InternalBrowserObservable()

        @JvmStatic
        fun getInstance(): InternalBrowserObservable = instance
    }
}
