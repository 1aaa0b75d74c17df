/*
 * Adapts a ReflectiveCallable built with the default ReflectionFactory to PropertyAccessor: invoke
 * hands its target and single argument straight to call, and the descriptor is computed from this
 * object.
 */
package unnamed;

/**
 * Base for two-argument callables; kind and descriptor come from the reflected target.
 */
public abstract class AbstractReflectiveMethod extends ReflectiveCallable implements PropertyAccessor {
    public AbstractReflectiveMethod(Class owner, String name, String description, int modifiers) {
        super(ReflectionFactory.DEFAULT_INSTANCE, owner, name, description, modifiers);
    }

    @Override
    public Descriptor getDescriptor() {
        return ReflectionUtils.toDescriptor(this);
    }

    @Override
    public Kind getKind() {
        // getTarget() must return a PropertyAccessor, or this cast throws ClassCastException.
        return ((PropertyAccessor) getTarget()).getKind();
    }

    @Override
    public Object invoke(Object target, Object arg) {
        return call(target, arg);
    }
}
