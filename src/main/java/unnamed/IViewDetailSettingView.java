package unnamed;

/**
 * What the transaction-detail display screen shows for its presenter. The presenter calls
 * nothing on it yet.
 */
public interface IViewDetailSettingView {
}
