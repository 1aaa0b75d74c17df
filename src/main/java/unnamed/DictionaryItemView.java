package unnamed;

import com.cyretro.finance.model.DictionaryObject;

import java.util.List;

/**
 * The event list screens: DictionaryItemPresenter hands each of them both lists; the completed-events
 * tab shows the first, the in-process tab the second.
 */
public interface DictionaryItemView {
    void onDataLoaded(List<DictionaryObject> completedEvents);

    void showItems(List<DictionaryObject> inProcessEvents);
}
