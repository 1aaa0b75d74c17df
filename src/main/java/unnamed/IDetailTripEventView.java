package unnamed;

/**
 * The trip detail screen as its presenter sees it.
 */
public interface IDetailTripEventView {
}
