package unnamed;

import java.io.Serializable;

/**
 * Decides whether two instances are equivalent and computes a matching hash code.
 */
public abstract class Equivalence<T> {

  /**
   * @param a an object
   * @param b an object to be compared with {@code a} for equivalence
   * @return {@code true} if {@code a} and {@code b} are considered equivalent
   */
  public abstract boolean doEquivalent(T a, T b);

  /**
   * @param t the object to return a hash code for
   * @return a hash code for {@code t}
   */
  public abstract int doHash(T t);

  /**
   * Returns true for the same reference, false if only one is null,
   * otherwise the result of {@link #doEquivalent}.
   */
  public final boolean equivalent(T a, T b) {
    // The same reference, including two nulls, is equivalent without calling doEquivalent.
    if (a == b) {
      return true;
    }
    // After these checks, doEquivalent only receives two non-null, distinct references.
    if (a == null || b == null) {
      return false;
    }
    return doEquivalent(a, b);
  }

  /**
   * Returns 0 for {@code null}, otherwise the result of {@link #doHash}.
   *
   * @param t the object to return a hash code for ({@code t} may be {@code null})
   * @return a hash code for {@code t}
   */
  public final int hash(T t) {
    // doHash never sees null; null always hashes to 0.
    if (t == null) {
      return 0;
    }
    return doHash(t);
  }

  /**
   * Returns an equivalence that delegates to {@link Object#equals} and {@link Object#hashCode}.
   */
  public static Equivalence<Object> equalsEquivalence() {
    return EqualsEquivalence.INSTANCE;
  }

  /**
   * Returns an equivalence that uses {@code ==} to compare values and
   * {@link System#identityHashCode(Object)} to compute the hash code.
   */
  public static Equivalence<Object> identityEquivalence() {
    return IdentityEquivalence.INSTANCE;
  }

  public static final class EqualsEquivalence extends Equivalence<Object>
      implements Serializable {
    public static final EqualsEquivalence INSTANCE = new EqualsEquivalence();

    @Override public boolean doEquivalent(Object a, Object b) {
      // a is non-null when reached through equivalent(); a direct call with a null a throws
      // NullPointerException.
      return a.equals(b);
    }
    @Override public int doHash(Object o) {
      return o.hashCode();
    }
    /**
     * Deserialization returns the shared INSTANCE, so each class keeps a single instance.
     */
    private Object readResolve() {
      return INSTANCE;
    }

    private static final long serialVersionUID = 1;
  }

  public static final class IdentityEquivalence extends Equivalence<Object>
      implements Serializable {
    public static final IdentityEquivalence INSTANCE = new IdentityEquivalence();

    @Override public boolean doEquivalent(Object a, Object b) {
      // When called through equivalent(), identical references have already returned true, so any
      // call reaching here compares distinct objects.
      return false;
    }
    @Override public int doHash(Object o) {
      return System.identityHashCode(o);
    }
    private Object readResolve() {
      return INSTANCE;
    }

    private static final long serialVersionUID = 1;
  }
}
