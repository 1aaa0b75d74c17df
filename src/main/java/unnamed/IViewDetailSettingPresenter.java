package unnamed;

/**
 * What the transaction-detail display screen asks of its presenter; ViewDetailSettingPresenter
 * carries it out. The screen calls nothing on it yet.
 */
public interface IViewDetailSettingPresenter {
}
