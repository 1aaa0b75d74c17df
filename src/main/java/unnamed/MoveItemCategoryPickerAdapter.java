/*
 * Adds dimming and click handling to category rows after the base IncomeExpenseCategoryAdapter has
 * bound them. A row is dimmed and gets no click listener when its category id matches an entry of
 * fromCategories. Every other row gets full alpha and a listener that hands its group's category,
 * or its child wrapper, to CategoryAdapterListener.
 */
package unnamed;

import android.content.Context;

import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.List;

/**
 * Category list where one category is picked: a tap on a group's name picks the group, a tap on
 * the rest of its row opens it, a tap on a child picks the child. The categories being moved from
 * are dimmed and can't be picked.
 */
public class MoveItemCategoryPickerAdapter extends IncomeExpenseCategoryAdapter {

    public interface CategoryAdapterListener {
        void onClickGroup(IncomeExpenseCategory item);

        void onClickChild(MISAGeneralExpandableChild<IncomeExpenseCategory> item);
    }

    public CategoryAdapterListener listener;
    /**
     * Matched by id in isFromCategory; while this is null, no row is dimmed.
     */
    public List<IncomeExpenseCategory> fromCategories;

    public MoveItemCategoryPickerAdapter(Context context, CategoryAdapterListener listener) {
        super(context);
        this.listener = listener;
    }

    /**
     * Only affects rows bound after this call, because it triggers no refresh.
     */
    public void setFromCategories(List<IncomeExpenseCategory> fromCategories) {
        this.fromCategories = fromCategories;
    }

    /**
     * A linear scan that compares ids with equals. For example, if fromCategories holds ids A and
     * B, a row with id B matches on the second pass.
     */
    public final boolean isFromCategory(IncomeExpenseCategory category) {
        if (fromCategories != null) {
            for (IncomeExpenseCategory from : fromCategories) {
                if (from.getIncomeExpenseCategoryID().equals(category.getIncomeExpenseCategoryID())) {
                    return true;
                }
            }
        }
        return false;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindGroupViewHolder(BaseGroupViewHolder holder, int flatPosition, ExpandableGroup group) {
        super.onBindGroupViewHolder(holder, flatPosition, group);
        // The cast assumes every group is a MISAGeneralExpandableGroup of categories; any other
        // group type throws ClassCastException here.
        IncomeExpenseCategory category = ((MISAGeneralExpandableGroup<IncomeExpenseCategory>) group).getData();
        boolean from = isFromCategory(category);
        // Alpha and the listener are set on every bind, including back to 1f and a live listener,
        // because a recycled holder keeps the values of the row it showed before.
        holder.itemView.setAlpha(from ? 0.3f : 1f);
        ((CategoryGroupViewHolder) holder).nameText.setOnClickListener(from ? null : v -> listener.onClickGroup(category));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindChildViewHolder(AbstractItemViewHolder holder, int flatPosition, ExpandableGroup group, int childIndex) {
        super.onBindChildViewHolder(holder, flatPosition, group, childIndex);
        MISAGeneralExpandableChild<IncomeExpenseCategory> child = (MISAGeneralExpandableChild<IncomeExpenseCategory>) group.getItems().get(childIndex);
        boolean from = isFromCategory(child.getData());
        holder.itemView.setAlpha(from ? 0.3f : 1f);
        // For a child the whole row takes the click, while for a group only the name text does.
        holder.itemView.setOnClickListener(from ? null : v -> listener.onClickChild(child));
    }
}
