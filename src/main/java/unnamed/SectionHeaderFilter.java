/*
 * Accepts a row the base filter accepts, or one whose preceding index the predicate accepts; row 0
 * checks only the base filter.
 */
package unnamed;

public class SectionHeaderFilter extends ForwardingFilter {

    public IndexFilter predicate;

    public SectionHeaderFilter(IndexFilter predicate, DataSource dataSource) {
        super(dataSource);
        this.predicate = predicate;
    }

    @Override
    public boolean accept(Row row) {
        return super.accept(row) || (row.getIndex() != 0 && predicate.accept(row.getIndex() - 1));
    }
}
