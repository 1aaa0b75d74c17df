package unnamed;

/**
 * Holds a delegate for {@link ContentHandler}.
 */
public final class ContentReceiveDelegate implements ContentHandler {

  public final TemplatePresenter delegate;

  /**
   * Stores the presenter it was given. Nothing else happens on construction.
   */
  public ContentReceiveDelegate(TemplatePresenter delegate) {
    this.delegate = delegate;
  }
}
