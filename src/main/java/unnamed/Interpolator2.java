/*
 * Abstract interpolator over time points and per-point value vectors. create picks a concrete
 * subclass by a mode number. SingleValueInterpolator returns the same vector at any time, with
 * zero derivatives. Callers pass output arrays that are filled in place.
 */
package unnamed;

public abstract class Interpolator2 {
    public Interpolator2() {
        super();
    }

    /**
     * Mode 0 selects AkimaSpline, mode 2 selects SingleValueInterpolator built from the first time
     * and the first value row, and every other mode selects PiecewiseInterpolator.
     */
    public static Interpolator2 create(int n, final double[] array, final double[][] array2) {
        // A single time point always uses the constant interpolator
        if (array.length == 1) {
            n = 2;
        }
        if (n != 0) {
            if (n != 2) {
                return new PiecewiseInterpolator(array, array2);
            }
            return new SingleValueInterpolator(array[0], array2[0]);
        }
        return new AkimaSpline(array, array2);
    }

    public static Interpolator2 createFromIntKnots(final int[] array, final double[] array2, final double[][] array3) {
        return new IntKnotInterpolator(array, array2, array3);
    }

    public abstract double getDerivative(final double p0, final int p1);

    public abstract void getDerivatives(final double p0, final double[] p1);

    public abstract double getValue(final double p0, final int p1);

    public abstract void getValues(final double p0, final double[] p1);

    public abstract void getValuesAsFloat(final double p0, final float[] p1);

    public abstract double[] getTimePoints();

    public static class SingleValueInterpolator extends Interpolator2
    {
        /**
         * The lone time point; values is the vector returned for every query time.
         */
        public double value;
        public double[] values;
        
        public SingleValueInterpolator(final double value, final double[] values) {
            this.value = value;
            this.values = values;
        }
        
        @Override
        public double getDerivative(final double n, final int n2) {
            return 0.0;
        }
        
        @Override
        public void getDerivatives(final double n, final double[] array) {
            // Only the first values.length slots of the output are written, so the array must be
            // at least that long.
            for (int i = 0; i < this.values.length; ++i) {
                array[i] = 0.0;
            }
        }
        
        @Override
        public double getValue(final double n, final int n2) {
            return this.values[n2];
        }
        
        @Override
        public void getValues(final double n, final double[] array) {
            final double[] values = this.values;
            System.arraycopy(values, 0, array, 0, values.length);
        }
        
        @Override
        public void getValuesAsFloat(final double n, final float[] array) {
            for (int i = 0; i < this.values.length; ++i) {
                array[i] = (float)this.values[i];
            }
        }
        
        @Override
        public double[] getTimePoints() {
            return new double[] { this.value };
        }
    }
}
