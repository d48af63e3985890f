/*
 * Binding whose get returns one fixed instance each time. of rejects null, but the public
 * constructor and EMPTY hold null.
 */
package provider;

public final class InstanceFactory implements Binding {
    public static final InstanceFactory EMPTY = new InstanceFactory(null);
    public final Object instance;

    public static Binding of(Object instance) {
        return new InstanceFactory(Preconditions.checkNotNull(instance, "instance cannot be null"));
    }

    public InstanceFactory(Object instance) {
        this.instance = instance;
    }

    @Override
    public Object get() {
        return this.instance;
    }
}
