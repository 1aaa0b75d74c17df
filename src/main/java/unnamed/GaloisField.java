package unnamed;

/**
 *
 * <p>This class contains utility methods for performing mathematical operations over
 * a finite field of the given size.</p>
 *
 * <p>Elements of the field are represented as an {@code int}.
 * </p>
 */
public final class GaloisField {

  public static final GaloisField FIELD_929 = new GaloisField(929, 3);

  public final int[] expTable;
  public final int[] logTable;
  public final ModulusPoly zero;
  public final ModulusPoly one;
  public final int size;

  /**
   * Create a representation of GF(modulus) using the given generator.
   *
   * @param modulus size of the field
   * @param generator base of field
   */
  public GaloisField(int modulus, int generator) {
    this.size = modulus;
    this.expTable = new int[modulus];
    this.logTable = new int[modulus];

    int x = 1;
    for (int i = 0; i < modulus; i++) {
      // expTable[i] = generator^i mod modulus. For 929 and 3 this gives 1, 3, 9, 27.
      expTable[i] = x;
      x = (x * generator) % modulus;
    }
    // The loop stops before modulus-1. For a prime modulus that last entry is 1 again and would
    // overwrite logTable[1] with modulus-1.
    for (int i = 0; i < modulus - 1; i++) {
      logTable[expTable[i]] = i;
    }
    // logTable[0] == 0 but this should never be used
    zero = new ModulusPoly(this, new int[] {0});
    one = new ModulusPoly(this, new int[] {1});
  }

  public ModulusPoly getZero() {
    return zero;
  }

  public ModulusPoly getOne() {
    return one;
  }

  /**
   * @return the monomial representing coefficient * x^degree
   */
  public ModulusPoly buildMonomial(int degree, int coefficient) {
    if (degree < 0) {
      throw new IllegalArgumentException();
    }
    if (coefficient == 0) {
      return zero;
    }
    int[] coefficients = new int[degree + 1];
    coefficients[0] = coefficient;
    return new ModulusPoly(this, coefficients);
  }

  /**
   * @return the generator to the power of a in this field
   */
  public int exp(int a) {
    return expTable[a];
  }

  /**
   * @return log of a to the base of the generator in this field
   */
  public int log(int a) {
    if (a == 0) {
      throw new IllegalArgumentException();
    }
    return logTable[a];
  }

  /**
   * @return multiplicative inverse of a
   */
  public int inverse(int a) {
    if (a == 0) {
      throw new ArithmeticException();
    }
    // This relies on generator^(size-1) = 1, so the inverse is exp[size-1-log a].
    return expTable[size - logTable[a] - 1];
  }

  /**
   * @return product of a and b in this field
   */
  public int multiply(int a, int b) {
    if (a == 0 || b == 0) {
      return 0;
    }
    // Exponents add modulo size-1. For example, multiply(3, 9) in FIELD_929 gives exp[1+2] = 27.
    return expTable[(logTable[a] + logTable[b]) % (size - 1)];
  }

  public int getSize() {
    return size;
  }

  public int add(int a, int b) {
    return (a + b) % this.size;
  }

  public int subtract(int a, int b) {
    // Adding size first keeps the result non-negative for inputs in [0, size). For example,
    // subtract(2, 5) in FIELD_929 is 926.
    return (this.size + a - b) % this.size;
  }

}
