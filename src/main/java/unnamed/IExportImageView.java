package unnamed;

/**
 * What is shown on the screen; ExportImageBitmapFragment implements it. Its presenter calls nothing on it yet.
 */
public interface IExportImageView {
}
