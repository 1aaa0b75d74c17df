package unnamed;

/**
 * BarData specialised to ListItem entries, with only a no-argument constructor.
 */
public class ItemListHolder extends BarData<ListItem> {

    public ItemListHolder() {
    }
}
