/*
 * Row filter that adds a span check to the base filter's checks.
 */
package unnamed;

public class OffsetFilter extends AbstractFilter {
	public int minDifference;

	public OffsetFilter(QueryContext context, int minDifference) {
		super(context);
		this.minDifference = minDifference;
	}

	@Override
	public boolean matches(Row row) {
		int start = row.getStart();
		// Both conditions must hold; with start 10 and minDifference 5 the end must be at least
		// 16.
		return super.matches(row) && row.getEnd() > start + minDifference;
	}
}
