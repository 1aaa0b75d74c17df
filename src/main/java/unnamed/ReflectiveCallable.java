/*
 * Property reference that compares, hashes and prints itself by owner, name and signature, and can
 * resolve itself to a reflected property through the base class. The flags given at construction
 * can mark it synthetic, in which case it acts as its own reflected form and refuses conversion.
 */
package unnamed;

public abstract class ReflectiveCallable extends CallableReferenceBase implements ReflectedProperty {
    public final boolean isSynthetic;

    public ReflectiveCallable() {
        this.isSynthetic = false;
    }

    @Override
    public boolean equals(Object other) {
        if (other == this) {
            return true;
        } else if (other instanceof ReflectiveCallable) {
            ReflectiveCallable that = (ReflectiveCallable) other;
            return this.getOwner().equals(that.getOwner()) &&
                    this.getName().equals(that.getName()) &&
                    this.getSignature().equals(that.getSignature()) &&
                    Intrinsics.areEqual(this.getBoundReceiver(), that.getBoundReceiver());
        } else if (other instanceof ReflectedProperty) {
            // When the other object is a ReflectedProperty but not this type, it is compared
            // against the resolved reflected form instead.
            return other.equals(this.getReflected());
        } else {
            return false;
        }
    }

    public ReflectedProperty toKotlinProperty() {
        if (this.isSynthetic) {
            throw new UnsupportedOperationException("Kotlin reflection is not yet supported for synthetic Java properties");
        } else {
            return (ReflectedProperty) super.reflectOrThrow();
        }
    }

    @Override
    public String toString() {
        Descriptor cl = this.getReflected();
        // getReflected returns this whenever the reference is synthetic; comparing against this
        // builds a fallback text instead of calling toString on itself again.
        return cl != this ? cl.toString() : "property " + this.getName() + " (Kotlin reflection is not available)";
    }

    public ReflectiveCallable(Object receiver, Class owner, String name, String signature, int flags) {
        // The bit with value 1 is passed to the base class and the bit with value 2 marks the
        // reference synthetic, so flags 3 sets both.
        super(receiver, owner, name, signature, (flags & 1) == 1);
        this.isSynthetic = (flags & 2) == 2;
    }

    @Override
    public Descriptor getReflected() {
        return this.isSynthetic ? this : super.getReflected();
    }

    @Override
    public int hashCode() {
        // Only owner, name and signature feed the hash, combined by multiplying by 31; the bound
        // receiver is left out.
        return (this.getOwner().hashCode() * 31 + this.getName().hashCode()) * 31 + this.getSignature().hashCode();
    }
}
