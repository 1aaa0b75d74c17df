package unnamed;

/**
 * The location picker screens as their presenter's view; the presenter answers them through
 * SelectLocationPresenter.Listener.
 */
public interface ISelectLocationView {
}
