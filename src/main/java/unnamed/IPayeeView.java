package unnamed;

import java.util.List;

/**
 * The payee list and the contact list (PayeeListFragment, PayeeContactFragment); PayeePresenter
 * calls it.
 */
public interface IPayeeView {

    /** Shows the spinner and starts a sync after a payee was renamed or cleared. */
    void loadData();

    /** The stored payee names. */
    void showData(List<String> data);

    /** The phone's contact names. */
    void onDataLoaded(List<String> data);
}
