/*
 * Corrects errors in place in an array of codewords over GaloisField.INSTANCE. decode computes
 * syndromes and feeds them, with x^twoS, to runEuclideanAlgorithm to get the error locator and
 * evaluator. findErrorUids then finds the error positions and findErrorMagnitudes their values,
 * and decode subtracts each value at its position. A step throws ChecksumException when the errors
 * cannot be resolved.
 */
package unnamed;

import com.google.zxing.ChecksumException;

/**
 * <p>Implements Reed-Solomon decoding, as the name implies.</p>
 *
 */
public final class ReedSolomonDecoder {

  public final GaloisField field;

  public ReedSolomonDecoder() {
    field = GaloisField.INSTANCE;
  }

  /**
   * <p>Decodes given set of received codewords, which include both data and error-correction
   * codewords. Really, this means it uses Reed-Solomon to detect and correct errors, in-place,
   * in the input.</p>
   *
   * @param received     data and error-correction codewords
   * @param twoS         number of error-correction codewords available
   * @param poss         positions of known erasures, may be null
   * @return the number of errors corrected
   * @throws ChecksumException if the errors cannot be corrected
   */
  public int decode(int[] received, int twoS, int[] poss) throws ChecksumException {
    ModulusPoly poly = new ModulusPoly(field, received);
    int[] syndromeCoefficients = new int[twoS];
    boolean noError = true;
    // Syndromes are stored highest power first: with twoS 4, index 0 holds the value at exp(4) and
    // index 3 the value at exp(1).
    for (int i = twoS; i > 0; i--) {
      int eval = poly.evaluateAt(field.exp(i));
      syndromeCoefficients[twoS - i] = eval;
      if (eval != 0) {
        noError = false;
      }
    }
    // When every syndrome is zero the input is left unchanged and zero corrections are reported.
    if (noError) {
      return 0;
    }
    // erasure locator; it is built but not used further below
    ModulusPoly knownErrors = field.getOne();
    if (poss != null) {
      for (int i = 0; i < poss.length; i++) {
        int r = field.exp(received.length - 1 - poss[i]);
        ModulusPoly term = new ModulusPoly(field, new int[]{field.subtract(0, r), 1});
        knownErrors = knownErrors.multiply(term);
      }
    }

    ModulusPoly syndrome = new ModulusPoly(field, syndromeCoefficients);
    // Euclid stops once the remainder degree drops below twoS / 2, giving the locator sigma and
    // the evaluator omega.
    ModulusPoly[] sigmaOmega =
        runEuclideanAlgorithm(field.buildMonomial(twoS, 1), syndrome, twoS);
    ModulusPoly sigma = sigmaOmega[0];
    ModulusPoly omega = sigmaOmega[1];
    int[] errorUids = findErrorUids(sigma);
    int[] errorMagnitudes = findErrorMagnitudes(omega, sigma, errorUids);
    for (int i = 0; i < errorUids.length; i++) {
      // A location maps back to an index counted from the array end; a log of received.length or
      // more gives a negative index and is rejected.
      int position = received.length - 1 - field.log(errorUids[i]);
      if (position < 0) {
        throw ChecksumException.getChecksumInstance();
      }
      received[position] = field.subtract(received[position], errorMagnitudes[i]);
    }
    return errorUids.length;
  }

  public final int[] findErrorUids(ModulusPoly errorLocator) throws ChecksumException {
    // This is a direct application of Chien's search
    int numErrors = errorLocator.getDegree();
    int[] result = new int[numErrors];
    int e = 0;
    // Chien search tries each nonzero element as a root and stops once degree-many are found; the
    // inverse of each root is the error location.
    for (int i = 1; i < field.getSize() && e < numErrors; i++) {
      if (errorLocator.evaluateAt(i) == 0) {
        result[e] = field.inverse(i);
        e++;
      }
    }
    // Fewer roots than the locator's degree means decoding fails.
    if (e != numErrors) {
      throw ChecksumException.getChecksumInstance();
    }
    return result;
  }

  public final int[] findErrorMagnitudes(ModulusPoly errorEvaluator, ModulusPoly errorLocator, int[] errorLocations) {
    int errorLocatorDegree = errorLocator.getDegree();
    int[] formalDerivativeCoefficients = new int[errorLocatorDegree];
    // Formal derivative: the x^i coefficient times i moves to degree i-1, stored highest degree
    // first at index degree - i.
    for (int i = 1; i <= errorLocatorDegree; i++) {
      formalDerivativeCoefficients[errorLocatorDegree - i] =
          field.multiply(i, errorLocator.getCoefficient(i));
    }
    ModulusPoly formalDerivative = new ModulusPoly(field, formalDerivativeCoefficients);
    int s = errorLocations.length;
    int[] result = new int[s];
    for (int i = 0; i < s; i++) {
      int xiInverse = field.inverse(errorLocations[i]);
      // Forney's formula: the magnitude is minus omega divided by the derivative of sigma, both
      // evaluated at the inverse location.
      int numerator = field.subtract(0, errorEvaluator.evaluateAt(xiInverse));
      int denominator = field.inverse(formalDerivative.evaluateAt(xiInverse));
      result[i] = field.multiply(numerator, denominator);
    }
    return result;
  }

  public final ModulusPoly[] runEuclideanAlgorithm(ModulusPoly a, ModulusPoly b, int R)
      throws ChecksumException {
    // Makes a the higher-degree input before division starts.
    if (a.getDegree() < b.getDegree()) {
      ModulusPoly temp = a;
      a = b;
      b = temp;
    }
    ModulusPoly rLast = a;
    ModulusPoly r = b;
    ModulusPoly tLast = field.getZero();
    ModulusPoly t = field.getOne();
    while (r.getDegree() >= R / 2) {
      ModulusPoly rLastLast = rLast;
      ModulusPoly tLastLast = tLast;
      rLast = r;
      tLast = t;
      // A zero divisor means the remainders cannot be reduced further, so decoding fails.
      if (rLast.isZero()) {
        throw ChecksumException.getChecksumInstance();
      }
      r = rLastLast;
      ModulusPoly q = field.getZero();
      int denominatorLeadingTerm = rLast.getCoefficient(rLast.getDegree());
      int dltInverse = field.inverse(denominatorLeadingTerm);
      // Long division of rLastLast by rLast, collecting the quotient in q and leaving the
      // remainder in r.
      while (r.getDegree() >= rLast.getDegree() && !r.isZero()) {
        int degreeDiff = r.getDegree() - rLast.getDegree();
        int scale = field.multiply(r.getCoefficient(r.getDegree()), dltInverse);
        q = q.add(field.buildMonomial(degreeDiff, scale));
        r = r.subtract(rLast.multiplyByMonomial(degreeDiff, scale));
      }
      // Keeps t in step with the remainders: t = -(q * tLast - tLastLast).
      t = q.multiply(tLast).subtract(tLastLast).negate();
    }
    // Sigma's constant term must be nonzero; dividing both results by it makes sigma(0) equal 1.
    int sigmaTildeAtZero = t.getCoefficient(0);
    if (sigmaTildeAtZero == 0) {
      throw ChecksumException.getChecksumInstance();
    }
    int inverse = field.inverse(sigmaTildeAtZero);
    return new ModulusPoly[]{t.multiplyByScalar(inverse), r.multiplyByScalar(inverse)};
  }

}
