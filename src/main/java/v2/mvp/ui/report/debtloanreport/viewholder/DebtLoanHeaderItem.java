/*
 * An expandable group row of type VIEW_TYPE_HEADER. It keeps a note, amount, balance, paid amount
 * and currency code beside the title and child list it passes to ExpandableGroup. Each value is
 * stored exactly as given through its setter. Nothing checks the sign of the amounts or how
 * amount, balance and paid amount relate to each other. The numbers start at zero and the note and
 * currency code at null until they are set.
 */
package v2.mvp.ui.report.debtloanreport.viewholder;

import com.cyretro.finance.common.CommonEnum;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

public class DebtLoanHeaderItem extends ExpandableGroup<BaseChildExpandable> {
    public String note;
    public double amount;
    public double balance;
    public double paidAmount;
    public String currencyCode;

    /**
     * Primary constructor. Sets the title and items of this group.
     *
     * @param title The title of the group.
     * @param items The collection of items in the group.
     */
    public DebtLoanHeaderItem(String title, List<BaseChildExpandable> items) {
        // ExpandableGroup keeps the title and the list of children shown under this header.
        super(title, items);
    }

    public String getNote() {
        return note;
    }

    public double getAmount() {
        return amount;
    }

    public double getBalance() {
        return balance;
    }

    public double getPaidAmount() {
        return paidAmount;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public int getItemType() {
        return CommonEnum.GroupListViewType.VIEW_TYPE_HEADER.getValue();
    }

    public void setPaidAmount(double paidAmount) {
        this.paidAmount = paidAmount;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }
}
