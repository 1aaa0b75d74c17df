/*
 * Data set over wrapped chart entries whose getEntry returns the wrapper's stored entry and
 * ignores the y value.
 */
package unnamed;

import java.util.List;

public class EntryDataSet2 extends EntryDataSetBase<ChartEntry> {


    public EntryDataSet2(List<EntryWrapper<ChartEntry>> dataSource) {
        super(dataSource);
    }

    /**
     * get real entry from source
     */
    @Override
    public ChartEntry getEntry(EntryWrapper<ChartEntry> entryWrapper, float yValue) {
        return entryWrapper.value;
    }
}
