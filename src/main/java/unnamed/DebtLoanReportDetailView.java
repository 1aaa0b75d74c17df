/*
 * Listener that extends BaseListener with a callback delivering a loaded list of ListItem values.
 */
package unnamed;

import java.util.ArrayList;

public interface DebtLoanReportDetailView extends BaseListener{
    void onItemsLoaded(ArrayList<ListItem> items);
}
