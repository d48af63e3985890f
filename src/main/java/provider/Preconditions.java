/*
 * Static checks that throw when a value is missing. checkSet names the unset module's class in an
 * IllegalStateException, and the other three end in a NullPointerException on null.
 */
package provider;

public abstract class Preconditions {
    public static void checkSet(Object module, Class moduleClass) {
        if (module == null) {
            throw new IllegalStateException(moduleClass.getCanonicalName() + " must be set");
        }
    }

    public static Object requireInstance(Object instance) {
        // Calling getClass on null throws NullPointerException, which is the whole check here.
        instance.getClass();
        return instance;
    }

    public static Object checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
        return reference;
    }

    public static Object checkProvidesResult(Object result) {
        if (result != null) {
            return result;
        }
        throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
    }
}
