/*
 * Screen that lets the user drag the top-level categories of one kind into a new order and save
 * it. The kind comes from the "CategoryType" intent extra. initData connects a DragSortListView to
 * an adapter that reads the activity's categories list, then loads that list from SQLite in sort
 * order. A drop moves one item within the list. Saving writes new sort-order numbers for the rows
 * that changed, switches that kind's sort setting to custom, starts a sync, posts
 * CategoryTypeChangedEvent so list screens can reload, and closes the screen.
 */
package v2.mvp.ui.category.expense;

import vn.com.cyretro.misafinancialbook.R;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.mobeta.android.dslv.DragSortListView;

import java.util.ArrayList;
import java.util.List;

import unnamed.SQLiteIncomeExpenseCategory;

import v2.mvp.base.activity.BaseNormalActivity;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomToolbarV2;
import org.greenrobot.eventbus.EventBus;

public class ReOrderCategoryActivity extends BaseNormalActivity {
    /**
     * Shared by the adapter, the drag listener and saveOrder. The adapter reads this field
     * directly, so replacing the list and calling notifyDataSetChanged is enough to refresh the
     * rows.
     */
    public List<IncomeExpenseCategory> categories;

    public ReOrderCategoryAdapter adapter;
    public SQLiteIncomeExpenseCategory categoryManager;
    /**
     * Set from the intent extra, and -1 when the extra is missing; any value other than the income
     * kind gets the expense title.
     */
    public int categoryType;
    public CustomTextViewV2 saveButton;

    @Override
    public int getLayoutId() {
        return R.layout.activity_reorder_category;
    }

    @Override
    public void initData() {
        DragSortListView listCategories = findViewById(R.id.listCategories);
        saveButton = findViewById(R.id.saveButton);
        categories = new ArrayList<>();
        // The adapter is built with no items of its own; its getCount and getView read categories
        // instead.
        adapter = new ReOrderCategoryAdapter(this);
        listCategories.setAdapter(adapter);
        listCategories.setDragSortListener(dragListener);

        categoryType = getIntent().getIntExtra("CategoryType", -1);

        if (categoryType == CommonEnum.CategoryKind.INCOME.getValue()) {
            toolbar.titleText.setText(R.string.custom_income_sort_category_reorder_titel);
        } else toolbar.titleText.setText(R.string.custom_expense_sort_category_reorder_titel);
        // categoryManager has to exist before loadCategories runs, because the query goes through
        // it.
        categoryManager = new SQLiteIncomeExpenseCategory(this);
        loadCategories();

        saveButton.setOnClickListener(v -> onSaveClicked(v));
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's right button saves the same way the save button does.
        toolbar.setOnclickRightButton(v -> onToolbarDoneClicked(v));
        toolbar.setImageDrawableVisible(false);
    }


    public final void loadCategories() {
        try {
            //get data
            categories = new ArrayList<>();
            // If this query throws, categories stays the empty list made just above, so the
            // adapter shows no rows instead of stale data.
            categories = categoryManager.getTopLevelCategoriesBySortOrder(categoryType);
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            CommonUtils.logException(e, "SettingWidgetExpenseFragment getData");
        }
    }

    /**
     * Only drop changes the data; remove and drag are left empty, so items can be moved but not
     * removed.
     */
    public DragSortListView.DragSortListener dragListener = new DragSortListView.DragSortListener() {

        @Override
        public void remove(int which) {

        }

        @Override
        public void drop(int from, int to) {
            try {
                // Moves one item from index from to index to. Example: with [A, B, C], drop(0, 2)
                // removes A to give [B, C], then inserts it at 2 to give [B, C, A].
                IncomeExpenseCategory item = categories.get(from);
                categories.remove(from);
                categories.add(to, item);
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                CommonUtils.logException(ex, "SettingWidgetExpenseFragment.java drop");
            }

        }

        @Override
        public void drag(int from, int to) {

        }
    };


    @Override
    public String getScreenName() {
        return null;
    }


    /**
     * List adapter whose row count and contents come from the outer activity's categories field
     * rather than the ArrayAdapter's own storage.
     */
    public class ReOrderCategoryAdapter extends ArrayAdapter<IncomeExpenseCategory> {

        public Context context;

        public ReOrderCategoryAdapter(Context context) {
            super(context, R.layout.item_drag_and_drop);
            this.context = context;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            // A new row is inflated and its holder is stored as the tag only when no recycled view
            // is passed in; recycled rows reuse the holder from their tag.
            if (convertView == null) {
                holder = new ViewHolder();
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_drag_and_drop, parent, false);
                holder.setIcon((ImageView) convertView.findViewById(R.id.cir_iv_item_icon));
                holder.setName((TextView) convertView.findViewById(R.id.item_name));
                convertView.setTag(holder);
            } else holder = (ViewHolder) convertView.getTag();
            // position must be inside categories, which holds as long as getCount also reads that
            // list.
            IncomeExpenseCategory category = categories.get(position);

            CommonUtils.loadCategoryIcon(context, category, holder.getIcon());
            holder.getName().setText(category.getIncomeExpenseCategoryName());

            return convertView;
        }

        @Override
        public int getCount() {
            // Overridden so that the list view sees the activity's list size; the ArrayAdapter's
            // own storage stays empty.
            return categories.size();
        }

        /**
         * Keeps a row's icon and name views so recycled rows do not look them up again.
         */
        public class ViewHolder {
            public ImageView icon;
            public TextView name;


            public ImageView getIcon() {
                return icon;
            }

            public void setIcon(ImageView icon) {
                this.icon = icon;
            }

            public TextView getName() {
                return name;
            }

            public void setName(TextView name) {
                this.name = name;
            }
        }

    }

    private void onSaveClicked(View view) {
        saveOrder();
    }

    private void onToolbarDoneClicked(View view) {
        saveOrder();
    }

    public final void saveOrder() {
        try {
            for (int i = 0; i < categories.size(); i++) {
                IncomeExpenseCategory c = categories.get(i);
                int oldOrder = c.getSortOrder();
                // Numbers rows from the top down. Example: with 3 items, indices 0, 1 and 2 get
                // sort orders 3, 2 and 1, so the first row has the highest value.
                c.setSortOrder(categories.size() - i);
                // Only rows whose number changed are written to the database.
                if (c.getSortOrder() != oldOrder)
                    categoryManager.reOrderCategory(c);
            }
            //reset the category sort type to custom
            if (categoryType == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                // The sort type is saved per kind: the expense kind updates the expense key, and
                // every other value updates the income key.
                SettingsCache.getInstance().saveInt("CategoryExpenseSortType", CommonEnum.CategorySortOrder.SORT_CUSTOM.getValue());
            } else
                SettingsCache.getInstance().saveInt("CategoryIncomeSortType", CommonEnum.CategorySortOrder.SORT_CUSTOM.getValue());
            SynchronizeDataController.getInstance(this).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            // CategoryExpenseListPresenter reloads its data from this event when the type is the
            // expense kind.
            EventBus.getDefault().post(new CategoryTypeChangedEvent(categoryType));
            // The screen closes only after all steps succeed; an exception skips this, so the
            // screen stays open.
            onBackPressed();
        } catch (Exception e) {
            CommonUtils.logException(e, "ReOrderCategoryFragment.java onDoneClick");
        }
    }

    /**
     * EventBus payload that carries the kind whose order was just saved.
     */
    public static class CategoryTypeChangedEvent {
        public final int categoryType;

        public CategoryTypeChangedEvent(int categoryType) {
            this.categoryType = categoryType;
        }

        public int getCategoryType() {
            return categoryType;
        }
    }
}
