/*
 * Builds the row holders for an expandable category list. Each int view type is mapped through
 * CategoryListViewType to either a child row or one of the group rows: title, pinned, most used,
 * parent or search. isChildType and isGroupType tell the base adapter which family a type belongs
 * to. Expanded mode, the selected category, the pinned and most-used flags and the listeners are
 * read only when a holder is created, so they need to be set before rows are built. The setters
 * here do not redraw anything. setGroups swaps the data while reopening parents by category ID.
 */
package unnamed;

import android.content.Context;
import android.view.ViewGroup;

import com.cyretro.finance.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;

public class CategoryTreeAdapter extends BaseExpandableAdapter<CategoryExpandableGroupViewModel, CategoryExpandableChildViewModel> {
   /**
    * Passed to both child and parent holders when they are created.
    */
   public boolean expandedMode;
   public SearchViewHolder.OnSearchTextChangedListener searchListener;
   /**
    * Set through setSelectedCategory, which stores null when the category has no ID. Holders get
    * the value it has at creation time.
    */
   public IncomeExpenseCategory selectedCategory;
   public CategoryTreeAdapter.OnCategorySelectedListener categoryListener;
   public boolean pinned;
   /**
    * Starts false, and each new child and parent holder receives its current value.
    */
   public boolean mostUsed = false;

   public CategoryTreeAdapter(List<? extends MISAExpandableGroup> groups, Context context, boolean expandedMode) {
      super(groups, context);
      this.expandedMode = expandedMode;
   }

   public CategoryTreeAdapter(List<? extends MISAExpandableGroup> groups, Context context, boolean expandedMode, CategoryTreeAdapter.OnCategorySelectedListener categoryListener) {
      super(groups, context);
      this.expandedMode = expandedMode;
      this.categoryListener = categoryListener;
   }

   @Override
   public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
      // Stays null for any view type other than a category child, or when inflating or building
      // throws. The exception is logged and swallowed rather than passed to the caller.
      AbstractItemViewHolder casted = null;

      try {
         switch(CommonEnum.CategoryListViewType.getItemType(viewType)) {
         case TYPE_CATEGORY_CHILD:
            casted = new CategoryChildViewHolder(this.inflater.inflate(R.layout.item_category_child, parent, false), this.expandedMode, this.selectedCategory, this.context, this.mostUsed);
         }
      } catch (Exception e) {
         CommonUtils.logException(e, "DebtLoanPersonExpandableAdapter  onCreateChildViewHolder");
      }

      return casted;
   }

   @Override
   public boolean isChildType(int layoutType) {
      boolean res = false;
      // Only TYPE_CATEGORY_CHILD counts as a child; every other mapped type returns false.
      switch(CommonEnum.CategoryListViewType.getItemType(layoutType)) {
      case TYPE_CATEGORY_CHILD:
         res = true;
      }

      return res;
   }

   @Override
   public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
      Object casted = null;

      try {
         switch(CommonEnum.CategoryListViewType.getItemType(viewType)) {
         case TYPE_TITLE:
            // The title row shows the fixed category-list title string, not a value taken from the
            // data.
            casted = new TitleViewHolder(this.context, this.inflater.inflate(R.layout.y_setting_item_cell, parent, false), this.context.getString(R.string.setting_title_list_category));
            break;
         case TYPE_CATEGORY_PIN:
            // The pinned and most-used rows share one inverse group layout and both get
            // categoryListener. They differ only in holder class.
            casted = new PinnedCategoryViewHolder(this.context, this.inflater.inflate(R.layout.category_expandable_group_inverse, parent, false), this.categoryListener);
            break;
         case TYPE_CATEGORY_MOSTUSE:
            casted = new MostUsedCategoryViewHolder(this.context, this.inflater.inflate(R.layout.category_expandable_group_inverse, parent, false), this.categoryListener);
            break;
         case TYPE_CATEGORY_PARENT:
            casted = new CategoryParentViewHolder(this.context, this.inflater.inflate(R.layout.item_category_parent, parent, false), this.expandedMode, this.selectedCategory, this.pinned, this.mostUsed);
            break;
         case TYPE_SEARCH_VIEW:
            // The search row reports text changes to searchListener, so that listener has to be
            // set before this row is created.
            casted = new SearchViewHolder(this.context, this.inflater.inflate(R.layout.item_search_view, parent, false), this.searchListener);
         }
      } catch (Exception e) {
         CommonUtils.logException(e, "DebtLoanPersonExpandableAdapter  onCreateGroupViewHolder");
      }

      // Null when no case matched or construction threw and the error was logged.
      return (BaseGroupViewHolder)casted;
   }

   @Override
   public boolean isGroupType(int layoutType) {
      boolean res = false;
      switch(CommonEnum.CategoryListViewType.getItemType(layoutType)) {
      case TYPE_TITLE:
      case TYPE_CATEGORY_PIN:
      case TYPE_CATEGORY_MOSTUSE:
      case TYPE_CATEGORY_PARENT:
      case TYPE_SEARCH_VIEW:
      case TYPE_ALL:
         res = true;
      }

      return res;
   }

   /**
    * A reload keeps open the parents that are open: one can come after the user's tap (the reload
    * that a save's sync raises).
    */
   @Override
   public void setGroups(List<? extends MISAExpandableGroup> list) {
      // IDs are collected before the base call, while groups and expandState still describe the
      // old list.
      List<String> opened = new ArrayList<String>();
      // Bounded by both lengths, so an expand-state array shorter than the group list is never
      // read past its end.
      for (int i = 0; i < groups.size() && i < expandState.expanded.length; i++) {
         if (expandState.expanded[i] && groups.get(i).getCategory() != null) {
            opened.add(groups.get(i).getCategory().getIncomeExpenseCategoryID());
         }
      }
      super.setGroups(list);
      // Matching is by category ID, not position. If parent "A" was open at index 2 and sits at
      // index 4 after the reload, index 4 is reopened. Groups with no category, such as title or
      // search rows, are never remembered or reopened.
      for (int i = 0; i < groups.size(); i++) {
         if (groups.get(i).getCategory() != null && opened.contains(groups.get(i).getCategory().getIncomeExpenseCategoryID())) {
            // Only ever opens a group; parents that were closed keep whatever state the base call
            // gave them.
            expandState.expanded[i] = true;
         }
      }
      notifyDataSetChanged();
   }

   public void setSelectedCategory(IncomeExpenseCategory selectedCategory) {
      // A null category or one with an empty ID clears the selection.
      if(selectedCategory != null && !CommonUtils.isNullOrEmpty(selectedCategory.getIncomeExpenseCategoryID())) {
         this.selectedCategory = selectedCategory;
      } else {
         this.selectedCategory = null;
      }

   }

   public void setPinned(boolean pinned) {
      this.pinned = pinned;
   }

   public void setMostUsed(boolean mostUsed) {
      this.mostUsed = mostUsed;
   }

   public void setSearchListener(SearchViewHolder.OnSearchTextChangedListener searchListener) {
      this.searchListener = searchListener;
   }

   /**
    * Passed to the pinned and most-used group holders, which report a chosen category through it.
    */
   public interface OnCategorySelectedListener {
      void onCategorySelected(IncomeExpenseCategory category);
   }
}
