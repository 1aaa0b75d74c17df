/*
 * Plain holder for a header row's title, order label and total. They are filled through setters
 * and read by BalanceSectionViewHolder when binding, and the item always reports the header view
 * type.
 */
package unnamed;

import com.cyretro.finance.common.CommonEnum;

/**
 * Section header of the current finance report (what one has, what one owes) with its total.
 */
public class BalanceSectionItem implements ListItem {
    private String title;
    private String orderLabel;
    /**
     * Unformatted amount; BalanceSectionViewHolder turns it into currency text with a symbol.
     */
    private double totalAmount;

    @Override
    public int getItemType() {
        return CommonEnum.AccountListViewType.VIEW_TYPE_HEADER.getValue();
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setOrderLabel(String orderLabel) {
        this.orderLabel = orderLabel;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public String getTitle() {
        return title;
    }

    public String getOrderLabel() {
        return orderLabel;
    }

    public double getTotalAmount() {
        return totalAmount;
    }
}
