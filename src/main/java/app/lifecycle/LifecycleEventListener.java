package app.lifecycle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

/**
 * Used for listening for lifecycle changes.
 */
public interface LifecycleEventListener {
    /**
     * Called with the owner whose lifecycle changed and the event that changed it.
     */
    void onLifecycleEvent(LifecycleOwner source, Lifecycle.Event event);
}
