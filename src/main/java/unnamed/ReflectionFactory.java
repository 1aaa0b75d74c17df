/*
 * Base for descriptors that hold a bound receiver, an owning class, a name, a signature and a
 * top-level flag, and that resolve their reflected descriptor lazily. Subclasses supply
 * computeReflected. getReflected caches its result in a transient field, so the descriptor is
 * recomputed on demand after deserialization. NoReceiver marks an instance with no bound receiver.
 */
package unnamed;

import java.io.Serializable;

public abstract class ReflectionFactory implements Descriptor, Serializable {
    public static final Object NO_RECEIVER = NoReceiver.getInstance();

    public final Object receiver;
    public final Class owner;
    public final String name;
    public final String signature;
    public final boolean isTopLevel;

    public transient Descriptor reflected;

    public ReflectionFactory() {
        this(NO_RECEIVER);
    }

    public ReflectionFactory(Object receiver) {
        this(receiver, null, null, null, false);
    }

    public ReflectionFactory(Object receiver, Class owner, String name, String signature, boolean isTopLevel) {
        this.receiver = receiver;
        this.owner = owner;
        this.name = name;
        this.signature = signature;
        this.isTopLevel = isTopLevel;
    }

    public abstract Descriptor computeReflected();

    public Object getBoundReceiver() {
        return receiver;
    }

    public Descriptor getReflected() {
        Descriptor result = reflected;
        // The cache is not synchronized: two threads making the first call at once may each
        // compute, and the last write is kept.
        return result != null ? reflected : (reflected = computeReflected());
    }

    public Descriptor reflectOrThrow() {
        Descriptor result = getReflected();
        // A resolved descriptor that is this same object is rejected with SelfReferenceError.
        if (result != this) {
            return result;
        }
        throw new SelfReferenceError();
    }

    public String getName() {
        return name;
    }

    public String getSignature() {
        return signature;
    }

    public KDeclarationContainer getOwner() {
        Class owner = this.owner;
        // No owner gives null. A top-level owner maps to a package container, and any other owner
        // maps to a class container.
        return owner == null
                ? null
                : isTopLevel
                ? ReflectionUtils.createKotlinPackage(owner)
                : ReflectionUtils.createKotlinClass(owner);
    }

    public static class NoReceiver implements Serializable {
        public static final NoReceiver INSTANCE = new NoReceiver();

        /**
         * Returning INSTANCE on deserialization keeps NO_RECEIVER as the single NoReceiver object.
         */
        private Object readResolve() {
            return INSTANCE;
        }

        public static NoReceiver getInstance() {
            return INSTANCE;
        }
    }
}
