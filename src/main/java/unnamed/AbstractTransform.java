package unnamed;

/**
 * Operation applied to a single object.
 */
public abstract class AbstractTransform {

  /** Applies this operation to the given input. */
  public abstract Object apply(Object input);

  @Override
  public String toString() {
    // The text is identity-based, so two instances with equal state print differently.
    return DebugText.classSimpleName(this) + "@" + DebugText.hexAddress(this);
  }
}
