package unnamed;

/**
 * A {@link FilterContext} implementation which accepts nothing.
 */
public class RejectAllFilter implements FilterContext {

    @Override
    public boolean accepts(BaseLayoutHelper layoutHelper) {
        // Every layout helper is rejected, whatever its type or state.
        return false;
    }
}
