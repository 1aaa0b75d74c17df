/*
 * A non-editable feature whose type code is fixed at 16.
 */
package unnamed;

public class NoOpElement extends BaseFeature {

    private static final long serialVersionUID = 1791000695779357361L;

    @Override
    public boolean isEditable() {
        return false;
    }

    @Override
    public int type() {
        return 16;
    }
}
