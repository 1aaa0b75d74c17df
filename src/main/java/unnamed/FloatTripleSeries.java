/*
 * Value list of three floats kept in argument order, each wrapped in a NumericValue2 element.
 */
package unnamed;

public class FloatTripleSeries extends ValueList {
    public FloatTripleSeries(float f, float f2, float f3) {
        this(f, f2, f3, null);
    }

    public FloatTripleSeries(float f, float f2, float f3, ValueObject owner) {
        super(new NumericValue2(f));
        add(new NumericValue2(f2));
        add(new NumericValue2(f3));
    }
}
