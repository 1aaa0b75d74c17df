/*
 * Pairs an item with a display label, exposing both through public fields and getters.
 */
package unnamed;

public class ItemWithLabel {
    public ItemModel item;
    public String label;

    public ItemWithLabel(ItemModel item, String label) {
        this.item = item;
        this.label = label;
    }

    public ItemModel getItem() {
        return item;
    }

    public String getLabel() {
        return label;
    }
}
