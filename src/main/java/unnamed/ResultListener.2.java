package unnamed;

import java.util.ArrayList;

public interface ResultListener extends BaseListener {
    void onItemsLoaded(ArrayList<ListItem> items);
}
