/*
 * Lets report code read, per ItemSource2, a list of ReportItem2 entries and add more to it.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public interface ItemProvider2 {

    /**
     * A do-nothing provider: every source gives an empty list, and added items are dropped.
     */
    ItemProvider2 EMPTY = new ItemProvider2() {
        @Override
        public List<ReportItem2> getItems(ItemSource2 source) {
            return Collections.emptyList();
        }

        @Override
        public void addItems(ItemSource2 source, List<ReportItem2> items) {
        }
    };

    List<ReportItem2> getItems(ItemSource2 source);

    void addItems(ItemSource2 source, List<ReportItem2> items);

}
