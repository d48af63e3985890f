/*
 * Wraps a provider so its first result is computed once and then returned by every later get.
 * Double-checked locking on the volatile value field means only the first calls take the lock.
 */
package provider;

public final class ScopedProvider implements Provider {

    public static final Object UNINITIALIZED = new Object();
    public volatile Object value = UNINITIALIZED;
    public volatile Provider provider;

    public ScopedProvider(Provider provider) {
        this.provider = provider;
    }

    public static Provider of(Provider delegate) {
        Preconditions.requireInstance(delegate);
        // A delegate that is already scoped is returned as is, so wrapping twice adds no second
        // cache layer.
        if (delegate instanceof ScopedProvider) {
            return delegate;
        }
        return new ScopedProvider(delegate);
    }

    private static Object checkNonReentrant(Object previousInstance, Object newInstance) {
        if (previousInstance == UNINITIALIZED || previousInstance == newInstance) {
            return newInstance;
        }
        throw new IllegalStateException("Scoped provider was invoked recursively returning " + "different results: " + previousInstance + " & " + newInstance + ". " + "This is likely due to a circular dependency.");
    }

    @Override
    public Object get() {
        Object local = this.value;
        if (local == UNINITIALIZED) {
            synchronized(this) {
                local = this.value;
                if (local == UNINITIALIZED) {
                    local = this.provider.get();
                    // If the delegate's get called back into this provider and a value was stored
                    // meanwhile, both results must be the same object; otherwise it throws and
                    // reports a likely circular dependency.
                    this.value = checkNonReentrant(this.value, local);
                    // Once value is set no later call reaches the delegate, so this wrapper drops
                    // its reference to it.
                    this.provider = null;
                }
            }
        }

        return local;
    }
}
