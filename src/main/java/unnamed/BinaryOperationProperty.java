/*
 * Reflective method property whose apply passes the value and one operand to the object returned
 * by getKind and returns that call's result.
 */
package unnamed;

/**
 * 二元运算属性
 *
 */
public class BinaryOperationProperty extends AbstractReflectiveMethod {

    public BinaryOperationProperty(Class programId, String label, String signature, int flags) {
        super(programId, label, signature, flags);
    }

    @Override
    public Object apply(Object value, Object operand) {
        return getKind().call(value, operand);
    }

}
