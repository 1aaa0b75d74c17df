/*
 * Shared named value with code 8 and name "null", which also prints as "null".
 */
package unnamed;

public class NullValue extends BaseNamedValue {
    public static final NullValue INSTANCE = new NullValue();

    public NullValue() {
        super(8, "null");
    }

    @Override
    public String toString() {
        return "null";
    }
}
