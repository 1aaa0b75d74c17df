package unnamed;

/**
 * What the image-export screens ask of their presenter; ExportImagePresenter carries it out. The
 * screens call nothing on it yet.
 */
public interface ExportImagePresenterContract {
}
