/*
 * Collects source categories and target categories for a move between categories, with titles and
 * notice text chosen by the tab value read from the arguments in initViews. Tapping the source or
 * target rows opens picker screens in the hosting activity. Their callbacks replace fromCategories
 * or toCategories and the matching adapter's items, and the remove icons in each row call back
 * into onRemoveFromCategory or onRemoveToCategory. Saving, from either the toolbar's right button
 * or btnWrite, runs checkValidate and then a confirmation dialog, and only the dialog's positive
 * button runs changeCategory, which hands a CategorySelection to the presenter.
 * changeCategorySuccess then clears both lists and resets the form.
 */
package v2.mvp.ui.more.expenseincome.moveItem;

import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.facebook.R;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.ArrayList;
import java.util.List;

import unnamed.FragmentConstants;
import unnamed.BaseRecyclerAdapter;
import unnamed.BaseListFragment;
import unnamed.MoveItemCategoryPickerFragment;
import unnamed.CategoryListCallback;
import unnamed.CategorySelection;
import unnamed.MaterialConfirmDialog;
import unnamed.MoveItemPresenter;
import unnamed.MoveItemView;
import unnamed.SelectFromCategoryDialog;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomNewViewInputDetail;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import androidx.core.widget.CompoundButtonCompat;

/**
 * Màn chuyển mục thu - chi
 */
public class MoveItemFragment extends BaseListFragment<IncomeExpenseCategory, CategoryListCallback> implements MoveItemView, ToCategoryAdapter.ToCategoryRemoveListener, FromCategoryAdapter.FromCategoryRemoveListener,View.OnClickListener {

    @BindView(2131298058)
    public LinearLayout lnToCategory;
    @BindView(2131298327)
    public RecyclerView rcvDataToCategory;
    @BindView(2131299063)
    public CustomTextView tvNotify;
    @BindView(2131297716)
    public LinearLayout lnCheckDelete;
    @BindView(2131297825)
    public LinearLayout lnFromCategory;
    @BindView(2131298324)
    public RecyclerView rcvDataFromCategory;
    @BindView(2131296631)
    public AppCompatCheckBox ckDelete;

    /**
     * The picker callbacks replace these references with the lists they return, so code must
     * always read the fields rather than keep an earlier copy. changeCategory uses only the first
     * target.
     */
    public List<IncomeExpenseCategory> toCategories;
    public List<IncomeExpenseCategory> fromCategories;
    /**
     * Tab stored under "Key_CurrentTab" by newInstance; 0 selects the first title and notice
     * strings, and any other value selects the second. It is also passed on as the selection type.
     */
    public int currentTab;
    public ToCategoryAdapter toAdapter;
    /**
     * fromAdapter is created by createAdapter for the base list fragment, and toAdapter in
     * initViews; both report row removals back to this fragment.
     */
    public FromCategoryAdapter fromAdapter;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    public Unbinder unbinder;
    @BindView(R.id.scrollView)
    public NestedScrollView scrollView;
    @BindView(2131297887)
    public LinearLayout lnMainContent;
    @BindView(2131296575)
    public CustomButtonV2 btnWrite;
    @BindView(2131299543)
    public CustomNewViewInputDetail viewSelectCategoryFrom;
    @BindView(2131299544)
    public CustomNewViewInputDetail viewSelectCategoryTo;

    public View.OnClickListener leftButtonListener = view -> onLeftButtonClick(view);

    /**
     * left button onclick
     *
     * @param view view
     */
    private void onLeftButtonClick(View view) {
        try {
            onBack();
        } catch (Exception e) {
            CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment leftButtonOnClick");
        }
    }

    /**
     * Used by both the toolbar's right button and btnWrite. Nothing happens when checkValidate
     * returns false. Otherwise the delete checkbox decides which title string the confirmation
     * dialog shows, and the negative button does nothing.
     */
    public View.OnClickListener rightButtonListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            try {
                if (checkValidate()) {
                    if (ckDelete.isChecked()) {
                        MaterialConfirmDialog.newInstance(getString(2131887222), getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                changeCategory();
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }).show(getChildFragmentManager(), "rightButtonOnClick");
                    } else {
                        MaterialConfirmDialog.newInstance(getString(2131887227), getString(2131886858), getString(2131886520), new MaterialConfirmDialog.ConfirmListener() {
                            @Override
                            public void onPositiveClick() {
                                changeCategory();
                            }

                            @Override
                            public void onNegativeClick() {

                            }
                        }).show(getChildFragmentManager(), "rightButtonOnClick");
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "ExpenseIncomeMainCategoryFragment rightButtonOnClick");
            }
        }
    };

    @Override
    public void onDelayedInit() {
        super.onDelayedInit();
    }


    /**
     * Khởi tạo
     *
     * @param type loại màn hình
     * @return trả về 1 instance
     */
    public static MoveItemFragment newInstance(int type) {
        Bundle bundle = new Bundle();
        // Keeping the tab in the arguments lets it survive re-creation of the fragment; initViews
        // reads it back.
        bundle.putInt("Key_CurrentTab", type);
        MoveItemFragment fragment = new MoveItemFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Row taps and the base class's data loading do nothing here; both lists are filled only by
     * the picker callbacks.
     */
    @Override
    public void onItemClick(IncomeExpenseCategory item, int index) {
    }

    @Override
    public void fetchData() {
    }

    @Override
    public int getLayoutId() {
        return 2131493296;
    }

    @Override
    public CategoryListCallback createPresenter() {
        return new MoveItemPresenter(this);
    }

    @Override
    public BaseRecyclerAdapter<IncomeExpenseCategory> createAdapter() {
        // The base class's adapter serves as the source list adapter and is kept in fromAdapter,
        // so the remove and picker callbacks can update it.
        fromAdapter = new FromCategoryAdapter(getActivity(), this);
        return fromAdapter;
    }

    @Override
    public void setupToolbar(CustomToolbarV2 customToolbar) {
        try {
            // currentTab is set in initViews; until then it holds the default 0, so the title
            // matches the tab only if initViews has already run.
            if (currentTab == 0) {
                customToolbar.setTitle(getString(2131888092));

            } else {
                customToolbar.setTitle(getString(2131888094));

            }
            customToolbar.setImageDrawableVisible(false);
            customToolbar.setOnclickLeftButton(leftButtonListener);
            customToolbar.setOnclickRightButton(rightButtonListener);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  initialCustomToolbar");
        }
    }

    /**
     * Khởi tạo layout
     *
     * @param fragmentView view gốc của màn hình
     */
    @Override
    public void initViews(View fragmentView) {
        try {
            // newInstance always sets the arguments. A fragment built any other way throws here,
            // and the rest of initViews is skipped with only a log entry.
            currentTab = this.getArguments().getInt("Key_CurrentTab");
            // Empty lists mean both pickers start with nothing preselected.
            toCategories = new ArrayList<>();
            fromCategories = new ArrayList<>();
            if (currentTab == 0) {
                tvNotify.setText(getString(2131888096));
            } else {
                tvNotify.setText(getString(2131888097));
            }
            scrollView.setNestedScrollingEnabled(true);
            toAdapter = new ToCategoryAdapter(getActivity(), this);
            // Each RecyclerView gets its own vertical LayoutManager, because one manager cannot be
            // attached to two RecyclerViews.
            LinearLayoutManager toLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rcvDataFromCategory.setLayoutManager(toLayoutManager);
            LinearLayoutManager fromLayoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
            rcvDataToCategory.setLayoutManager(fromLayoutManager);
            // The source and target rows, the source selector and the delete row all go through
            // onClick; viewSelectCategoryTo gets no listener here.
            lnToCategory.setOnClickListener(this);
            lnFromCategory.setOnClickListener(this);
            viewSelectCategoryFrom.setOnClickListener(this);
            lnCheckDelete.setOnClickListener(this);
            btnWrite.setOnClickListener(rightButtonListener);

            // The checked color is read from the second themed attribute, with a fixed color as
            // fallback, and the unchecked color is always fixed. In the ColorStateList the
            // state_checked entry comes before the empty state set, because the first matching
            // entry wins.
            TypedArray ta = getContext().obtainStyledAttributes(new int[]{2130970113, 2130970108});
            int colorUnChecked = getContext().getResources().getColor(2131099924);
            int colorChecked = ta.getColor(1, getContext().getResources().getColor(2131100479));
            ta.recycle();
            CompoundButtonCompat.setButtonTintList(ckDelete, new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{colorChecked, colorUnChecked}));
            viewSelectCategoryFrom.setImageNavigate(2131232350);
            viewSelectCategoryTo.setImageNavigate(2131232350);
            // Both selectors start with an empty value.
            viewSelectCategoryFrom.setValue("");
            viewSelectCategoryTo.setValue("");
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  fragmentGettingStarted");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs after the base class has inflated the root view, because the views must
        // already exist.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound view fields. The binding throws if unbind is called twice, so this
        // must run once per onCreateView.
        unbinder.unbind();
    }

    /**
     * kiểm tra nhập liệu
     *
     * @return true|false
     */
    public final boolean checkValidate() {
        boolean canChange = true;
        try {
            // The presenter's result is returned as it is. If the call throws, canChange stays
            // true and saving goes on to the confirmation dialog.
            canChange = presenter.areCategoriesEqual(fromCategories, toCategories);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  checkValidate");
        }
        return canChange;
    }

    /**
     * thực hiện chuyển mục thu - chi
     */
    public final void changeCategory() {
        try {
            // The loading indicator is hidden by changeCategorySuccess or by the catch block
            // below.
            showLoading();
            CategorySelection categorySelection = new CategorySelection();
            categorySelection.setCategories(fromCategories);
            // Throws if no target has been picked; the catch block hides the loading indicator and
            // logs. Targets after the first are ignored.
            categorySelection.setCategory(toCategories.get(0));
            categorySelection.setSelected(ckDelete.isChecked());
            categorySelection.setType(currentTab);
            // The selection carries the source list, the first target, the delete flag from the
            // checkbox and the tab type.
            presenter.onCategoryResult(categorySelection);
        } catch (Exception e) {
            hideLoading();
            CommonUtils.logException(e, "MoveItemFragment  changeCategory");
        }
    }


    /**
     * chuyển mục thu - chi thành công
     */
    @Override
    public void changeCategorySuccess(int items, int success) {
        try {
            // Resets the form: both lists are emptied, both selectors are shown again, the
            // adapters are redrawn and the delete box is cleared.
            toCategories.clear();
            fromCategories.clear();
            viewSelectCategoryTo.setVisibility(View.VISIBLE);
            viewSelectCategoryFrom.setVisibility(View.VISIBLE);
            toAdapter.notifyDataSetChanged();
            fromAdapter.notifyDataSetChanged();
            ckDelete.setChecked(false);
            hideLoading();
            // The format string receives success first and then items; for example, 3 successes
            // out of 5 items gives arguments (3, 5).
            CommonUtils.showToastSuccess(getActivity(), String.format(getString(2131887133), success, items));
        } catch (Exception e) {
            hideLoading();
            CommonUtils.logException(e, "MoveItemFragment  changeCategorySucsess");
        }
    }

    @Override
    public void onRemoveToCategory(IncomeExpenseCategory incomeExpenseCategory) {
        try {
            // remove drops the first element equal to the given category from the field and from
            // the adapter's items.
            toCategories.remove(incomeExpenseCategory);
            toAdapter.getItems().remove(incomeExpenseCategory);
            toAdapter.notifyDataSetChanged();
            // The target selector is hidden while at least one target remains and shown again once
            // the list is empty.
            if (toCategories != null && toCategories.size() > 0) {
                viewSelectCategoryTo.setVisibility(View.GONE);
            } else {
                viewSelectCategoryTo.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onClick");
        }
    }

    @Override
    public void onRemoveFromCategory(IncomeExpenseCategory incomeExpenseCategory) {
        try {
            // The source selector's visibility is not changed here, whatever the list size.
            fromCategories.remove(incomeExpenseCategory);
            fromAdapter.getItems().remove(incomeExpenseCategory);
            fromAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onClick");
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // The case values are the same IDs used in the @BindView annotations for these views.
            switch (view.getId()) {
                 case 2131298058: // lnToCategory
                    onClickToCategory();
                    break;
                case 2131297825: // lnFromCategory
                case 2131299543: // viewSelectCategoryFrom
                    onClickFromCategory();
                    break;
                 case 2131297716: // lnCheckDelete
                    toggleDelete();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onClick");
        }
    }

    /**
     * Applies the same tint list as initViews, then flips the checkbox, so a tap anywhere on the
     * delete row toggles it.
     */
    public final void toggleDelete() {
        try {
            TypedArray ta = getContext().obtainStyledAttributes(new int[]{2130970113, 2130970108});
            int colorUnChecked = getContext().getResources().getColor(2131099924);
            int colorChecked = ta.getColor(1, getContext().getResources().getColor(2131100479));
            ta.recycle();
            CompoundButtonCompat.setButtonTintList(ckDelete, new ColorStateList(new int[][]{new int[]{android.R.attr.state_checked}, new int[0]}, new int[]{colorChecked, colorUnChecked}));

            if (ckDelete.isChecked()) {
                ckDelete.setChecked(false);
            }
            else {
                ckDelete.setChecked(true);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onclickDelete");
        }
    }

    /**
     * click danh mục nguồn
     */
    public final void onClickFromCategory() {
        try {
            // The picker is given the current targets as well as the current sources, together
            // with the tab type.
            SelectFromCategoryDialog selectFromCategoryDialog = SelectFromCategoryDialog.newInstance(toCategories, fromCategories, currentTab);
            selectFromCategoryDialog.setSelectListener(new SelectFromCategoryDialog.SelectFromCategoryListener() {
                @Override
                public void onCategoriesSelected(List<IncomeExpenseCategory> categories) {
                    try {
                        // The returned list replaces the field, and the adapter is attached to the
                        // RecyclerView only at this point.
                        fromCategories = categories;
                        fromAdapter.setItems(categories);
                        rcvDataFromCategory.setAdapter(fromAdapter);
                        fromAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "MoveItemFragment  SelectCategoryComplete");
                    }
                }
            });
            ((MISAFragmentActivity) getActivity()).putContentToFragment(selectFromCategoryDialog);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onclickFromCategory");
        }
    }

    /**
     * click danh mục đích
     */
    public final void onClickToCategory() {
        try {
            MoveItemCategoryPickerFragment selectCategoryDialog = MoveItemCategoryPickerFragment.newInstance(fromCategories, toCategories, currentTab);
            selectCategoryDialog.setSelectListener(new MoveItemCategoryPickerFragment.CategorySelectListener() {
                @Override
                public void onCategoriesSelected(List<IncomeExpenseCategory> categories) {
                    try {
                        toCategories = categories;
                        toAdapter.setItems(categories);
                        rcvDataToCategory.setAdapter(toAdapter);
                        toAdapter.notifyDataSetChanged();
                        // Handler() uses the calling thread's looper, so scrollToBottom runs on
                        // the UI thread 300 ms after the rows are updated.
                        new Handler().postDelayed(() -> scrollToBottom(), 300);
                        if (categories != null && categories.size() > 0) {
                            viewSelectCategoryTo.setVisibility(View.GONE);
                        } else {
                            viewSelectCategoryTo.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        CommonUtils.logException(e, "MoveItemFragment  SelectCategoryComplete");
                    }
                }

                private void scrollToBottom() {
                    try {
                        // The y value is the full measured height of the content, which
                        // NestedScrollView clamps to its largest scroll offset, so the view ends
                        // at the bottom.
                        scrollView.smoothScrollTo(toCategories.size(), lnMainContent.getMeasuredHeight());
                    } catch (Exception e) {
                        CommonUtils.logException(e, "RecurringExpenseIncomeActivity  run");
                    }
                }
            });

             ((MISAFragmentActivity) getActivity()).putContentToFragment(selectCategoryDialog);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoveItemFragment  onclickToCategory");
        }
    }

    @Override
    public String getScreenName() {
        // Screen identifier handed to the base fragment.
        return FragmentConstants.moveCategory;
    }
}
