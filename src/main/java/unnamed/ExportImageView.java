package unnamed;

/**
 * What is shown on the screen; ExportImageFragment implements it. Its presenter calls nothing on it yet.
 */
public interface ExportImageView extends IExportImageView {
}
