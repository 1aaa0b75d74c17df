/*
 * Mutable holder for an item's anchor, selection flag, row, column and count; its fields are
 * public, so setters and direct writes change the same state.
 */
package unnamed;

public final class ItemState {
    public AnchorInfo anchor;
    public boolean selected;
    public int row;
    public int column;
    public int count;

    public AnchorInfo getAnchor() {
        return anchor;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setRow(int row) {
        this.row = row;
    }

    public void setAnchor(AnchorInfo anchor) {
        this.anchor = anchor;
    }

    public void setColumn(int column) {
        this.column = column;
    }
}
