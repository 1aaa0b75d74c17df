/*
 * View contract that displays a list of strings and hides loading.
 */
package unnamed;

import java.util.List;

public interface StringListView  {

    public void showItems(List<String> list);

    public void hideLoading();
}
