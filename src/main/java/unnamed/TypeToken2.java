package unnamed;

import java.io.Serializable;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;

/**
 * Equality and hash use only the captured type, so tokens made in different ways for the same type
 * are equal.
 */
public abstract class TypeToken2<T> extends TypeCapturer<T> implements Serializable {
    private static final long serialVersionUID = 3637540370352322684L;

    public final Type runtimeType;

    /**
     * Constructs a new type token of {@code T}.
     *
     * <p>Clients create an empty anonymous subclass. Doing so embeds the type parameter in the
     * anonymous class's type hierarchy so we can reconstitute it at runtime despite erasure.
     */
    public TypeToken2() {
        this.runtimeType = capture();
        // A bare type variable such as T cannot be resolved from the subclass, so it is refused.
        ListUtils.checkArgument(
                !(runtimeType instanceof TypeVariable),
                "Cannot construct a TypeToken for a type variable.\n"
                        + "You probably meant to call new TypeToken<%s>(getClass()) "
                        + "that can resolve the type variable for you.\n"
                        + "If you do need to create a TypeToken of a type variable, "
                        + "please use TypeToken.of() instead.",
                runtimeType);
    }

    /**
     * Constructs a type token of the given type.
     */
    @SuppressWarnings("unchecked")
    public TypeToken2(Type type) {
        runtimeType = ListUtils.checkNotNull(type);
    }

    /**
     * Constructs a type token of the given type; used by {@link SimpleTypeToken}.
     */
    public TypeToken2(Type type,ObjectTypeToken objectTypeToken){
        // The second argument is ignored; SimpleTypeToken passes null.
        this(type);
    }

    /**
     * Returns a type token for the given type.
     */
    @SuppressWarnings("unchecked")
    public static TypeToken2<?> of(Type type) {
        // Wraps an existing Type without needing an anonymous subclass.
        return (TypeToken2<?>) new SimpleTypeToken<Object>(type);
    }

    /**
     * Returns the represented type.
     */
    public final Type getType() {
        return runtimeType;
    }

    @Override
    public int hashCode() {
        return runtimeType.hashCode();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof TypeToken2) {
            TypeToken2<?> that = (TypeToken2<?>) o;
            return this.runtimeType.equals(that.runtimeType);
        }
        return false;
    }

    @Override
    public String toString() {
        return TypeUtils.typeToString(runtimeType);
    }

    /**
     * Serializes a token of the resolved type in place of this one.
     */
    public Object writeReplace() {
        // Serialization writes a SimpleTypeToken of the resolved type, so the anonymous subclass
        // itself is never serialized.
        return of(new TypeResolver().resolveType(runtimeType));
    }

    public static final class SimpleTypeToken<T> extends TypeToken2<T> {
        private static final long serialVersionUID = 0;

        public SimpleTypeToken(Type type) {
            super(type, null);
        }
    }
}
