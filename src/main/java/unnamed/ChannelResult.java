/*
 * Represents a channel operation's outcome as a single Object value: a plain value means success,
 * a Failed instance means failure, and its Closed subclass also carries the closing cause. The
 * static *Impl helpers work on that raw value directly. boxImpl wraps it in a ChannelResult whose
 * equals, hashCode and toString delegate to those helpers. Companion builds raw values: success
 * returns the value itself, failed returns the shared FAILED instance and closed returns a new
 * Closed.
 */
package unnamed;

public final class ChannelResult<T> {
    public static final Failed FAILED = new Failed();
    public static final Companion Companion = new Companion(null);

    public final Object value;

    /**
     * Only Closed gets its own text. Everything else is wrapped, so 5 prints "Value(5)", FAILED
     * prints "Value(Failed)" and null prints "Value(null)".
     */
    public static String valueToString(Object obj) {
        return obj instanceof Closed ? obj.toString() : "Value(" + obj + ')';
    }

    public static final Failed getFailed() {
        return FAILED;
    }

    public static final ChannelResult boxImpl(Object value) {
        return new ChannelResult(value);
    }

    /**
     * The raw object itself stands for the result, so no wrapper is allocated.
     */
    public static <T> Object constructorImpl(Object value) {
        return value;
    }

    /**
     * other must be a boxed ChannelResult; comparing against a raw value returns false even when
     * the two values match.
     */
    public static boolean equalsImpl(Object obj, Object other) {
        if (!(other instanceof ChannelResult)) {
            return false;
        }
        return Intrinsics.areEqual(obj, ((ChannelResult) other).getValue());
    }

    public static final Throwable getCloseCauseImpl(Object obj) {
        Closed closed = obj instanceof Closed ? (Closed) obj : null;
        if (closed != null) {
            return closed.cause;
        }
        return null;
    }

    /**
     * Closed extends Failed, so a closed result also yields null here.
     */
    public static final Object getOrNullImpl(Object obj) {
        if (obj instanceof Failed) {
            return null;
        }
        return obj;
    }

    public static int hashCodeImpl(Object obj) {
        if (obj == null) {
            return 0;
        }
        return obj.hashCode();
    }

    public static final boolean isClosedImpl(Object obj) {
        return obj instanceof Closed;
    }

    /**
     * Because Closed extends Failed, closed results count as unsuccessful too.
     */
    public static final boolean isSuccessImpl(Object obj) {
        return !(obj instanceof Failed);
    }

    @Override
    public boolean equals(Object obj) {
        return equalsImpl(this.value, obj);
    }

    public final Object getValue() {
        return this.value;
    }

    @Override
    public int hashCode() {
        return hashCodeImpl(this.value);
    }

    @Override
    public String toString() {
        return valueToString(this.value);
    }

    public ChannelResult(Object value) {
        this.value = value;
    }

    public static final class Closed extends Failed {
        public final Throwable cause;

        public Closed(Throwable cause) {
            this.cause = cause;
        }

        /**
         * Two Closed instances match when Intrinsics.areEqual accepts their causes, whereas plain
         * Failed keeps identity equality.
         */
        @Override
        public boolean equals(Object other) {
            return (other instanceof Closed) && Intrinsics.areEqual(this.cause, ((Closed) other).cause);
        }

        @Override
        public int hashCode() {
            Throwable th = this.cause;
            if (th == null) {
                return 0;
            }
            return th.hashCode();
        }

        @Override
        public String toString() {
            return "Closed(" + this.cause + ')';
        }
    }

    public static class Failed {
        @Override
        public String toString() {
            return "Failed";
        }
    }

    public static final class Companion {
        public Companion() {
        }

        public Companion(KotlinDefaultMarker $constructor_marker) {
            this();
        }

        public final <E> Object closed(Throwable cause) {
            return constructorImpl(new Closed(cause));
        }

        public final <E> Object failed() {
            return constructorImpl(ChannelResult.getFailed());
        }

        public final <E> Object success(E value) {
            return constructorImpl(value);
        }
    }
}
