package unnamed;

public final class DebugStringsKt {
    /**
     * Returns a debug string for the continuation, falling back to the class name and identity
     * hash when its string form cannot be built.
     */
    public static final String toDebugString(Continuation<?> cont) {
        String result;
        // Plain continuations use their own toString. Others get toString plus "@" plus the
        // identity hash. If building that string throws, the class name is used instead.
        if (cont instanceof PlainContinuation) {
            result = cont.toString();
        } else {
            Object value;
            try {
                value = SuccessOrFailure.constructor_impl(cont + "@" + getIdentityHexString(cont));
            } catch (Throwable e) {
                value = SuccessOrFailure.constructor_impl(ResultFailures.createFailure(e));
            }
            result = (String) (SuccessOrFailure.exceptionOrNull(value) != null ? cont.getClass().getName() + "@" + getIdentityHexString(cont) : value);
        }

        return result;
    }

    public static final String getSimpleClassName(Object obj) {
        return obj.getClass().getSimpleName();
    }

    public static final String getIdentityHexString(Object obj) {
        // The identity hash stays the same even when hashCode is overridden.
        return Integer.toHexString(System.identityHashCode(obj));
    }
}
