/*
 * Screen for adding or editing one income or expense category. It binds an icon picker, a name
 * field, a parent-category row and a note field, copies user input into the category entity, and
 * leaves saving, deleting and validation to the presenter. newInstance sets the entity, kind and
 * mode, and bindViews stores the views that refreshItem and the listeners use later. When the
 * presenter reports a successful save or delete, the fragment starts a data sync, posts a
 * TransactionTypeEvent on the default EventBus and finishes the host activity. Nearly every step
 * catches its own exceptions and logs them instead of letting them propagate.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.IconCategory;
import com.cyretro.finance.model.IncomeExpenseCategory;

import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomGeneralEditText;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import org.greenrobot.eventbus.EventBus;

public class AddExpenseIncomeCategoryFragment extends BaseDetailFragment<IncomeExpenseCategory, CategoryTreeNode> implements IncomeExpenseItemView {

    /**
     * Copied into the deleted flag of every TransactionTypeEvent this screen posts, after both
     * save and delete.
     */
    public boolean shouldRefresh;
    public ImageView iconImage;
    public CustomGeneralEditText categoryNameInput;
    public CustomViewInputDetail parentCategoryInput;
    public CustomViewInputEditTextDetail noteInput;
    /**
     * Chooses the icon type, the toolbar titles and the type value of a newly created category;
     * setupToolbar replaces a null value with EXPENSE.
     */
    public CommonEnum.CategoryKind categoryType;
    public View.OnClickListener rightButtonListener = view -> AddExpenseIncomeCategoryFragment.this.onRightButtonClicked(view);
    public View.OnClickListener iconChooserListener = new View.OnClickListener() {
        // Callback from the icon chooser: it stores the chosen image name on the entity and
        // redraws the icon, and it does nothing while there is no entity.
        private void applySelectedIcon(IconCategory category) {
            try {
                if (getItem() != null) {
                    getItem().setImageName(category.getImageName());
                    CommonUtils.loadCategoryIcon(getContext(), getItem(), iconImage);
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "AddExpenseIncomeCategoryFragment selectedIcon");
            }
        }

        @Override
        public void onClick(View view) {
            try {
                CommonUtils.hideKeyboard(getActivity());
                // The chooser lists icons for the kind returned by getIconType and reports the
                // user's pick back through applySelectedIcon.
                ChooseIconCategoryFragment fragment = ChooseIconCategoryFragment.newInstance(getIconType(), category -> applySelectedIcon(category));
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            } catch (Exception e) {
                CommonUtils.logException(e, "AddExpenseIncomeCategoryFragment chooseIconOnClick");
            }
        }
    };
    public View.OnClickListener parentChooserListener = new View.OnClickListener() {

        private void applyParent(IncomeExpenseCategory category) {
            // The presenter decides how the picked category becomes this one's parent; refreshItem
            // later reads the result back through presenter.getParent.
            presenter.addSubCategory(category);
        }

        @Override
        public void onClick(View view) {
            try {
                CommonUtils.hideKeyboard(getActivity());

                // Passes the current parent ID along with the kind; if the entity is still null
                // this throws, the exception is logged and no selector opens.
                SelectCategoryFragment fragment = SelectCategoryFragment.newInstance(getItem().getIncomeExpenseCategoryParentID(), categoryType, category -> applyParent(category));
                ((MISAFragmentActivity) getActivity()).putContentToFragment(fragment);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment chooseCategoryParentOnClick");
            }
        }
    };
    public CustomViewInputDetail.ClearValueListener clearParentListener = () -> onClearParent();
    public CustomGeneralEditText.ValueChangedListener categoryNameChangeListener = new CustomGeneralEditText.ValueChangedListener() {
        @Override
        public void onValueChanged(String value) {
            try {
                // Add mode writes the name field itself, while Edit mode writes the separate
                // new-name field, so the loaded name that refreshItem shows stays unchanged; in
                // any other mode the typed text is not kept.
                if (getEditMode() == CommonEnum.AddEditMode.Add) {
                    getItem().setIncomeExpenseCategoryName(value);
                } else if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                    getItem().setIncomeExpenseCategoryNameNew(value);
                }
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment onTextChaned");
            }
        }

        @Override
        public void onClearValue() {

        }
    };

    public CustomViewInputEditTextDetail.OnValueChangeListener noteChangeListener = text -> updateNote(text);

    private void updateNote(String text) {
        try {
            // The note goes through validateString before it is stored, the same treatment
            // refreshItem applies when it displays the note.
            getItem().setIncomeExpenseCategoryNote(CommonUtils.validateString(text));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment onTextChangeListener");
        }
    }

    /**
     * The entity, kind, mode and refresh flag are set directly on the new instance; a null
     * category makes onReleaseResources build a fresh one later.
     */
    public static AddExpenseIncomeCategoryFragment newInstance(IncomeExpenseCategory category, CommonEnum.CategoryKind categoryType, CommonEnum.AddEditMode addEditMode, boolean shouldRefresh) {
        AddExpenseIncomeCategoryFragment fragment = new AddExpenseIncomeCategoryFragment();
        fragment.setEntity(category);
        fragment.categoryType = categoryType;
        fragment.setEditMode(addEditMode);
        fragment.setShouldRefresh(shouldRefresh);
        return fragment;
    }

    public final void focusCategoryName() {
        try {
            // The keyboard is requested at once, but focus and caret placement wait 200 ms on a
            // Handler bound to the calling thread's looper.
            new Handler().postDelayed(() -> focusNameField(), 200);
            CommonUtils.showKeyboard(getActivity(), categoryNameInput.editText);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment focusCategoryName");
        }
    }

    private void focusNameField() {
        try {
            categoryNameInput.editText.requestFocus();
            // Setting the selection to length() puts the caret after the existing text, e.g. after
            // the fifth character of a five-letter name.
            categoryNameInput.editText.setSelection(categoryNameInput.editText.length());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment run");
        }
    }

    public final CommonEnum.IconCategoryType getIconType() {
        try {
            // INCOME and EXPENSE map to their own icon types and every other kind falls back to
            // Purcharse; a null categoryType makes the switch throw, and the exception is caught,
            // logged and turned into Expense.
            switch (categoryType) {
                case EXPENSE:
                    return CommonEnum.IconCategoryType.Expense;
                case INCOME:
                    return CommonEnum.IconCategoryType.Income;
                default:
                    return CommonEnum.IconCategoryType.Purcharse;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment getIconType");
        }
        return CommonEnum.IconCategoryType.Expense;
    }


    @Override
    public boolean doSave() {
        return presenter.isExpandable();
    }

    @Override
    public boolean doDelete() {
        return presenter.isSelected();
    }

    /**
     * Chỉnh lại tiêu đề màn hình theo nghiệp vụ Thu Chi
     *
     * @param toolbar công cụ toolbar cần setup
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        try {
            super.setupToolbar(toolbar);

            // The default is written to the field itself, so later calls to getIconType and
            // onReleaseResources also see EXPENSE.
            if (categoryType == null) {
                categoryType = CommonEnum.CategoryKind.EXPENSE;
            }

            // Only EXPENSE has its own pair of titles, while INCOME and any other kind share the
            // default pair; every mode except Add, such as Edit, gets the second title of its
            // pair.
            switch (categoryType) {
                case EXPENSE:
                    if (getEditMode() == CommonEnum.AddEditMode.Add) {
                        toolbar.setTitle(getResources().getString(2131887659));
                    } else {
                        toolbar.setTitle(getResources().getString(2131887660));
                    }
                    break;
                default:
                    if (getEditMode() == CommonEnum.AddEditMode.Add) {
                        toolbar.setTitle(getResources().getString(2131887661));
                    } else {
                        toolbar.setTitle(getResources().getString(2131887662));
                    }
                    break;
            }

            toolbar.setOnclickRightButton(rightButtonListener);

            toolbar.setImageDrawableVisible(false);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryActivity initialCustomToolbar");
        }
    }

    @Override
    public boolean validateInput() {
        boolean valid;
        try {
            CommonUtils.hideKeyboard(getActivity());
            // The result comes entirely from the presenter; the keyboard is hidden first, and any
            // exception counts as invalid input.
            valid = presenter.hasChildren();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment checkValidate");
            return false;
        }

        return valid;
    }

    @Override
    public void onDeleteResult(boolean isOK) {
        try {
            if (isOK) {
                // A successful delete starts a data sync first, then posts an event with Delete
                // mode, the entity and its kind.
                SynchronizeDataController.getInstance(getContext())
                        .executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);

                TransactionTypeEvent deleted = new TransactionTypeEvent(CommonEnum.AddEditMode.Delete, getItem(), categoryType);
                deleted.setDeleted(shouldRefresh);

                EventBus.getDefault().post(deleted);
                if (getActivity() != null) {
                    getActivity().finish();
                }
            } else {
                CommonUtils.showToastError(getActivity(), getResources().getString(2131886241));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment onDeleteComplete");
        }
    }

    @Override
    public void onReleaseResources() {
        try {
            // Without a supplied entity, a new category is built with a random UUID string as its
            // ID and the value of categoryType as its type; a null categoryType throws here, so
            // the form is neither filled nor focused.
            if (getEntity() == null) {
                String categoryID = UUID.randomUUID().toString();
                IncomeExpenseCategory newCategory = new IncomeExpenseCategory();
                newCategory.setIncomeExpenseCategoryID(categoryID);
                newCategory.setIncomeExpenseCategoryType(categoryType.getValue());
                setEntity(newCategory);
            }
            // Fills the form from the entity, then moves focus to the name field.
            refreshItem();

            focusCategoryName();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryFragment fillDataToForm");
        }
    }

    @Override
    public void refreshItem() {
        try {
            CommonUtils.loadCategoryIcon(getContext(), getItem(), iconImage);

            categoryNameInput.setText(CommonUtils.validateString(getItem().getIncomeExpenseCategoryName()));

            // The parent row's icon and text are filled only when the presenter has a parent;
            // otherwise the row keeps whatever it already showed.
            if (presenter.getParent() != null) {
                CommonUtils.loadCategoryIcon(getContext(), presenter.getParent(), parentCategoryInput.icon);
                parentCategoryInput.setValue(presenter.getParent().getIncomeExpenseCategoryName());
            }

            noteInput.setValue(CommonUtils.validateString(getItem().getIncomeExpenseCategoryNote()));

            // The parent row is hidden whenever the presenter reports a level above 0, so level 1
            // hides it and level 0 shows it.
            parentCategoryInput.setVisibility(presenter.getLevel() > 0 ? View.GONE : View.VISIBLE);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryActivity ");
        }
    }

    @Override
    public void bindViews(View view) {
        try {
            // The whole icon layout, not only the image, opens the icon chooser.
            LinearLayout layoutIconChooser = view.findViewById(R.id.layoutEvent);
            iconImage = view.findViewById(R.id.ivIconShopping);
            categoryNameInput = view.findViewById(R.id.etSHoppingName);
            parentCategoryInput = view.findViewById(R.id.inputParentEvent);
            noteInput = view.findViewById(R.id.etNote);
            // An exception at any step here skips all later assignments and listener wiring, and
            // the fields that refreshItem and the listeners use may then stay null.
            noteInput.setShowAlertWhenClear(true);
            layoutIconChooser.setOnClickListener(iconChooserListener);
            parentCategoryInput.setMinHeight(getResources().getDimensionPixelOffset(2131165266));
            parentCategoryInput.setOnClickListener(parentChooserListener);
            parentCategoryInput.setClearValueListener(clearParentListener);

            categoryNameInput.setValueChangedListener(categoryNameChangeListener);

            noteInput.setOnValueChangeListener(noteChangeListener);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddExpenseIncomeCategoryActivity initView");
        }
    }

    private void onClearParent() {
        // Clearing the parent row asks the presenter to detach this category from its parent.
        presenter.removeFromParent();
    }

    private void onRightButtonClicked(View view) {
        trySave();
    }

    @Override
    public void onSaveResult(boolean successfully) {
        // With no attached activity the result is dropped entirely: no sync, no event and no
        // toast.
        if (getActivity() != null) {
            if (successfully) {
                SynchronizeDataController.getInstance(getContext())
                        .executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
                // The event carries the current edit mode, so listeners can tell an added category
                // from an edited one.
                TransactionTypeEvent event = new TransactionTypeEvent(getEditMode(), getItem(), categoryType);
                event.setDeleted(shouldRefresh);
                EventBus.getDefault().post(event);

                getActivity().finish();
            } else {
                CommonUtils.showToastError(getActivity(), getResources().getString(2131886617));
            }
        }
    }

    @Override
    public CategoryTreeNode createPresenter() {
        // The presenter is typed as CategoryTreeNode and receives this fragment as its view.
        return new AddExpenseIncomeCategoryPresenter(this);
    }

    @Override
    public String getConfirmMessage() {
        return presenter.getCategoryName();
    }

    @Override
    public int getLayoutId() {
        return 2131493199;
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.addEditCategory;
    }

    @Override
    public IncomeExpenseCategory getItem() {
        return getEntity();
    }

    @Override
    public CommonEnum.AddEditMode getDisplayMode() {
        return getEditMode();
    }

    public void setShouldRefresh(boolean shouldRefresh) {
        this.shouldRefresh = shouldRefresh;
    }

    /**
     * Payload posted on the default EventBus after a successful save or delete: the action mode,
     * the category entity and its kind, plus a flag that this fragment fills from shouldRefresh.
     */
    public static class TransactionTypeEvent {

        public boolean deleted;

        public CommonEnum.CategoryKind getEventCategoryType() {
            return eventCategoryType;
        }

        public CommonEnum.CategoryKind eventCategoryType;

        public IncomeExpenseCategory getCategory() {
            return category;
        }

        public CommonEnum.AddEditMode getActionType() {
            return actionType;
        }

        public IncomeExpenseCategory category;
        public CommonEnum.AddEditMode actionType;

        public TransactionTypeEvent(CommonEnum.AddEditMode actionType, IncomeExpenseCategory category, CommonEnum.CategoryKind kind) {
            this.actionType = actionType;
            this.category = category;
            this.eventCategoryType = kind;
        }

        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }
    }

    public static class Marker {}
}
