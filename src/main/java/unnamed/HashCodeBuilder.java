/*
 * Starts at 1 and folds each appended double in through its IEEE bit pattern, so 0.0 and -0.0 hash
 * differently.
 */
package unnamed;

/**
 * Accumulates a hash code as {@code hash * 31 + value} per appended value.
 */
public final class HashCodeBuilder {
  public int hash = 1;

  public static int hashDouble(int hash, double d) {
    return hashLong(hash, Double.doubleToLongBits(d));
  }

  public static int combine(int prev, int next) {
    return prev * 31 + next;
  }

  public static int hashLong(int hash, long l) {
    // XOR of the high and low halves; e.g. the bits 0x100000001 fold to 0.
    return combine(hash, (int) (l ^ (l >>> 32)));
  }

  public final HashCodeBuilder appendDouble(double d) {
    hash = hashDouble(hash, d);
    return this;
  }

  @Override
  public final int hashCode() {
    return hash;
  }
}
