package unnamed;

/**
 * What the reload-data screen shows for its presenter. The presenter calls nothing on it yet.
 */
public interface ResetDataView {
}
