package unnamed;

/**
 * Implements the {@link Trackable} API around a {@link DefaultSubject}; it is never ready.
 */
public final class SourceWrapper implements Trackable {

  public final DefaultSubject source;

  public SourceWrapper(DefaultSubject source) {
    this.source = source;
  }

  @Override 
  public boolean isReady() {
    return false;
  }

  @Override 
  public DefaultSubject getState() {
    return source;
  }

  @Override
  public String toString() {
    return super.toString();
  }
}
