/*
 * Shared INSTANCE whose string form is the text kotlin.Unit.
 */
package unnamed;

public final class UnitValue {

    @Override
    public String toString() {
        return "kotlin.Unit";
    }

    public static final UnitValue INSTANCE = new UnitValue();
}
