/*
 * Forwards each row's accept check unchanged to the DataSource2 held in the reassignable delegate
 * field.
 */
package unnamed;

public class ForwardingFilter implements DataSource2 {
  public DataSource2 delegate;

  public ForwardingFilter(DataSource2 delegate) {
    this.delegate = delegate;
  }

  @Override
  public boolean accept(Row row) {
    return delegate.accept(row);
  }
}
