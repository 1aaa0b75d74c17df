package unnamed;

/**
 * A row of a list that holds rows of several kinds: each tells the adapter which view type draws it.
 */
public interface ListItem {
    int getItemType();
}
