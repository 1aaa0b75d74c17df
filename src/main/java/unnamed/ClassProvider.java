package unnamed;

/**
 * A declaration container that provides a {@link Class} instance.
 */
public interface ClassProvider extends KDeclarationContainer {

    /* Returns the provided Java class */
    Class<?> getTargetClass();
}
