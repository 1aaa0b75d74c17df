/*
 * Holds a number as a double and passes a text form to H, with every constructor calling super(2).
 */
package unnamed;

public class NumericValue2 extends lu4
{
    public double value;

    public NumericValue2(String str)
    {
        super(2);

        try
        {
            // Whitespace is trimmed for parsing, but H receives the untrimmed str. A bad number
            // becomes a RuntimeException, while a null str throws a NullPointerException that this
            // catch does not handle.
            value = Double.parseDouble(str.trim());
            H(str);
        }
        catch(NumberFormatException e) {
            throw new RuntimeException(aa4.b("1.is.not.a.valid.number.2", str, e.toString()));
        }
    }
    public NumericValue2(int value) {
        super(2);
        this.value = value;
        H(String.valueOf(value));
    }
    public NumericValue2(long value) {
        super(2);
        this.value = value;
        H(String.valueOf(value));
    }
    public NumericValue2(double value) {
        super(2);
        this.value = value;
        H(n10.L(this.value));
    }

    public NumericValue2(float value) {
        this((double) value);
    }

    public double getValue() {
        return value;
    }
    public float getFloatValue() {
        return (float) value;
    }
    public int getIntValue() {
        // The cast truncates toward zero: 2.9 gives 2 and -2.9 gives -2.
        return (int) value;
    }
}
