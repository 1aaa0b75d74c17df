/*
 * Loads income and expense categories from the SQLite repository, builds them into parent groups
 * with child rows, and sorts them by name, by use count or by stored order. Results go out through
 * EventBus or through callbacks. Every category load ends in buildCategoryTree, which attaches
 * children to parents; the expense loaders may first prepend one most-used or pinned group.
 * Background loads run on new threads: ExpenseLoadTask posts to EventBus, while
 * ExpenseLoadWithCallbackTask calls a LoadListener, which in the chained case loads income next
 * and fills one shared CategoryState before calling ResultCallback. The search and sort methods
 * rework lists the caller already holds and then post change events.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.cyretro.finance.common.CommonEnum.CategoryKind;
import com.cyretro.finance.common.CommonEnum.CategoryListViewType;
import com.cyretro.finance.common.CommonEnum.LoanType;
import com.cyretro.finance.common.CommonEnum.DebtLoanType;
import com.cyretro.finance.common.CommonEnum.MenuTransactionType;
import com.cyretro.finance.common.CommonEnum.CategorySortOrder;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.expandable.ExpandableBaseChild;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import v2.mvp.ui.category.expense.ReOrderCategoryActivity;
import v2.mvp.ui.category.viewmodel.CategoryExpandableChildViewModel;
import v2.mvp.ui.category.viewmodel.CategoryExpandableGroupViewModel;
import v2.mvp.ui.category.viewmodel.CategoryMostUsedModel;
import v2.mvp.ui.category.viewmodel.DebtLoanExpandableChildViewModel;

import vn.com.cyretro.misafinancialbook.MISAApplication;
import vn.com.cyretro.misafinancialbook.R;
import org.greenrobot.eventbus.EventBus;

/**
 * Xử lí việc load dữ liệu và sắp xếp ( tìm kiếm ) danh mục
 */
public class CategoryModel extends BaseModel {

    /**
     * Only sortCategoryExpense assigns this field, and it sets it to the very list it is asked to
     * sort; no other method in this class touches it.
     */
    public List<CategoryExpandableGroupViewModel> categories = new ArrayList<>();

    /**
     * Receives load results. The expense callback task calls onExpenseLoaded and
     * loadIncomeCategory calls onIncomeLoaded, so each implementation here leaves the other method
     * empty.
     */
    public interface LoadListener {
        void onIncomeLoaded(IncomeCategoryResult result);

        void onExpenseLoaded(CategoryResult result);
    }

    /**
     * The stored Context feeds the repository getters and the start of the reorder screen, so
     * instance methods that touch the database or open that screen depend on it.
     */
    public CategoryModel(Context context) {
        this.context = context;
    }

    /**
     * Assigns no context here; the repository getters and sortCategoryExpense pass this.context on
     * as it stands.
     */
    public CategoryModel() {
    }

    /**
     * Sắp xếp danh sách chi phí theo tên
     *
     * @param vietnameseCollator
     * @param category
     * @param t1
     * @return
     */
    public static int compareExpenseGroupNamesSorted(Collator vietnameseCollator, CategoryExpandableGroupViewModel category, CategoryExpandableGroupViewModel t1) {
        // Returns 1 whenever either group has no category, without looking at names, so such a
        // pair never compares as equal or smaller.
        if (category.getCategory() == null || t1.getCategory() == null) return 1;
        return vietnameseCollator.compare(category.getCategory().getIncomeExpenseCategoryName(), t1.getCategory().getIncomeExpenseCategoryName());
    }

    /**
     * Load dữ liệu cho danh mục chi phí
     *
     * @return CategoryResult
     */
    public static CategoryResult loadExpenseCategoriesData(boolean isFirstLoad, boolean shouldSort,
                                                           Context context, Object... pExtendData) {
        ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
        // Stays false if an exception stops the method before buildCategoryTree runs; the result
        // then carries whatever groups were already added.
        boolean hasPinned = false;
        ArrayList<IncomeExpenseCategory> listParent, listChild;

        try {
            // Groups passed in pExtendData[0], such as the most-used group, are inserted first so
            // they head the list ahead of every parent group.
            if (pExtendData != null && pExtendData.length > 0) {
                // Unchecked cast: the first extra argument must be a list of groups or null;
                // anything else throws ClassCastException, which the catch below only logs.
                ArrayList<CategoryExpandableGroupViewModel> expandableGroupViewModels = (ArrayList<CategoryExpandableGroupViewModel>) pExtendData[0];
                if (expandableGroupViewModels != null) {
                    listData.addAll(0, expandableGroupViewModels);
                }
            }
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            // A first load asks for parent categories by type and later loads ask for top-level
            // ones by type; both queries use the expense kind.
            listParent = isFirstLoad ? sqLiteIncomeExpenseCategory.getParentCategoriesByType(CategoryKind.EXPENSE.getValue())
                    : sqLiteIncomeExpenseCategory.getTopLevelCategoriesByType(CategoryKind.EXPENSE.getValue());
            listChild = sqLiteIncomeExpenseCategory.getExpenseChildCategories();

            // Children are sorted before the tree is built because buildCategoryTree keeps each
            // parent's rows in listChild order, so every group's rows come out in Vietnamese
            // collator order.
            if (shouldSort && listChild != null && !listChild.isEmpty()) {
                Locale vLocale = new Locale("vi");
                Collator vietnameseCollator = Collator.getInstance(vLocale);
                Collections.sort(listChild, (o1, o2) -> CategoryModel.compareExpenseCategoryNames(vietnameseCollator, o1, o2));
            }
            hasPinned = buildCategoryTree(listData, listParent, listChild);

        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment getData");
        }
        return new CategoryResult(listData, hasPinned);
    }

    /**
     * Load chi phí theo cây, sắp xếp theo tên
     *
     * @param isFirstLoad
     * @param listMostUse
     * @param context
     * @return
     */
    public static CategoryResult loadExpenseCategoriesSortedByName(boolean isFirstLoad, ArrayList<CategoryExpandableGroupViewModel> listMostUse, Context context) {
        CategoryResult categoryResult = null;
        try {
            // Children are already name-sorted inside this load; the steps below resort the groups
            // themselves, including any group prepended from listMostUse.
            categoryResult = loadExpenseCategoriesData(isFirstLoad, true, context, listMostUse);
            Locale vLocale = new Locale("vi");
            Collator vietnameseCollator = Collator.getInstance(vLocale);
            // buildMostUsedList never calls setCategory, so where a prepended most-used group
            // lands depends on the null rule in compareExpenseGroupNames rather than on a name.
            Collections.sort(categoryResult.categories, (o1, o2) -> CategoryModel.compareExpenseGroupNames(vietnameseCollator, o1, o2));
            for (CategoryExpandableGroupViewModel item : categoryResult.categories) {
                // This sorts getCategories, the list used for names, and not getItems, so the
                // visible child rows keep the order from the earlier child sort.
                Collections.sort(item.getCategories(), (o1, o2) -> CategoryModel.compareExpenseSubCategoryNames(vietnameseCollator, o1, o2));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel loadDataExpenseCategorySortNameFromDB");
        }
        return categoryResult;
    }

    /**
     * Build list category cha con
     *
     * @param listExpenseIncomeData
     * @param listParent
     * @param listChild
     * @return
     */
    public static boolean buildCategoryTree(ArrayList<CategoryExpandableGroupViewModel> listExpenseIncomeData, ArrayList<IncomeExpenseCategory> listParent,
                                            ArrayList<IncomeExpenseCategory> listChild) {
        // Becomes true as soon as any child is attached to any parent; with no matching children
        // it stays false even when parents exist.
        boolean hasPinned = false;
        try {
            // Each parent becomes one group appended to listExpenseIncomeData in listParent order,
            // even when it has no children; the target list is appended to, not cleared.
            for (IncomeExpenseCategory iDataP : listParent) {
                List<ExpandableBaseChild> itemsChild = new ArrayList<>();
                List<IncomeExpenseCategory> iDataChild = new ArrayList<>();
                // Walking backward lets listChild.remove(iC) run inside the loop without skipping
                // the next element. Removed children are not scanned again for later parents, and
                // children that match no parent remain in the caller's listChild afterwards.
                for (int iC = listChild.size() - 1; iC >= 0; iC--) {
                    IncomeExpenseCategory iCData = listChild.get(iC);
                    // Parent IDs are matched ignoring case. A child whose parent ID is null throws
                    // here, and the catch returns the groups built so far.
                    if (iCData.getIncomeExpenseCategoryParentID().equalsIgnoreCase(iDataP.getIncomeExpenseCategoryID())) {
                        CategoryExpandableChildViewModel expandableChild = new CategoryExpandableChildViewModel();
                        expandableChild.setCategory(iCData);
                        expandableChild.setItemType(CategoryListViewType.TYPE_CATEGORY_CHILD.getValue());
                        itemsChild.add(expandableChild);
                        listChild.remove(iC);
                        iDataChild.add(expandableChild.getCategory());
                        hasPinned = true;
                    }
                }
                // Undoes the backward walk so the rows follow listChild order: children [A(p1),
                // B(p2), C(p1)] give itemsChild [C, A] for p1, reversed to [A, C]. iDataChild is
                // not reversed and stays [C, A].
                Collections.reverse(itemsChild);
                CategoryExpandableGroupViewModel group = new CategoryExpandableGroupViewModel(iDataP.getIncomeExpenseCategoryName(), itemsChild);
                group.setCategory(iDataP);
                group.setCategories(iDataChild);
                group.setViewType(CategoryListViewType.TYPE_CATEGORY_PARENT.getValue());
                listExpenseIncomeData.add(group);
                // Marks the parent category object itself as expanded, changing the same
                // IncomeExpenseCategory instance the caller passed in.
                iDataP.setIsExpanded(true);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel buildListExpenseIncom");
        }
        return hasPinned;
    }


    /**
     * Xây dựng danh sách các danh mục đã sử dụng nhiều nhất
     *
     * @param listMostUsed
     * @param context
     * @return
     */
    public static ArrayList<CategoryExpandableGroupViewModel> buildMostUsedList(List<IncomeExpenseCategory> listMostUsed, Context context) {
        ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
        try {
            // Builds a single group titled from the category_most_used resource; the given list,
            // null or empty included, is stored as its categories.
            CategoryMostUsedModel categoryMostUsedModel = new CategoryMostUsedModel(context.getString(R.string.category_most_used), null);
            categoryMostUsedModel.setCategories(listMostUsed);
            categoryMostUsedModel.setViewType(CategoryListViewType.TYPE_CATEGORY_MOSTUSE.getValue());
            listData.add(categoryMostUsedModel);


        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel  buildListExpenseMostUsed");
        }
        // Normally a one-element list; an empty list only if building the group threw.
        return listData;
    }

    /**
     * Load danh mục chi phí sắp xếp theo số lần sử dụng
     *
     * @return CategoryResult
     */
    public static CategoryResult sortExpenseByUseCount(boolean isFirstLoad, ArrayList<CategoryExpandableGroupViewModel> listMostUse, Context context) {
        try {
            // ReCount_UseCount works as a one-shot flag. When it is true, use counts are
            // recomputed for categories and then for parents, and the flag is cleared so later
            // calls skip the work.
            Boolean isReCountUseCount = SettingsCache.getInstance().getBoolean("ReCount_UseCount");
            if (isReCountUseCount) {
                SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
                sqLiteIncomeExpenseCategory.updateUseCount();
                sqLiteIncomeExpenseCategory.updateParentUseCount();
                SettingsCache.getInstance().saveBoolean("ReCount_UseCount", false);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel exepenseCategorySortByUseCount");
        }
        // Runs even if the recount failed. Because shouldSort is false, children keep the order
        // the repository returns.
        return loadExpenseCategoriesData(isFirstLoad, false, context, listMostUse);
    }

    public static List<IncomeExpenseCategory> getListCategoryMostUsed(Context context) {
        List<IncomeExpenseCategory> list = new ArrayList<>();

        // Returns the empty list created above if the query throws, and otherwise whatever the
        // repository returns; the pinned branch in ExpenseLoadWithCallbackTask checks that value
        // for null.
        try {
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            list = sqLiteIncomeExpenseCategory.getLikedCategories(); //get category checked is most used
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel getListCategoryMostUsed");
        }
        return list;

    }

    public static List<IncomeExpenseCategory> getListCategoryMostUsedByTypeCategoryFromDB(int pTypeID, Context context) {
        List<IncomeExpenseCategory> list = new ArrayList<>();
        // Returns the repository's most-used list for the given category type, or an empty list if
        // the query throws.
        try {
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            list = sqLiteIncomeExpenseCategory.getMostUsedCategories(pTypeID); //get top category most used
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel getListCategoryMostUsed");
        }
        return list;
    }

    public static CategoryResult loadExpenseCategoriesCustomSort(boolean isFirstLoad, ArrayList<CategoryExpandableGroupViewModel> listMostUse, Context context) {
        ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
        boolean hasPinned = false;
        ArrayList<IncomeExpenseCategory> listParent, listChild;
        try {
            SQLiteIncomeExpenseCategory sqLiteIncomeExpenseCategory = new SQLiteIncomeExpenseCategory(context);
            // Unlike loadExpenseCategoriesData, parents come from the sort-order queries and
            // children are not sorted, so groups and rows follow the stored order.
            listParent = isFirstLoad ? sqLiteIncomeExpenseCategory.getParentCategoriesSortedBySortOrder(CategoryKind.EXPENSE.getValue())
                    : sqLiteIncomeExpenseCategory.getTopLevelCategoriesBySortOrder(CategoryKind.EXPENSE.getValue());
            listChild = sqLiteIncomeExpenseCategory.getExpenseChildCategories();
            // Here an empty most-used list is not prepended, unlike the pExtendData path, which
            // prepends any non-null list.
            if (listMostUse != null && listMostUse.size() > 0) {
                listData.addAll(0, listMostUse);
            }
            hasPinned = buildCategoryTree(listData, listParent, listChild);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment getData");
        }
        return new CategoryResult(listData, hasPinned);
    }

    /**
     * So sánh 2 đối tượng danh mục
     *
     * @param collator - bộ sắp xếp
     * @param category1 - 1 danh mục
     * @param category2 - danh mục 2
     * @return - kết quả sau khi so sánh
     */
    public static int compareExpenseGroupNames(Collator collator, CategoryExpandableGroupViewModel category1, CategoryExpandableGroupViewModel category2) {
        // Used by the name sort after loading expenses; returns 1 whenever either category is
        // missing, the same rule as compareExpenseGroupNamesSorted.
        if (category1.getCategory() == null || category2.getCategory() == null) return 1;
        return collator.compare(category1.getCategory().getIncomeExpenseCategoryName(), category2.getCategory().getIncomeExpenseCategoryName());
    }
    /**
     * Has no null guard, so every group passed in must carry a category; otherwise a
     * NullPointerException ends the sort inside the caller's catch.
     */
    public static int compareIncomeGroupNames(Collator collator, CategoryExpandableGroupViewModel c1, CategoryExpandableGroupViewModel c2) {

        return collator.compare(c1.getCategory().getIncomeExpenseCategoryName(), c2.getCategory().getIncomeExpenseCategoryName());
    }

    /**
     * A plain collator comparison of the two category names. compareIncomeSubCategoryNames,
     * compareExpenseCategoryNames, compareExpenseSubCategoryNames, compareExpenseChildNames and
     * compareIncomeChildNames compute the same thing and differ only in where they are used.
     */
    public static int compareIncomeCategories(Collator collator, IncomeExpenseCategory category1, IncomeExpenseCategory category2) {
        return collator.compare(category1.getIncomeExpenseCategoryName(), category2.getIncomeExpenseCategoryName());
    }

    /**
     * Orders each income group's getCategories list after the name-sorted income load.
     */
    public static int compareIncomeSubCategoryNames(Collator collator, IncomeExpenseCategory category1, IncomeExpenseCategory category2) {
        return collator.compare(category1.getIncomeExpenseCategoryName(), category2.getIncomeExpenseCategoryName());
    }
    /**
     * So sánh 2 đối tượng danh mục
     *
     * @param collator - bộ sắp xếp
     * @param category1 - 1 danh mục
     * @param category2 - danh mục 2
     * @return - kết quả sau khi so sánh
     */
    public static int compareExpenseCategoryNames(Collator collator, IncomeExpenseCategory category1, IncomeExpenseCategory category2) {
        // Orders the raw expense child list before the tree is built, so it also sets the order of
        // the visible rows.
        return collator.compare(category1.getIncomeExpenseCategoryName(), category2.getIncomeExpenseCategoryName());
    }

    /**
     * So sánh tên 2 danh mục con
     */
    public static int compareExpenseSubCategoryNames(Collator collator, IncomeExpenseCategory category1, IncomeExpenseCategory category2) {
        // Orders each group's getCategories list in the name-sorted expense load.
        return collator.compare(category1.getIncomeExpenseCategoryName(), category2.getIncomeExpenseCategoryName());
    }
    /**
     * So sánh 2 đối tượng danh mục
     *
     * @param collator - bộ sắp xếp
     * @param category1 - 1 danh mục
     * @param category2 - danh mục 2
     * @return - kết quả sau khi so sánh
     */
    public static int compareExpenseChildNames(Collator collator, IncomeExpenseCategory category1, IncomeExpenseCategory category2) {
        // Orders each group's getCategories list when the user picks name sort for expenses.
        return collator.compare(category1.getIncomeExpenseCategoryName(), category2.getIncomeExpenseCategoryName());
    }

    public boolean isCategoryEnabled(IncomeExpenseCategory category) {
        // Opens a fresh repository and returns whatever its editCategory reports for this
        // category.
        return getCategoryRepository().editCategory(category);
    }

    /**
     * Builds a new repository around this.context on every call, so consecutive calls such as the
     * two recount updates use separate instances.
     */
    public final SQLiteIncomeExpenseCategory getCategoryRepository() {
        return new SQLiteIncomeExpenseCategory(this.context);
    }

    /**
     * A new report repository on each call, used to fetch the debt and loan rows.
     */
    public final SqliteReport getDebtLoanRepository() {
        return new SqliteReport(this.context);
    }

    /**
     * Các thông điệp @messages
     */
    public static class CategoryResult {
        /**
         * Groups in display order, with a prepended most-used or pinned group first when one was
         * given.
         */
        public ArrayList<CategoryExpandableGroupViewModel> categories;
        /**
         * Holds the flag from buildCategoryTree: true when at least one child was attached to a
         * parent.
         */
        public boolean hasData;

        public CategoryResult(ArrayList<CategoryExpandableGroupViewModel> iData, boolean hasPinned) {
            categories = iData;
            hasData = hasPinned;
        }
    }

    /**
     * Posted after the in-place name sort of expense groups; it carries the same list object the
     * caller passed.
     */
    public static class ExpenseSortedEvent {
        public List<CategoryExpandableGroupViewModel> categories;

        public ExpenseSortedEvent(List<CategoryExpandableGroupViewModel> items) {
            categories = items;
        }
    }

    /**
     * Posted after the in-place name sort of income groups; it carries the caller's own list.
     */
    public static class IncomeSortedEvent {
        public List<CategoryExpandableGroupViewModel> categories;

        public IncomeSortedEvent(List<CategoryExpandableGroupViewModel> items) {
            categories = items;
        }
    }

    /**
     * Posted with no payload after searchCategory rewrites the result list for expenses, so
     * listeners can redraw.
     */
    public static class ExpenseCategoryChangedEvent {
    }

    public static class IncomeCategoryChangedEvent {
    }

    /**
     * Income counterpart of CategoryResult, posted by loadIncomeCategory and by the income sort
     * paths; hasData again holds the buildCategoryTree flag.
     */
    public static class IncomeCategoryResult {
        public ArrayList<CategoryExpandableGroupViewModel> categories;
        public boolean hasData;

        public IncomeCategoryResult(ArrayList<CategoryExpandableGroupViewModel> iData, boolean hasPinned) {
            categories = iData;
            hasData = hasPinned;
        }
    }

    /**
     * Posted by loadDebtLoanCategories when no callback is given; hasData is true when either the
     * debt row list or the loan row list is non-empty.
     */
    public static class ExpenseCategoryResult {
        public List<CategoryExpandableGroupViewModel> categories;
        public boolean hasData;

        public ExpenseCategoryResult(List<CategoryExpandableGroupViewModel> iData, boolean hasPinned) {
            categories = iData;
            hasData = hasPinned;
        }
    }

    public static class ExpenseLoadTask implements Runnable {
        public boolean firstLoad, showMU;
        /**
         * Held weakly so the task does not keep the context alive; once it is cleared, get()
         * returns null and that null is passed on to the repository calls.
         */
        public WeakReference<Context> context;


        public ExpenseLoadTask(boolean isFirstLoad, boolean showMostUsed, Context context) {
            this.firstLoad = isFirstLoad;
            this.showMU = showMostUsed;
            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                boolean needShowMostUsed = showMU;
                ArrayList<CategoryExpandableGroupViewModel> listMostUse = null;
                CategoryResult categoryResult = null;
                // Read when the task runs, not when it is created.
                int sortType = CommonUtils.getTypeSortCategoryExpense();
                if (needShowMostUsed) {
                    List<IncomeExpenseCategory> list = getListCategoryMostUsedByTypeCategoryFromDB(CategoryKind.EXPENSE.getValue(), this.context.get());
                    // A non-empty list keeps the most-used group on and an empty list turns it
                    // off; a null list also keeps it on and reaches buildMostUsedList as null.
                    needShowMostUsed = (list == null || !list.isEmpty());
                    if (needShowMostUsed)
                        listMostUse = createMostUsedList(list, this.context.get());
                }

                // A first load always sorts by name whatever the saved setting, and sort values
                // that match no branch fall to the use-count load.
                if (firstLoad || sortType == CategorySortOrder.SORT_NAME.getValue()) {
                    //Load danh mục có sắp xếp theo tên
                    categoryResult = loadSortedExpenseCategories(firstLoad, listMostUse, this.context.get());
                } else if (sortType == CategorySortOrder.SORT_USE_COUNT.getValue()) {
                    categoryResult = sortExpenseByUseCount(firstLoad, listMostUse, this.context.get());
                } else if (sortType == CategorySortOrder.SORT_CUSTOM.getValue()) {
                    categoryResult = loadExpenseCategoriesCustomSort(firstLoad, listMostUse, this.context.get());
                } else {
                    //Mặc định load theo số lần sử dụng
                    categoryResult = sortExpenseByUseCount(firstLoad, listMostUse, this.context.get());
                }
                // Posts the CategoryResult object itself, so subscribers receive it under that
                // type.
                EventBus.getDefault().post(
                        categoryResult
                );
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableLoadDataExpenseCategory  run");
            }
        }
    }

    /**
     * Load danh mục chi phí, sau đó load danh mục thu
     *
     * @param recreation  - boolean
     * @param showMostUse - có hiển thị danh mục dùng nhiều
     * @param callback    - ResultCallback
     */
    public void loadExpenseCategoryWithCallback(boolean recreation, boolean showMostUse, ResultCallback callback) {
        try {
            // With a callback, one thread loads expenses and then income, through
            // IncomeReloadCallback and IncomeResultCallback, filling a single CategoryState; the
            // callback fires on that thread after both loads finish. Without a callback, only the
            // expense load runs, and it posts to EventBus.
            if (callback != null) {
                CategoryState state = new CategoryState();
                new Thread(new ExpenseLoadWithCallbackTask(recreation, showMostUse, this.context,
                        new IncomeReloadCallback(this, state, recreation, callback)
                )).start();
            } else {
                doLoadExpenseWithoutCallback(recreation, showMostUse);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel loadDataExpenseCategory");
        }
    }

    /**
     * Load danh mục chi phí theo thứ tự tùy chỉnh kèm danh mục dùng nhiều
     *
     * @param context
     */
    public void loadExpenseCategoryBySortTypeFromDB(Context context) {
        try {
            // Runs on the calling thread. buildMostUsedList yields one group unless it throws, so
            // a most-used group is prepended here even when the most-used query returns nothing.
            // Each WeakReference is read back at once while the parameter still holds the context,
            // so every call receives that context.
            CategoryResult categoryResult = loadExpenseCategoriesCustomSort(false,
                    buildMostUsedList(getListCategoryMostUsedByTypeCategoryFromDB(CategoryKind.EXPENSE.getValue(), new WeakReference<>(context).get()),
                            new WeakReference<>(context).get()), new WeakReference<>(context).get());
            EventBus.getDefault().post(categoryResult);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryManagerModel loadDataExpenseCategoryBySortTypeFromDB");
        }
    }

    /**
     * Load danh mục thu theo thứ tự tùy chỉnh
     */
    public void loadIncomeCategoryBySortTypeFromDB() {
        try {
            // Income groups in stored sort order, with no most-used group; this runs on the
            // calling thread.
            IncomeCategoryResult categoryResult = loadIncomeCategories(false);
            EventBus.getDefault().post(categoryResult);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryManagerModel loadDataInComeCategoryBySortTypeFromDB");
        }
    }

    /**
     * Load dữ liệu phiếu thu phiếu chi
     *
     * @param period
     * @param debitStatementIsPaid
     * @param incomeExpenseCategoryType
     * @param callback
     */
    public void loadDebtLoanCategories(String period, int debitStatementIsPaid, int incomeExpenseCategoryType, ResultCallback callback) {
        boolean hasPinned = false;
        try {
            ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
            // Both group lists are fetched on every call; the filter below decides which of them
            // are shown.
            ArrayList<CategoryExpandableGroupViewModel> listLent = getCategoryRepository().getLentGroups();
            ArrayList<CategoryExpandableGroupViewModel> listIncomeLent = getCategoryRepository().getIncomeLentGroups();

            // For BALANCE only one side is shown: the lent groups for the expense kind and the
            // income-lent groups otherwise. Any other value shows both.
            if (debitStatementIsPaid == MenuTransactionType.BALANCE.getValue()) {
                if (incomeExpenseCategoryType == CategoryKind.EXPENSE.getValue()) {
                    listData.addAll(listLent);
                } else {
                    listData.addAll(listIncomeLent);
                }
            } else {
                listData.addAll(listLent);
                listData.addAll(listIncomeLent);
            }

            List<DebtLoanExpandableChildViewModel> items = getDebtLoanItems(period);
            List<DebtLoanExpandableChildViewModel> lenChilds = new ArrayList<>();
            List<DebtLoanExpandableChildViewModel> debtChilds = new ArrayList<>();
            List<DebtLoanReportEntity> lentChilds = new ArrayList<>();
            List<DebtLoanReportEntity> debtChildsList = new ArrayList<>();
            // items is never null, because getDebtLoanItems replaces a null report with an empty
            // list.
            if (items.size() > 0) {
                // Rows are ordered by related person before they are split, so each group's rows
                // keep that order.
                Collections.sort(items, (lhs, rhs) -> CategoryModel.compareDebtLoanRelatedPerson(lhs, rhs));
                // Under BALANCE no rows are collected, so every group ends up empty and hasPinned
                // is false.
                if (debitStatementIsPaid != MenuTransactionType.BALANCE.getValue()) {
                    for (DebtLoanExpandableChildViewModel item : items) {
                        // Loan rows go to the lent lists and Debt rows to the debt lists. Rows
                        // with a zero or negative total, or of any other type, are dropped.
                        if (item.getDebtLoan().getDebitStatementType() == LoanType.Loan.getValue()) {
                            if (item.getDebtLoan().getTotalAmount() > 0) {
                                lenChilds.add(item);
                                lentChilds.add(item.getDebtLoan());
                            }
                        } else if (item.getDebtLoan().getDebitStatementType() == LoanType.Debt.getValue()) {
                            if (item.getDebtLoan().getTotalAmount() > 0) {
                                debtChilds.add(item);
                                debtChildsList.add(item.getDebtLoan());
                            }
                        }
                    }
                }
            }

            // Each group's items are cleared first, so reloading does not duplicate rows. Groups
            // whose dictionary key is neither TraNo nor ThuNo are left empty.
            for (CategoryExpandableGroupViewModel group : listData) {
                group.getItems().clear();
                // TraNo groups take the Debt rows and ThuNo groups take the Loan rows.
                if (group.getCategory().getDictionaryKey() == DebtLoanType.TraNo.getValue()) {
                    group.getItems().addAll(debtChilds);
                    group.setDebtLoans(debtChildsList);
                } else if (group.getCategory().getDictionaryKey() == DebtLoanType.ThuNo.getValue()) {
                    group.getItems().addAll(lenChilds);
                    group.setDebtLoans(lentChilds);
                }
            }

            // With exactly 3 groups, only the first swap runs, so A B C becomes A C B. With 4 or
            // more groups, the order A B C D becomes A C D B.
            if (listData.size() >= 3) {
                Collections.swap(listData, 1, 2);
                if (listData.size() >= 4) {
                    Collections.swap(listData, 2, 3);
                }
            }

            hasPinned = !debtChilds.isEmpty() || !lenChilds.isEmpty();

            // With a callback, the groups go into CategoryState.sorted together with hasPinned;
            // otherwise an ExpenseCategoryResult is posted. Both happen on the calling thread.
            if (callback != null) {
                CategoryState state = new CategoryState();
                state.setSortedCategories(listData);
                state.setHasPinned(hasPinned);
                callback.onResult(state);
            } else {
                EventBus.getDefault().post(new ExpenseCategoryResult(listData, hasPinned));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment getData");
        }
    }

    /**
     * Load dữ liệu thu nợ cho phiếu thu phiếu chi
     *
     * @param period
     * @return
     */
    public final List<DebtLoanExpandableChildViewModel> getDebtLoanItems(String period) {
        // Turns a null report into an empty list so callers can check the size and iterate without
        // a null check.
        List<DebtLoanExpandableChildViewModel> listData = getDebtLoanRepository().getDebtLoanReport(period);
        return listData != null ? listData : new ArrayList<>();
    }

    /**
     * So sánh theo người liên quan của khoản thu nợ, trả nợ
     */
    public static int compareDebtLoanRelatedPerson(DebtLoanExpandableChildViewModel item1, DebtLoanExpandableChildViewModel item2) {
        // Compares by related person through CommonUtils.compareNamesIgnoreCase.
        return CommonUtils.compareNamesIgnoreCase(item1.getDebtLoan().getRelatedPerson(), item2.getDebtLoan().getRelatedPerson());
    }

    /**
     * Raw-typed pass-through to buildMostUsedList, returning its list unchecked.
     */
    public static ArrayList createMostUsedList(List list, Context context) {
        return buildMostUsedList(list, context);
    }

    /**
     * Raw-typed pass-through to loadExpenseCategoriesSortedByName.
     */
    public static CategoryResult loadSortedExpenseCategories(boolean isFirstLoad, ArrayList listMost, Context context) {
        return loadExpenseCategoriesSortedByName(isFirstLoad, listMost, context);
    }

    public IncomeCategoryResult loadIncomeCategories(boolean isFirstLoad) {
        ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
        ArrayList<IncomeExpenseCategory> listParent, listChild;
        boolean hasPinned = false;
        try {
            // Custom order: parents come from the sort-order queries and children keep repository
            // order; no most-used group is built for income.
            listParent = isFirstLoad ? getCategoryRepository().getParentCategoriesSortedBySortOrder(CategoryKind.INCOME.getValue())
                    : getCategoryRepository().getTopLevelCategoriesBySortOrder(CategoryKind.INCOME.getValue());
            // Only children of the income kind are fetched, so expense children never attach to
            // these parents.
            listChild = getCategoryRepository().getChildCategoriesByType(CategoryKind.INCOME.getValue());
            hasPinned = buildCategoryTree(listData, listParent, listChild);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment getData");
        }
        return new IncomeCategoryResult(listData, hasPinned);
    }

    public final IncomeCategoryResult loadIncomeCategoriesSorted(boolean isFirstLoad) {
        IncomeCategoryResult categoryResult = null;
        try {
            // Children are name-sorted inside queryIncomeCategories; the steps below also sort the
            // groups and each group's getCategories list.
            categoryResult = queryIncomeCategories(isFirstLoad, true);
            Locale vLocale = new Locale("vi");
            Collator vietnameseCollator = Collator.getInstance(vLocale);
            Collections.sort(categoryResult.categories, (o1, o2) -> CategoryModel.compareIncomeGroupNames(vietnameseCollator, o1, o2));
            for (CategoryExpandableGroupViewModel item : categoryResult.categories) {
                Collections.sort(item.getCategories(), (o1, o2) -> CategoryModel.compareIncomeSubCategoryNames(vietnameseCollator, o1, o2));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel ");
        }
        return categoryResult;
    }

    public final IncomeCategoryResult loadIncomeCategoriesByUseCount(boolean isFirstLoad) {
        try {
            // This is the same one-shot ReCount_UseCount key the expense path reads. While it is
            // true, whichever path runs first recounts and clears it, and the other path then
            // skips the recount.
            Boolean isReCountUseCount = SettingsCache.getInstance().getBoolean("ReCount_UseCount");
            if (isReCountUseCount) {
                getCategoryRepository().updateUseCount();
                getCategoryRepository().updateParentUseCount();
                SettingsCache.getInstance().saveBoolean("ReCount_UseCount", false);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel incomeCategorySortByUseCount");
        }
        // Loads without sorting children, so both levels follow the repository's order.
        return queryIncomeCategories(isFirstLoad, false);
    }

    public final IncomeCategoryResult queryIncomeCategories(boolean isFirstLoad, boolean sortByName) {
        ArrayList<CategoryExpandableGroupViewModel> listData = new ArrayList<>();
        ArrayList<IncomeExpenseCategory> listParent, listChild;
        boolean hasPinned = false;
        try {
            // isFirstLoad picks the by-type parent query and otherwise the top-level query; both
            // ask for the income kind.
            listParent = isFirstLoad ? getCategoryRepository().getParentCategoriesByType(CategoryKind.INCOME.getValue())
                    : getCategoryRepository().getTopLevelCategoriesByType(CategoryKind.INCOME.getValue());
            listChild = getCategoryRepository().getChildCategoriesByType(CategoryKind.INCOME.getValue());
            // Children are sorted before the tree is built, so each group's rows come out in
            // collator order.
            if(sortByName) {
                if (listChild != null && !listChild.isEmpty()) {
                    Locale vLocale = new Locale("vi");
                    Collator vietnameseCollator = Collator.getInstance(vLocale);
                    Collections.sort(listChild, (o1, o2) -> CategoryModel.compareIncomeCategories(vietnameseCollator, o1, o2));
                }
            }
            hasPinned = buildCategoryTree(listData, listParent, listChild);
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseCategoryFragment getData");
        }
        return new IncomeCategoryResult(listData, hasPinned);

    }

    // Lấy danh sách danh mục chi phí kèm danh mục đã ghim
    public void loadAllCategoriesAndPinned(boolean recreation, ResultCallback callback) {
        try {
            // Does nothing when callback is null. Otherwise one thread loads expenses with a
            // pinned group in front, and the listener below fills state.categories and hasChanged
            // and then calls the callback on that thread; income is not loaded on this path.
            if(callback != null) {
                CategoryState state = new CategoryState();
                new Thread(new ExpenseLoadWithCallbackTask(recreation, this.context, true,
                        new LoadListener() {
                            @Override
                            public void onIncomeLoaded(IncomeCategoryResult result) {
                            }

                            @Override
                            public void onExpenseLoaded(CategoryResult result) {
                                // A null result skips the callback entirely, so in that case the
                                // caller never hears back.
                                if(state != null && result != null) {
                                    state.setCategories(result.categories);
                                    state.setHasChanged(result.hasData);
                                    if(callback != null) {
                                        callback.onResult(state);
                                    }
                                }
                            }
                        })).start();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryManagerModel loadAllIncomeExpenseCategoryAndPin");
        }    }

    public static class ExpenseLoadWithCallbackTask implements Runnable {
        /**
         * firstTry forces the name sort; needShowMostUsed and needShowPinned choose which extra
         * group, if any, goes in front, and most-used is checked first.
         */
        public boolean firstTry, needShowMostUsed;
        public boolean needShowPinned;
        public LoadListener callback;
        public WeakReference<Context> context;

        public ExpenseLoadWithCallbackTask(boolean isFirstLoad, boolean showMostUsed, Context context,
                                           LoadListener callback) {
            this.firstTry = isFirstLoad;
            this.needShowMostUsed = showMostUsed;
            this.callback = callback;
            this.context = new WeakReference<>(context);
        }

        /**
         * Pinned constructor: it forces most-used off, so the pinned branch in run is the one that
         * can apply.
         */
        public ExpenseLoadWithCallbackTask(boolean isFirstLoad, Context context, boolean needShowPinned, LoadListener callback) {
            this.firstTry = isFirstLoad;
            this.needShowMostUsed = false;
            this.needShowPinned = needShowPinned;
            this.callback = callback;
            this.context = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                boolean needShowMU = this.needShowMostUsed;
                ArrayList<CategoryExpandableGroupViewModel> listMostUse = null;
                boolean needShowPinned = this.needShowPinned;
                CategoryResult categoryResult = null;
                int sortType = CommonUtils.getTypeSortCategoryExpense();
                if (needShowMU) {
                    List<IncomeExpenseCategory> list = getListCategoryMostUsedByTypeCategoryFromDB(CategoryKind.EXPENSE.getValue(), this.context.get());
                    // Same rule as ExpenseLoadTask: only an empty list drops the most-used group,
                    // while a null list keeps it.
                    needShowMU = (list == null || !list.isEmpty());

                    if (needShowMU) {
                        listMostUse = createMostUsedList(list, this.context.get());
                    }

                }
                // Load dữ liệu đã ghim
                else if (needShowPinned) {
                    // The pinned group is built only when the liked list has entries; an empty or
                    // null list leaves listMostUse null, so no group is prepended.
                    List<IncomeExpenseCategory> mostUsedExpenseList = null;
                    try {
                        mostUsedExpenseList = getListCategoryMostUsed(this.context.get());
                        if (mostUsedExpenseList != null && mostUsedExpenseList.size() > 0) {
                            Context svContext = this.context.get();
                            // Falls back to the application context when the weak reference has
                            // been cleared, so the title string can still be read.
                            svContext = svContext != null ? svContext : MISAApplication.getAppContext();
                            // %S upper-cases the text of the count, which leaves digits unchanged:
                            // three pinned categories give the title followed by " (3)".
                            CategoryMostUsedModel pinItem = new CategoryMostUsedModel(String.format("%s (%S)", svContext.getString(R.string.pinned_items_title), mostUsedExpenseList.size()), null);
                            pinItem.setCategories(mostUsedExpenseList);
                            pinItem.setViewType(CategoryListViewType.TYPE_CATEGORY_PIN.getValue());
                            listMostUse = new ArrayList<CategoryExpandableGroupViewModel>();
                            listMostUse.add(pinItem);
                        }
                    } catch (Exception e) {
                        // A failure here only loses the pinned group; the expense load below still
                        // runs.
                        CommonUtils.logException(e, "RunnableLoadExpenseCategoryWithCallback run");
                    }
                }
                // Same choice as ExpenseLoadTask: a first load or the name setting sorts by name,
                // and values that match no branch fall back to use count.
                if (firstTry || sortType == CategorySortOrder.SORT_NAME.getValue()) {
                    categoryResult = loadSortedExpenseCategories(firstTry, listMostUse, this.context.get());

                } else if (sortType == CategorySortOrder.SORT_USE_COUNT.getValue()) {
                    categoryResult = sortExpenseByUseCount(firstTry, listMostUse, this.context.get());
                } else if (sortType == CategorySortOrder.SORT_CUSTOM.getValue()) {
                    categoryResult = loadExpenseCategoriesCustomSort(firstTry, listMostUse, this.context.get());

                } else {
                    categoryResult = sortExpenseByUseCount(firstTry, listMostUse, this.context.get());
                }

                // The listener is called on this background thread; without a listener the result
                // is posted to EventBus instead.
                if (this.callback != null) {
                    this.callback.onExpenseLoaded(categoryResult);
                } else {
                    EventBus.getDefault().post(
                            categoryResult
                    );
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "RunnableLoadDataExpenseCategory  run");
            }
        }
    }

    /**
     * Load danh mục thu
     */
    public void loadIncomeCategory(boolean isFirstLoad, LoadListener callback) {
        try {
            IncomeCategoryResult categoryResult = null;
            // Runs on the calling thread, which is the loader thread when this is reached from
            // IncomeReloadCallback.
            int sortType = CommonUtils.getTypeSortCategoryIncome();

            // Unlike the expense tasks, sort values that match no branch fall back to the name
            // sort here.
            if (isFirstLoad || sortType == CategorySortOrder.SORT_NAME.getValue()) {
                categoryResult = loadIncomeCategoriesSorted(isFirstLoad);
            } else if (sortType == CategorySortOrder.SORT_USE_COUNT.getValue()) {
                categoryResult = loadIncomeCategoriesByUseCount(isFirstLoad);
            } else if (sortType == CategorySortOrder.SORT_CUSTOM.getValue()) {
                categoryResult = loadIncomeCategories(isFirstLoad);
            } else {
                categoryResult = loadIncomeCategoriesSorted(isFirstLoad);
            }

            if (callback != null) {
                callback.onIncomeLoaded(categoryResult);
            }
            // Posted even when a callback was given, so EventBus subscribers and the callback both
            // receive the same result.
            EventBus.getDefault().post(categoryResult);
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel loadDataIncomeCategory");
        }
    }


    /**
     * Load danh sách chi phí khi chưa có callback
     *
     * @param isFirstLoad
     * @param needShowMildepeker - có hiển thị danh mục dùng nhiều
     */
    public void doLoadExpenseWithoutCallback(boolean isFirstLoad, boolean needShowMildepeker) {
        try {
            // Starts a thread for ExpenseLoadTask; the result arrives only through EventBus.
            new Thread(new ExpenseLoadTask(isFirstLoad, needShowMildepeker, this.context)).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel loadDataExpenseCategory");
        }
    }

    /**
     * Tìm kiếm danh mục theo tên danh mục cha hoặc danh mục con
     *
     * @param listSource   - danh sách nguồn
     * @param listResult   - danh sách kết quả
     * @param text         - textSearch
     * @param categoryType - loại danh mục
     */
    public void searchCategory(List<CategoryExpandableGroupViewModel> listSource, ArrayList<CategoryExpandableGroupViewModel> listResult,
                               String text, int categoryType) {
        try {
            // listResult is cleared before anything else, so after an exception it may be left
            // empty or only partly rebuilt.
            listResult.clear();
            ArrayList<IncomeExpenseCategory> listParent = new ArrayList<>();
            ArrayList<IncomeExpenseCategory> listChild = new ArrayList<>();
            if (!CommonUtils.isNullOrEmpty(text)) {
                // The keyword and every name both pass through normalizeForSearch before the
                // contains test, so both sides use the same normalization.
                String keyword = CommonUtils.normalizeForSearch(text);
                for (CategoryExpandableGroupViewModel group : listSource) {
                    IncomeExpenseCategory category = group.getCategory();
                    // Groups without a category are skipped entirely, their children included.
                    if (category != null) {
                        String parentName = CommonUtils.normalizeForSearch(category.getIncomeExpenseCategoryName());
                        boolean parentAdded = false;
                        if (parentName.contains(keyword)) {
                            parentAdded = true;
                            listParent.add(group.getCategory());
                        }
                        // Only CategoryExpandableChildViewModel rows are examined, and only those
                        // whose parent ID exactly equals this group's ID can match.
                        if (group.getItems() != null && !group.getItems().isEmpty()) {
                            for (ExpandableBaseChild child : group.getItems()) {
                                if (child instanceof CategoryExpandableChildViewModel) {
                                    IncomeExpenseCategory childCategory = ((CategoryExpandableChildViewModel) child).getCategory();
                                    String childName = CommonUtils.normalizeForSearch(childCategory.getIncomeExpenseCategoryName());
                                    if (group.getCategory().getIncomeExpenseCategoryID()
                                            .equals(childCategory.getIncomeExpenseCategoryParentID()) && childName.contains(keyword)) {
                                        // Thêm danh mục cha một lần khi có danh mục con khớp
                                        if (!parentAdded) {
                                            listParent.add(group.getCategory());
                                            parentAdded = true;
                                        }
                                        listChild.add(childCategory);
                                    }
                                }
                            }
                        }
                    }
                }
                // Builds fresh groups from the matches and marks each matched parent expanded. If
                // the parent name matches but no child does, the group appears with no rows; if
                // one of three children matches, the group holds only that child. The returned
                // flag is ignored.
                buildCategoryTree(listResult, listParent, listChild);
            } else if (listSource != null && listSource.size() > 0) {
                // Empty search text copies the source groups themselves into listResult,
                // unchanged.
                listResult.addAll(listSource);
            }
            // An event is posted even for empty text; a categoryType that is neither kind posts
            // nothing.
            if (categoryType == CategoryKind.EXPENSE.getValue()) {
                EventBus.getDefault().post(new ExpenseCategoryChangedEvent());
            } else if (categoryType == CategoryKind.INCOME.getValue()) {
                EventBus.getDefault().post(new IncomeCategoryChangedEvent());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel searchCategoryNew");
        }
    }

    /**
     * Sắp xếp danh mục chi phí
     *
     * @param listExpenseCategory - danh sách danh mục chi phí
     * @param typeID              - kiểu sắp xếp
     */
    public void sortCategoryExpense(List<CategoryExpandableGroupViewModel> listExpenseCategory, CategorySortOrder typeID) {
        try {
            categories = listExpenseCategory;
            // Only the name and use-count choices are saved to settings; the custom choice only
            // opens the reorder screen.
            if (typeID == CategorySortOrder.SORT_NAME) {
                SettingsCache.getInstance().saveInt("CategoryExpenseSortType", typeID.getValue());
                Locale vLocale = new Locale("vi");
                Collator vietnameseCollator = Collator.getInstance(vLocale);
                Collections.sort(listExpenseCategory, (o1, o2) -> CategoryModel.compareExpenseGroupNamesSorted(vietnameseCollator, o1, o2));
                for (CategoryExpandableGroupViewModel item : listExpenseCategory) {
                    // A most-used group keeps its categories in their existing order; every other
                    // group's getCategories list is name-sorted.
                    if (item.getViewType() == CategoryListViewType.TYPE_CATEGORY_MOSTUSE.getValue())
                        continue;
                    Collections.sort(item.getCategories(), (o1, o2) -> CategoryModel.compareExpenseChildNames(vietnameseCollator, o1, o2));
                }
                EventBus.getDefault().post(new ExpenseSortedEvent(listExpenseCategory));
            } else if (typeID == CategorySortOrder.SORT_USE_COUNT) {
                SettingsCache.getInstance().saveInt("CategoryExpenseSortType", typeID.getValue());
                // Reloads from the database on the calling thread with no most-used group. If the
                // current list starts with one, that same group object is put back at the front of
                // the new result.
                CategoryResult categoryResult = sortExpenseByUseCount(false, null, context);
                if (listExpenseCategory.size() > 0 && listExpenseCategory.get(0).getViewType() == CategoryListViewType.TYPE_CATEGORY_MOSTUSE.getValue()) {
                    categoryResult.categories.add(0, listExpenseCategory.get(0));
                }

                EventBus.getDefault().post(
                        categoryResult
                );
            } else if (typeID == CategorySortOrder.SORT_CUSTOM) {
                // Needs a Context that can start an activity; the CategoryType extra tells the
                // screen to reorder expense categories.
                Intent mainIntent = new Intent(context, ReOrderCategoryActivity.class);
                mainIntent.putExtra("CategoryType", CategoryKind.EXPENSE.getValue());
                context.startActivity(mainIntent);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryModel sortCategoryExpense");
        }
    }

    /**
     * Sắp xếp danh mục thu
     *
     * @param typeID      - typeID
     */
    public void sortCategoryIncome(List<CategoryExpandableGroupViewModel> listIncomeCategory, CategorySortOrder typeID) {
        try {
            // For income, only name and use-count sorting are handled; any other choice does
            // nothing.
            if (typeID == CategorySortOrder.SORT_NAME) {
                SettingsCache.getInstance().saveInt("CategoryIncomeSortType", typeID.getValue());
                Locale vLocale = new Locale("vi");
                Collator vietnameseCollator = Collator.getInstance(vLocale);
                // Uses the null-guarded group comparator, and unlike the expense name sort it also
                // sorts the getCategories list of every group, without skipping a most-used one.
                Collections.sort(listIncomeCategory, (o1, o2) -> CategoryModel.compareExpenseGroupNamesCollated(vietnameseCollator, o1, o2));
                for (CategoryExpandableGroupViewModel item : listIncomeCategory) {
                    Collections.sort(item.getCategories(), (o1, o2) -> CategoryModel.compareIncomeChildNames(vietnameseCollator, o1, o2));
                }
                EventBus.getDefault().post(new IncomeSortedEvent(listIncomeCategory));

            } else if (typeID == CategorySortOrder.SORT_USE_COUNT) {
                SettingsCache.getInstance().saveInt("CategoryIncomeSortType", typeID.getValue());
                // Reloads from the database instead of reordering the given list, then posts an
                // IncomeCategoryResult.
                IncomeCategoryResult categoryResult = loadIncomeCategoriesByUseCount(false);
                EventBus.getDefault().post(categoryResult);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "CategoryManagerModel sortCategoryIncome");
        }
    }

    public static int compareExpenseGroupNamesCollated(Collator collator, CategoryExpandableGroupViewModel category, CategoryExpandableGroupViewModel t1) {
        // Same rule as compareExpenseGroupNames: returns 1 whenever either category is missing.
        if (category.getCategory() == null || t1.getCategory() == null)
            return 1;
        return collator.compare(category.getCategory().getIncomeExpenseCategoryName(), t1.getCategory().getIncomeExpenseCategoryName());
    }

    public static int compareIncomeChildNames(Collator vietnameseCollator, IncomeExpenseCategory category, IncomeExpenseCategory t1) {
        return vietnameseCollator.compare(category.getIncomeExpenseCategoryName(), t1.getIncomeExpenseCategoryName());
    }

    /**
     * Mutable holder filled in steps and handed to ResultCallback. In the expense-then-income
     * chain, categories holds the expense groups, hasChanged their flag, pinned the income groups
     * and expanded the income flag. loadDebtLoanCategories fills sorted and hasPinned instead.
     */
    public static class CategoryState {
        public ArrayList<CategoryExpandableGroupViewModel> sorted;
        public ArrayList<CategoryExpandableGroupViewModel> categories;
        public ArrayList<CategoryExpandableGroupViewModel> pinned;
        public boolean hasPinned;
        public boolean hasChanged;
        public boolean expanded;

        public ArrayList<CategoryExpandableGroupViewModel> getCategories() {
            return categories;
        }


        public void setSortedCategories(ArrayList<CategoryExpandableGroupViewModel> sortedCategories) {
            this.sorted = sortedCategories;
        }

        public void setCategories(ArrayList<CategoryExpandableGroupViewModel> categories) {
            this.categories = categories;
        }

        public void setPinned(ArrayList<CategoryExpandableGroupViewModel> pinned) {
            this.pinned = pinned;
        }

        public void setHasPinned(boolean hasPinned) {
            this.hasPinned = hasPinned;
        }

        public void setHasChanged(boolean hasChanged) {
            this.hasChanged = hasChanged;
        }

        public void setExpanded(boolean expanded) {
            this.expanded = expanded;
        }
    }


    /**
     * Called on whatever thread produced the state; for the threaded loads that is the worker
     * thread, not the UI thread.
     */
    public interface ResultCallback {
        void onResult(CategoryState result);
    }

}
