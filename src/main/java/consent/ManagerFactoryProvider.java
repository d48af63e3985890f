/*
 * Holds the process-wide ManagerFactory, a DefaultManagerFactory created at class load, in a
 * reassignable public static field.
 */
package consent;

public abstract class ManagerFactoryProvider {
    public static ManagerFactory factory = createDefaultFactory();

    public static final DefaultManagerFactory createDefaultFactory() {
        return new DefaultManagerFactory();
    }

    public static final ManagerFactory getFactory() {
        return factory;
    }
}
