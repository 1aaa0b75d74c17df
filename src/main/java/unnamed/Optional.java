/*
 * Abstract present-or-absent value; absent() delegates to EmptyOptional.instance() for the empty
 * case.
 */
package unnamed;

import java.io.Serializable;

public abstract class Optional<T> implements Serializable {
  public abstract boolean isPresent();

  public abstract T orElse(T value);

  public static <T> Optional<T> absent()
  {
    return EmptyOptional.instance();
  }
  private static final long serialVersionUID = 0L;
}
