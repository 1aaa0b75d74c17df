/*
 * A polynomial whose coefficients are values of a GaloisField, stored from the highest degree
 * down. The constructor strips leading zeros, so the zero polynomial is always {0}; isZero and
 * getDegree depend on this. Arithmetic uses the field's add, subtract and multiply on single
 * coefficients, and each binary operation requires both operands to have equal fields. Results are
 * new instances, except the shortcuts that return this, the other operand or the field's zero
 * polynomial.
 */
package unnamed;

public final class ModulusPoly {
    public final GaloisField field;
    /**
     * Index 0 holds the highest-degree coefficient, so {3, 1} means 3x + 1.
     */
    public final int[] coefficients;
    
    public ModulusPoly(GaloisField field, int[] coefficients) {
        // An empty array is rejected, so every instance has at least one coefficient.
        if (coefficients.length == 0) {
            throw new IllegalArgumentException();
        }
        this.field = field;
        int coefficientsLength = coefficients.length;
        // Strip leading zero coefficients
        if (coefficientsLength > 1 && coefficients[0] == 0) {         
            int firstNonZero = 1;
            while (firstNonZero < coefficientsLength && coefficients[firstNonZero] == 0) {
                firstNonZero++;
            }
            if (firstNonZero == coefficientsLength) {
                this.coefficients = new int[]{0};
            } else {
                this.coefficients = new int[coefficientsLength - firstNonZero];
                System.arraycopy(coefficients,
                                 firstNonZero,
                                 this.coefficients,
                                 0,
                                 this.coefficients.length);
            }
        } else {
            // When nothing is stripped, the caller's array is kept as is, so later changes to it
            // by the caller show through.
            this.coefficients = coefficients;
        }
    }
        
    public int getDegree() {
        return coefficients.length - 1;
    }
    
    public boolean isZero() {
        // This test is valid only because stripping leaves {0} as the sole form with a zero
        // leading coefficient.
        return coefficients[0] == 0;
    }
    
    public int getCoefficient(int degree) {
        // Counts from the end: for {3, 1}, degree 0 gives 1 and degree 1 gives 3; a degree above
        // getDegree is out of bounds.
        return coefficients[coefficients.length - 1 - degree];
    }
    
    public int evaluateAt(int a) {
        if (a == 0) {            
            // At zero, only the constant term remains.
            return getCoefficient(0);
        }
        int size = coefficients.length;
        if (a == 1) {        
            // At one, every power is 1, so the value is the field sum of all coefficients.
            int result = 0;
            for (int coefficient : coefficients) {
                result = field.add(result, coefficient);
            }
            return result;
        }
        // Horner's method with field arithmetic: for {2, 0, 5}, the result is (2·a + 0)·a + 5.
        int result = coefficients[0];
        for (int i = 1; i < size; i++) {
            result = field.add(field.multiply(a, result), coefficients[i]);
        }
        return result;
    }
    
    public ModulusPoly add(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (isZero()) {
            // Returns the other operand itself rather than a copy.
            return other;
        }
        if (other.isZero()) {
            return this;
        }
    
        int[] smallerCoefficients = coefficients;
        int[] largerCoefficients = other.coefficients;
        if (smallerCoefficients.length > largerCoefficients.length) {
            int[] temp = smallerCoefficients;
            smallerCoefficients = largerCoefficients;
            largerCoefficients = temp;
        }
        int[] sumDiff = new int[largerCoefficients.length];
        // Aligns the low-degree ends: with lengths 5 and 3, lengthDiff is 2, the first two larger
        // coefficients are copied and the remaining three are added pairwise.
        int lengthDiff = largerCoefficients.length - smallerCoefficients.length;
        System.arraycopy(largerCoefficients, 0, sumDiff, 0, lengthDiff);
    
        for (int i = lengthDiff; i < largerCoefficients.length; i++) {
            sumDiff[i] = field.add(smallerCoefficients[i - lengthDiff], largerCoefficients[i]);
        }
    
        // The constructor strips any leading zeros left when top terms cancel.
        return new ModulusPoly(field, sumDiff);
    }
                    
    public ModulusPoly subtract(ModulusPoly other) {
        if (!field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (other.isZero()) {
            return this;
        }
        // Subtraction is computed as adding the negation.
        return add(other.negate());
    }
    
    public ModulusPoly multiply(ModulusPoly other) {
        if (!this.field.equals(other.field)) {
            throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
        }
        if (this.isZero() || other.isZero()) {
            return field.getZero();
        }
        int[] aCoefficients = this.coefficients;
        int aLength = aCoefficients.length;
        int[] bCoefficients = other.coefficients;
        int bLength = bCoefficients.length;
        // Degrees add, so a degree-2 times a degree-3 polynomial gives 3 + 4 - 1 = 6 slots, which
        // is degree 5.
        int[] product = new int[aLength + bLength - 1];
        for (int i = 0; i < aLength; i++) {
          int aCoeff = aCoefficients[i];
          for (int j = 0; j < bLength; j++) {
            // Both arrays run highest degree first, so term i times term j always lands at index i
            // + j.
            product[i + j] = this.field.add(product[i + j],
                                            this.field.multiply(aCoeff, bCoefficients[j]));
          }
        }
        return new ModulusPoly(field, product);
    }
        
    public ModulusPoly negate() {
        int size = coefficients.length;
        int[] negativeCoefficients = new int[size];
        for (int i = 0; i < size; i++) {
            // Each coefficient is negated in the field as 0 minus it.
            negativeCoefficients[i] = field.subtract(0, coefficients[i]);
        }
        return new ModulusPoly(field, negativeCoefficients);
    }
    
    public ModulusPoly multiplyByScalar(int scalar) {
        if (scalar == 0) {
            return field.getZero();
        }
        if (scalar == 1) {
            return this;
        }
        int size = coefficients.length;
        int[] product = new int[size];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], scalar);
        }
        return new ModulusPoly(field, product);
    }
    
    public ModulusPoly multiplyByMonomial(int degree, int coefficient) {
        if (degree < 0) {
            throw new IllegalArgumentException();
        }
        if (coefficient == 0) {
            return field.getZero();
        }
        int size = coefficients.length;
        int[] product = new int[size + degree];
        for (int i = 0; i < size; i++) {
            product[i] = field.multiply(coefficients[i], coefficient);
        }
        // The extra degree slots stay zero at the low end: {3, 1} times c·x² gives {3c, c, 0, 0}.
        return new ModulusPoly(field, product);
    }
    
    @Override
    public String toString() {
        // Eight characters per degree is only an initial capacity hint.
        StringBuilder result = new StringBuilder(8 * getDegree());
        for (int degree = getDegree(); degree >= 0; degree--) {
            int coefficient = getCoefficient(degree);
            if (coefficient != 0) {
                // A coefficient below zero is printed as " - " followed by its magnitude.
                if (coefficient < 0) {
                    result.append(" - ");
                    coefficient = -coefficient;
                } else {
                    if (result.length() > 0) {
                        result.append(" + ");
                    }
                }
                // A coefficient of 1 is omitted except on the constant term: {1, 0, 4} prints as
                // "x^2 + 4".
                if (degree == 0 || coefficient != 1) {
                    result.append(coefficient);
                }
                if (degree != 0) {
                    if (degree == 1) {
                        result.append('x');
                    } else {
                        result.append("x^");
                        result.append(degree);
                    }
                }
            }
        }
        return result.toString();
    }
    
}
