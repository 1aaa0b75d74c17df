/*
 * Builds and runs the screen that adds or edits a saved income or expense transaction template,
 * keeping one shared TemplateTransaction object in step with the form. newInstance stores the tab
 * index and template and seeds the two category slots, and initView then binds the widgets, wires
 * listeners, loads the with-person list and calls fillDataToForm to copy the template into the
 * widgets. Picker activities are launched with numeric request codes, and onActivityResult writes
 * each result back into the template, directly or through the presenter, before refreshing the
 * affected views. Saving runs readValuesFromView, then checkValidate, then the presenter.
 * categoryPrimary is read only when tabIndex is 0 and categorySecondary otherwise, so the tab
 * index and the seeded slot must agree.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.TemplateTransaction;
import com.cyretro.finance.model.WithPerson;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomNewViewInputDetail;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import v2.mvp.ui.more.templaterecording.template.LocationTemplateActivity;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;
import v2.mvp.ui.transaction.withperson.WithPersonActivity;
import app.mvp.ui.transaction.withperson.chips.ChipsShowLayout;
import org.greenrobot.eventbus.EventBus;
import com.google.gson.Gson;

/**
 * Fragment màn hình thêm mới/ sửa kiểu giao dịch hàng ngày Thu/Chi/Cho vay..
 */
public class TemplateTransactionFragment extends BaseTransactionFragment<TemplateTransaction, TemplatePresenter> implements TemplateActionListener, View.OnClickListener, ChipsShowLayout.OnClickTextViewListener, CompoundButton.OnCheckedChangeListener {
    /**
     * Holds 20, the same number that selectFeeCategory passes as its request code and that
     * onActivityResult matches for the fee category result.
     */
    public final int defaultRequestCode = 20;
    /**
     * Scratch Account created in initView. setAccountIcon copies the template's account fields
     * into it so the bank image loader can use it, and the exclude-report dialog reads its exclude
     * flag through getAccount.
     */
    public Account account;
    // vùng tên mẫu
    /**
     * Nhập tên mẫu giao dịch
     */
    public CustomViewInputEditTextDetail inputTemplateName;
    // vùng số tiền
    /**
     * Gần text loại tiền tệ
     */
    public CustomTextView textCurrency;

    /**
     * Nhập số tiền giao dịch
     */
    public CustomEditTextMoneyV2 editAmount;
    /**
     * Nhập mô tả biến mẫu giao dịch
     */
    public CustomViewInputEditTextDetail inputDescription;

    /**
     * Chọn tài khoản
     */
    public CustomViewInputDetail inputAccount;
    /**
     * Chọn loại hạng mục
     */
    public CustomNewViewInputDetail inputCategory;
    /**
     * Chọn sự kiện
     */
    public CustomViewInputDetail inputEvent;
    /**
     * Chọn người liên quan
     */
    public CustomViewInputDetail inputRelatedPerson;
    /**
     * Nhập địa chỉ biến mẫu giao dịch
     */
    public CustomViewInputDetail inputAddress;
    /**
     * Separator shown only by setUIByDebt and hidden by setUIByTransactionNormal, so it appears
     * only for the four loan dictionary keys.
     */
    public View viewDivider;

    /**
     * Tiền phí
     */
    public LinearLayout layoutTransferFee;
    /**
     * Hạng mục phí
     */
    public LinearLayout layoutCategoryPicker;
    /**
     * Choi/Đối tác
     */
    public LinearLayout layoutWithPerson;
    /**
     * Layout nhập phí & hạng mục phí chuyển khoản/rút tiền
     */
    public LinearLayout layoutTransferDetail;

    /**
     * Số tiền phí chuyển khoản/rút tiền
     */
    public CustomEditTextMoneyV2 editFeeAmount;
    /**
     * Tiền phí
     */
    public SwitchCompat switchTransferFee;
    /**
     * Its checked-change listener is this fragment, and onCheckedChanged tells it apart from other
     * buttons by view id.
     */
    public SwitchCompat switchExcludeReport;
    /**
     * Made visible whenever the exclude row is shown, whether or not the switch is on.
     */
    public TextView textExcludeReport;
    /**
     * Hạng mục phí chuyển khoản
     */
    public CustomViewInputDetail inputTransferCategory;
    /**
     * Hidden for loan types and when the account asks to hide the exclude option;
     * updateToggleExcludeReport decides which.
     */
    public LinearLayout layoutExcludeReport;
    /**
     * LIST Person
     */
    public ChipsShowLayout chipsPerson;
    /**
     * The template being edited; set by newInstance.
     */
    public TemplateTransaction template;
    /**
     * LayoutContainer
     */
    public LinearLayout layoutContainer;
    /**
     * LayoutTitle
     */
    public LinearLayout layoutTitle;
    /**
     * Footer lưu hoặc xóa template
     */
    public View viewFooter;
    /**
     * Loại giao dịch thu/chi
     */
    public int tabIndex;

    /**
     * List choi
     */
    public List<WithPerson> withPersonList;
    /**
     * Two category slots, one per tab. Every read picks categoryPrimary when tabIndex is 0 and
     * categorySecondary for any other tab. An empty slot carries an empty image name so that
     * loadCategoryIcon falls back to the theme's default drawable.
     */
    public IncomeExpenseCategory categoryPrimary, categorySecondary;
    /**
     * Toggle xem thêm
     */
    public LinearLayout layoutShowMore;
    /**
     * Vùng hiển thị thông tin chi tiết khi bấm xem thêm
     */
    public LinearLayout layoutMoreDetail;
    /**
     * Bound in initView from the expansion layout.
     */
    public LinearLayout layoutExtra;
    /**
     * Clicking it makes the show-more row visible again and animates the detail area closed (see
     * onClick).
     */
    public LinearLayout layoutCollapse;

    /**
     * Method reference kept in a field so that setListeners can attach the same listener instance
     * to switchTransferFee.
     */
    public CompoundButton.OnCheckedChangeListener feeSwitchListener = this::onFeeSwitchChanged;

    /**
     * Runs on every change of the fee switch. It logs an analytics event carrying the new state,
     * shows or hides the fee panel, and stores the flag on the template. Any exception is logged
     * and swallowed.
     */
    private void onFeeSwitchChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            Bundle bundle = new Bundle();
            bundle.putString("Tr\u1ea1ng_th\u00e1i", String.valueOf(isChecked));
            CommonUtils.logEventFirebaseWithBundle("Ch\u1ecdn_ph\u00ed_chuy\u1ec3n_kho\u1ea3n_r\u00fat_ti\u1ec1n", bundle);
            // Runs before the flag is stored. When turning the switch on, setFeeAmountVisibility
            // may also assign the cached default fee category to the template.
            setFeeAmountVisibility(isChecked);
            template.setUseFeeTranfer(isChecked);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpanseFragment  onCheckFeeAmount");
        }
    }

    //custom lại hàm chuyển tiền trong custom view money

    private void setAmountFromMoney(double newAmount, CustomEditTextMoneyV2 editAmount) {
        // Live update from the amount widget's change listener. The sign is kept here;
        // readValuesFromView later stores the absolute value. The text size is then re-fitted to
        // the new number.
        template.setAmount((newAmount));
        CommonUtils.setTextSizeAmount(getActivity(), editAmount);
    }

    /**
     * Same live sync as setAmountFromMoney, but for the fee amount, with the text size of the fee
     * field re-fitted afterwards.
     */
    private void setFeeAmountFromMoney(double newFeeAmount, CustomEditTextMoneyV2 editFeeAmount) {
        template.setFeeAmount(newFeeAmount);
        CommonUtils.setTextSizeAmount(getActivity(), editFeeAmount);
    }


    /**
     * Khởi tạo fragrment
     *
     * @param type      Tab loại giao dịch
     * @param mTemplate mẫu giao dịch
     */
    public static TemplateTransactionFragment newInstance(int type, TemplateTransaction mTemplate) {
        // The arguments bundle stays empty. Tab index, template and category slots are assigned
        // straight onto the fragment's fields.
        final Bundle args = new Bundle();
        final TemplateTransactionFragment fragment = new TemplateTransactionFragment();
        fragment.setArguments(args);
        fragment.tabIndex = type;
        fragment.template = mTemplate;
        // A null template ID marks a new template. Both slots get empty categories with an empty
        // image name, so the category icon shows the default until the user picks one.
        if (mTemplate.getTemplateID() == null) {
            fragment.categorySecondary = new IncomeExpenseCategory();
            fragment.categorySecondary.setImageName("");
            fragment.categoryPrimary = new IncomeExpenseCategory();
            fragment.categoryPrimary.setImageName("");
        } else {
            // For an existing template, its flat category fields are rebuilt into the expense slot
            // (primary) when the transaction type is EXPENSE, and into secondary otherwise. The
            // other slot is left empty. Because later reads go by tabIndex, an expense template is
            // expected to open on tab 0.
            if (mTemplate.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                fragment.categoryPrimary = new IncomeExpenseCategory(mTemplate.getIncomeExpenseCategoryType(), mTemplate.getCategoryIconName());
                fragment.categoryPrimary.setIncomeExpenseCategoryName(mTemplate.getIncomeExpenseCategoryName());
                fragment.categoryPrimary.setIncomeExpenseCategoryID(mTemplate.getIncomeExpenseCategoryID());
                fragment.categoryPrimary.setDictionaryKey(mTemplate.getDictionaryKey());
                fragment.categorySecondary = new IncomeExpenseCategory();
                fragment.categorySecondary.setImageName("");
            } else {
                fragment.categorySecondary = new IncomeExpenseCategory(mTemplate.getIncomeExpenseCategoryType(), mTemplate.getCategoryIconName());
                fragment.categorySecondary.setIncomeExpenseCategoryName(mTemplate.getIncomeExpenseCategoryName());
                fragment.categorySecondary.setIncomeExpenseCategoryID(mTemplate.getIncomeExpenseCategoryID());
                fragment.categorySecondary.setDictionaryKey(mTemplate.getDictionaryKey());
                fragment.categoryPrimary = new IncomeExpenseCategory();
                fragment.categoryPrimary.setImageName("");
            }

        }
        return fragment;
    }

    // get default account in the first

    /**
     * Lấy tài khoản mặc định tượng gắn với tài khoản của giao dịch
     *
     * @param context
     * @param template
     */
    public static void fillDefaultAccount(Context context, TemplateTransaction template) {
        // Resolves the template's account and copies its details onto the template. With no
        // account ID it reads the cached "AccountID" setting, asks the DAO for that account or a
        // default, and takes the first result. With an ID it loads that account with its balance.
        // fillDataToForm calls this every time, so after presenter.setAccount the next refill
        // re-reads the chosen account by its ID.
        SqliteAccountDao sqLiteHelper = new SqliteAccountDao(context);
        Account tempAccount = null;
        if (CommonUtils.isNullOrEmpty(template.getAccountID())) {
            String accountID = SettingsCache.getInstance().getString("AccountID");
            List<Account> accounts = sqLiteHelper.getAccountOrDefault(accountID);
            if (accounts != null && !accounts.isEmpty()) {
                tempAccount = accounts.get(0);
            }
        } else {
            tempAccount = sqLiteHelper.getAccountWithBalance(template.getAccountID());
        }
        if (tempAccount != null) {
            template.setAccountID(tempAccount.getAccountID());
            template.setAccountName(tempAccount.getAccountName());
            template.setAccountCategoryID(tempAccount.getAccountCategoryID());
            template.setCurrencyCode(tempAccount.getCurrencyCode());
            template.setBankLogo(tempAccount.getBankLogo());
            template.setUploadPhotoFromAccoun(tempAccount.isUploadPhoto());
            template.setIconNameFromAccount(tempAccount.getIconName());
            template.setHideExcludeReport(tempAccount.isExcludeReport());
        } else {
            template.setAccountID("");
            template.setAccountName("");
            template.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
            template.setCurrencyCode(UserSettings.getCurrencyCode());
        }
    }

    /**
     * Xoá giá trị của trường khi bấm nút xoá
     *
     * @param view
     */
    public final void clearFieldOnClick(View view) {
        // Reached from the clear icon of an input, through callClearField. Only address, related
        // person and event are cleared, in both widget and template. Account, category and
        // transfer-category ids fall through the switch and change nothing.
        try {
            int viewId = view.getId();
            switch (viewId) {
                // khai báo địa điểm
                case R.id.input_address:
                    this.inputAddress.setValueWithClearText("");
                    template.setAddress("");
                    break;
                case R.id.input_relate_person:
                    this.inputRelatedPerson.setValueWithClearText("");
                    template.setRelatedPerson("");
                    break;
                case R.id.input_event:
                    this.inputEvent.setValueWithClearText("");
                    template.setEventName("");
                    break;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionDetailActivity.java  onClick");
        }
    }

    /**
     * Xóa template sau đó đóng màn hình
     */
    public final void saveTemplate() {
        // Asks the presenter to delete the current template, posts TemplateDeletedEvent on the
        // default EventBus so subscribers can refresh, then closes the screen. It is invoked from
        // onDelete. A failure is logged and the screen stays open.
        try {
            presenter.deleteTemplate(template);
            EventBus.getDefault().post(new TemplateDeletedEvent());
            dismissScreen();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment saveData");
        }
    }


    /**
     * Hàm get giá trị từ view
     *
     * @param isSetDescription
     */
    public final void readValuesFromView(boolean isSetDescription) {
        // Copies every form value back into the template. saveFormData, and so saveData and
        // several picker results, call it. Fee rules: with the switch on, the fee amount is
        // stored, and a fee of 0 turns the fee flag off and clears the fee category fields. With
        // the switch off, the fee becomes 0 and the category is cleared. Example: switch on with
        // fee 0 leaves useFeeTranfer false and an empty fee category; switch on with fee 15000
        // keeps the category.
        try {
            template.setUseFeeTranfer(switchTransferFee.isChecked());
            if (this.switchTransferFee.isChecked()) {
                template.setFeeAmount(editFeeAmount.getAmontValue());
                if (editFeeAmount.getAmontValue() == 0) {
                    getTemplate().setUseFeeTranfer(false);
                    template.setFeeCategoryID("");
                    template.setTranferFeeCategoryName("");
                    template.setTranferFeeCategoryIconName("");
                }
            } else {
                template.setFeeAmount(0);
                template.setFeeCategoryID("");
                template.setTranferFeeCategoryName("");
                template.setTranferFeeCategoryIconName("");
            }

            template.setTemplateName(this.inputTemplateName.getValue()); // Nếu chưa nhập tên mẫu   hay sửa tên mẫu
            // The absolute value is stored, so a typed -500 is saved as 500.
            template.setAmount(Math.abs(this.editAmount.getAmontValue())); // số tiền
            template.setDescription(this.inputDescription.getValue()); // khi người dùng thay đổi mô tả

            // set mô tả
            String description = this.template.getDescription(); // set mô tả mặc định nếu rỗng
            // A default description is built only when the field is empty. With isSetDescription
            // true, dictionary keys 57 to 60 each format their own resource string with the
            // related person's name, and any other key keeps the empty value. With false, the
            // description becomes null. saveFormData always passes true.
            if (CommonUtils.isNullOrEmpty(description)) {
                if (isSetDescription) {
                    switch (this.template.getDictionaryKey()) {
                        // vay nợ
                        case 57:
                            description = String.format(getResources().getString(2131886262), this.template.getRelatedPerson());
                            break;
                        case 58:
                            description = String.format(getResources().getString(2131886780), this.template.getRelatedPerson());
                            break;
                        case 59:
                            description = String.format(getResources().getString(2131886198), this.template.getRelatedPerson());
                            break;
                        case 60:
                            description = String.format(getResources().getString(2131886796), this.template.getRelatedPerson());
                            break;
                        default:
                            break;
                    }
                } else {
                    description = null;
                }

                this.template.setDescription(description);
            }


            this.template.setEventName(this.inputEvent.getValue()); // tên sự kiện
            this.template.setAddress(this.inputAddress.getValue()); // địa chỉ
            // An empty category input also drops the related person, since without a category
            // there is no loan type that needs one.
            if (TextUtils.isEmpty(this.inputCategory.getValue())) template.setRelatedPerson(null); // xóa người liên quan
            // The slot for the current tab becomes the template's category, and its ID is copied
            // separately into the flat ID field.
            if (tabIndex == 0) {
                this.template.setIncomeExpenseCategory(categoryPrimary);
                this.template.setIncomeExpenseCategoryID(categoryPrimary.getIncomeExpenseCategoryID());

            } else {
                this.template.setIncomeExpenseCategory(categorySecondary);
                this.template.setIncomeExpenseCategoryID(categorySecondary.getIncomeExpenseCategoryID());
            }
            // set lại danh sách người đi cùng
            List<Person> chipPersonList = chipsPerson.getSelectedChips();
            // withPersonList is cleared and refilled in place from the current chips, so whatever
            // still holds a reference to this list sees the new contents.
            withPersonList.clear();
            if (chipPersonList != null) {
                for (Person tempWithPerson : chipPersonList) {
                    WithPerson withPerson = CommonUtils.convertPersonToWithPerson(tempWithPerson, template);
                    withPersonList.add(withPerson);
                }
                template.setWithPersonList(withPersonList);
                // The first chip names the counterpart: payee for EXPENSE and giver for any other
                // type, with the other one blanked. Example: chips [first, second] on an expense
                // give payee = first's name and giver = "". No chips, or a null chip list, blanks
                // both and sets an empty list.
                if (chipPersonList.size() > 0) {
                    if (this.template.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                        this.template.setPayee(withPersonList.get(0).getPersonName());
                        this.template.setGiver("");
                    } else {
                        this.template.setGiver(withPersonList.get(0).getPersonName());
                        this.template.setPayee("");
                    }
                } else {
                    this.template.setPayee("");
                    this.template.setGiver("");
                    template.setWithPersonList(new ArrayList<>());
                }
            } else {
                this.template.setPayee("");
                this.template.setGiver("");
                template.setWithPersonList(new ArrayList<>());
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment getValueFromView");
        }
    }

    /**
     * Kiểm tra xem loại mẫu giao dịch có phải là cho vay/đi vay/ đi trả nợ/cho vay không
     *
     * @return
     */
    public final boolean isLoanType() {
        // True only for the four DebtLoanType values ThuNo, TraNo, ChoVay and DiVay, compared
        // against the template's dictionary key. setUIByTransactionType and
        // updateToggleExcludeReport use this test to pick the debt layout and to force the exclude
        // flag off.
        return template.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || template.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() || template.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || template.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue();
    }

    //get title để truyền qua Dialog xem hướng dẫn bằng video

    @Override
    public String getTransactionTypeTitle() {
        // Gives the expense constant for EXPENSE templates, the income constant for any other
        // type, and null when no template has been set.
        if (this.template != null) {
            if (template.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                return FragmentConstants.addTemplateExpense;
            } else
                return FragmentConstants.addTemplateIncome;
        }
        return null;
    }


    //load icon cho thu,chi

    public void loadCategoryIcon(ImageView imageCategory) {
        try {
            // icon hạng mục nào vẫn set là mặc định nằm ở đây
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{2130969332});
            Drawable drawableDefault = styledAttributes.getDrawable(0);
            // A real icon is loaded only when the current tab's slot has an image name and the
            // template has a category ID. New templates, whose slots have an empty image name,
            // therefore show the default.
            if (tabIndex == 0) {
                if (this.template != null && !CommonUtils.isNullOrEmpty(categoryPrimary.getImageName()) && !CommonUtils.isNullOrEmpty(this.template.getIncomeExpenseCategoryID())) {
                    imageCategory.setVisibility(View.VISIBLE);
                    CommonUtils.loadCategoryIcon(getContext(), categoryPrimary, imageCategory);
                } else {
                    imageCategory.setImageDrawable(drawableDefault);
                }
            } else {
                if (this.template != null && !CommonUtils.isNullOrEmpty(categorySecondary.getImageName()) && !CommonUtils.isNullOrEmpty(this.template.getIncomeExpenseCategoryID())) {
                    imageCategory.setVisibility(View.VISIBLE);
                    CommonUtils.loadCategoryIcon(getContext(), categorySecondary, imageCategory);
                } else {
                    imageCategory.setImageDrawable(drawableDefault);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment loadCategoryIcon");
        }
    }

    //chuyển khoản,rút tiền

    public void loadTransferFeeIcon(ImageView imageCategory) {
        try {
            // icon hạng mục nào vẫn set là mặc định nằm ở đây
            TypedArray styledAttributes = getContext().getTheme().obtainStyledAttributes(new int[]{2130969332});
            Drawable drawableDefault = styledAttributes.getDrawable(0);
            // The fee icon depends on a non-empty fee category name, not on its ID. A temporary
            // category is built from the template's category type and the fee icon name just to
            // feed the icon loader. Only Resources.NotFoundException is caught here; other
            // exceptions reach the caller.
            if (this.template != null && !CommonUtils.isNullOrEmpty(this.template.getTranferFeeCategoryName())) {
                imageCategory.setVisibility(View.VISIBLE);
                IncomeExpenseCategory tempCategory = new IncomeExpenseCategory(this.template.getIncomeExpenseCategoryType(), this.template.getTranferFeeCategoryIconName());
                CommonUtils.loadCategoryIcon(getContext(), tempCategory, imageCategory);
            } else {
                imageCategory.setImageDrawable(drawableDefault);
            }
        } catch (Resources.NotFoundException e) {
            CommonUtils.logException(e, "TransactionExpenseFragment loadCategoryIconTransfer");
        }

    }

    /**
     * Save path: read the form into the template, validate, and only then ask the presenter to
     * save with the current edit mode. Reading comes first because checkValidate checks template
     * fields such as name and account, not the widgets. A failed check leaves the screen open with
     * a warning.
     */
    public final void saveData() {
        try {
            saveFormData();
            if (checkValidate()) {
                presenter.saveTemplateTransaction(template, editMode);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment saveData");
        }
    }

    /**
     * Xủ lý áp tiền cho nút nhập liệu số tiền
     */
    @Override
    public void fillAmount() {
        // The amount field always gets the absolute stored amount, so a stored negative amount
        // shows as positive. setAmountValue also fills the fee field when a fee is set. The base
        // class handles the rest.
        setAmountValue(Math.abs(template.getAmount()));
        super.fillAmount();
    }

    public final void selectCategory() {
        try {
            // Opens the category picker with request code 12. TransactionType 5 is sent for
            // EXPENSE and 6 for INCOME, and no type is sent otherwise. When the template's
            // category object has no ID but the flat ID field has one, a category is rebuilt from
            // the flat fields so the picker can pre-select it. The related-person name and
            // currency travel along.
            Intent i = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle bundle = new Bundle();
            if (this.template.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue()) {
                bundle.putInt("TransactionType", 5);
            } else if (this.template.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                bundle.putInt("TransactionType", 6);
            }
            IncomeExpenseCategory categorySelected = this.template.getIncomeExpenseCategory();
            if (categorySelected.getIncomeExpenseCategoryID() == null && (!CommonUtils.isNullOrEmpty(this.template.getIncomeExpenseCategoryID()))) {
                categorySelected = new IncomeExpenseCategory();
                categorySelected.setIncomeExpenseCategoryID(this.template.getIncomeExpenseCategoryID());
                categorySelected.setIncomeExpenseCategoryType(this.template.getIncomeExpenseCategoryType());
                categorySelected.setIncomeExpenseCategoryName(this.template.getIncomeExpenseCategoryName());
                categorySelected.setDictionaryKey(this.template.getDictionaryKey());
            }
            // set tên  ng liên quan
            bundle.putString("RatalePersonName", this.inputRelatedPerson.getValue());
            bundle.putString("CurrencyCode", this.template.getCurrencyCode());
            bundle.putSerializable("SelectedCategoryContent", categorySelected);
            i.putExtras(bundle);
            startActivityForResult(i, 12);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectCategory");
        }
    }

    /**
     * Opens the category picker for the fee with TransactionType 4 and request code 20. An
     * existing fee category is rebuilt and passed as the pre-selected one, always typed as
     * EXPENSE.
     */
    public final void selectFeeCategory() {
        try {
            // sk lấy hạng mục phi
            CommonUtils.logEventFirebase("Ch\u1ecdn_h\u1ea1ng_m\u1ee5c");
            Intent i = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("TransactionType", 4);
            if (!CommonUtils.isNullOrEmpty(this.template.getFeeCategoryID())) {
                IncomeExpenseCategory categorySelected = new IncomeExpenseCategory();
                categorySelected.setIncomeExpenseCategoryID(this.template.getFeeCategoryID());
                categorySelected.setIncomeExpenseCategoryType(CommonEnum.MenuTransactionType.EXPENSE.getValue());
                categorySelected.setIncomeExpenseCategoryName(this.template.getTranferFeeCategoryName());
                bundle.putSerializable("SelectedCategoryContent", categorySelected);
            }
            i.putExtras(bundle);
            startActivityForResult(i, 20);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionTransferFragment selectCategory");
        }
    }

    /**
     * hàm select tài khoản
     *
     */
    public final void selectAccount() {
        // Opens the account picker with request code 11, passing the current account ID and the
        // numeric edit mode. onActivityResult hands the chosen account to presenter.setAccount.
        try {
            Intent i = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("SelectedAccountID", this.template.getAccountID());
            bundle.putInt("Key_EDITMODE", getEditMode().getValue());
            i.putExtras(bundle);
            startActivityForResult(i, 11);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectedAccount");
        }
    }

    /**
     * hàm select Ng đi cùng
     *
     */
    public final void selectContacts() {
        // Turns the current chips into serializable param objects and opens the with-person picker
        // with request code 19. The result rebuilds the chips and withPersonList in
        // onActivityResult.
        try {
            List<PersonChipParamObject> personChipParamObjects = CommonUtils.convertPersonsToChips((List<Person>) chipsPerson.getSelectedChips());
            Intent i = new Intent(getContext(), WithPersonActivity.class);
            i.putExtra("Key_List_Person", (Serializable) personChipParamObjects);
            startActivityForResult(i, 19);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment selectedContact");
        }
    }

    /**
     * hàm select Sự kiện
     *
     */
    public final void selectEvent() {
        // Opens the event picker with request code 15, pre-filled with the current event text. The
        // result is stored through presenter.setEventName.
        try {
            Intent i = new Intent(getContext(), SelectedEventActivity.class);
            i.putExtra("EventName", this.inputEvent.getValue());
            startActivityForResult(i, 15);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectedEvent");
        }
    }

    /**
     * hàm select ng liên quan
     *
     */
    public final void selectRelatedPerson(int requestCode, String ratalePerson, boolean isVay_No_Specail_Case) {
        // Builds a FinanceTransaction from the template so the related-person picker sees the
        // transaction's context, and passes the current name and the special loan flag. The caller
        // chooses the request code; onClick uses 16, which onActivityResult handles.
        try {
            FinanceTransaction financeTransaction = FinanceTransaction.createTransactionFromTemplate(this.template);
            Intent i = new Intent(getContext(), SelectedRelatePersonActivity.class);
            i.putExtra("RatalePersonName", ratalePerson);
            i.putExtra("FinanceTransactionContent", financeTransaction);
            // đi vay để trả khoản này ==> đi vay để trả nợ/ khoản đi vay/ khoản thu nợ
            i.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", isVay_No_Specail_Case);
            startActivityForResult(i, requestCode);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectedLender");
        }
    }

    /**
     * Tiêu đề nút hành động theo loại giao dịch thu/chi
     */
    @Override
    public String getActionTitle() {
        // The action button title is one string for INCOME templates and another for every other
        // type.
        String actionTitle;
        if (template.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue())
            actionTitle = getString(2131887682);
        else
            actionTitle = getString(2131888364);
        return actionTitle;
    }

    @Override
    public boolean checkValidate() {
        try {
            // Checks run in this order, and the first failure warns and returns false: template
            // name, amount not below zero, amount length, account name present, account valid per
            // presenter, category name, related person for loan keys, account feature state, then
            // the fee. An exception also yields false. As side effects, the tab's category is
            // copied into the template and fee fields are zeroed when the fee switch is off.
            int colorHint = getContext().getTheme().obtainStyledAttributes(new int[]{2130968971}).getColor(0, getResources().getColor(2131100839));
            // kiểm tra tên mẫu
            if (CommonUtils.isNullOrEmpty(template.getTemplateName())) {
                CommonUtils.showWarningDialog(this.getActivity(), getString(2131889364));
                this.inputTemplateName.requestFocus();
                CommonUtils.showKeyboard(getActivity(), this.inputTemplateName.edtValue);
                this.inputTemplateName.edtValue.setHintTextColor(colorHint);
                return false;
            }

            // Only the below-zero failure moves focus to the amount field; the length failure just
            // returns false.
            if (!this.editAmount.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                this.editAmount.requestFocus();
                return false;
            }

            if (!this.editAmount.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
                return false;
            }

            // kiếm tra tài khoản
            if (CommonUtils.isNullOrEmpty(this.template.getAccountName())) {
                CommonUtils.showWarningDialog(this.getActivity(), getString(2131889360));
                this.inputAccount.setHintTextColor(colorHint);

                return false;
            } else if (!presenter.isAccountValid(template.getAccountID())) {
                CommonUtils.showWarningDialog(this.getActivity(), getString(2131889359));
                this.inputAccount.tvTitle.setTextColor(colorHint);
                this.inputAccount.tvValue.setTextColor(colorHint);
                return false;
            }

            // kiếm tra hạng mục
            if (tabIndex == 0) {
                this.template.setIncomeExpenseCategory(categoryPrimary);
                this.template.setIncomeExpenseCategoryName(categoryPrimary.getIncomeExpenseCategoryName());
                this.template.setIncomeExpenseCategoryType(categoryPrimary.getIncomeExpenseCategoryType());
                this.template.setCategoryIconName(categoryPrimary.getImageName());

            } else {
                this.template.setIncomeExpenseCategory(categorySecondary);
                this.template.setIncomeExpenseCategoryName(categorySecondary.getIncomeExpenseCategoryName());
                this.template.setIncomeExpenseCategoryType(categorySecondary.getIncomeExpenseCategoryType());
                this.template.setCategoryIconName(categorySecondary.getImageName());

            }
            if (CommonUtils.isNullOrEmpty(this.template.getIncomeExpenseCategoryName())) {
                CommonUtils.showWarningDialog(this.getActivity(), getString(2131889362));
                this.inputCategory.title.setTextColor(colorHint);
                return false;
            }
            // The four loan keys require a related person. The message depends on the key: 57, 58
            // and 60 each format their own text, and every other loan key, 59 included, uses a
            // plain message.
            if (template.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() ||
                    template.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue() ||
                    template.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() ||
                    template.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) {
                if (CommonUtils.isNullOrEmpty(template.getRelatedPerson())) {
                    String msgValidateRelatePerson;
                    switch (template.getDictionaryKey()) {
                        case 57:
                            msgValidateRelatePerson = String.format(getString(2131889369), getString(2131889229));
                            break;
                        case 58:
                            msgValidateRelatePerson = String.format(getString(2131889365), getString(2131889302));
                            break;
                        case 60:
                            msgValidateRelatePerson = String.format(getResources().getString(2131889367), getString(2131889229));
                            break;
                        default:
                            msgValidateRelatePerson = getString(2131889366);
                            break;
                    }
                    String accountName = msgValidateRelatePerson;
                    int colorlenderInput = 2131100839;
                    inputRelatedPerson.setHintTextColor(colorlenderInput);
                    CommonUtils.showWarningDialog(this.getActivity(), accountName);
                    return false;
                }
            }

            // kiểm tra xem tài khoản đang ở trạng thái nào
            if (CommonUtils.checkFeatureEnabled(getActivity(), CommonEnum.PopupUpdateTarget.Account, this.template.getAccountID())) {
                return false;
            }

            // With the fee switch on, the fee must not be below zero, and a positive fee needs a
            // fee category. Example: fee 0 with no category passes, while fee 2000 with no
            // category shows the warning.
            if (this.switchTransferFee.isChecked()) {
                if (!this.editFeeAmount.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                    return false;
                }
                if (editFeeAmount.getAmontValue() > 0 && CommonUtils.isNullOrEmpty(this.template.getFeeCategoryID())) {
                    CommonUtils.showWarningDialog(this.getActivity(), getString(2131886353));
                    this.inputTransferCategory.setHintTextColor(2131100839);
                    return false;
                }

            } else {
                this.template.setFeeAmount(0);
                this.template.setFeeCategoryID("");
                this.template.setTranferFeeCategoryName("");
                this.template.setTranferFeeCategoryIconName("");
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment checkValidate");
            return false;
        }
        return true;
    }

    @Override
    public void onAccountSelected() {
        try {
            fillDataToForm();

        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment onSelectedAccountComplete");
        }
    }

    @Override
    public void onDelete() {
        try {
            saveTemplate();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment  executeDelete");
        }
    }

    /**
     * set logo bank cho tài khoản
     *
     */
    public final void setAccountIcon() {
        // Loads the account icon into the account input. The template's logo, bank and icon fields
        // are copied onto the scratch account, and the mapper's icon for the account category is
        // passed along for the image loader to use.
        try {
            // set logo bank cho tài khoản nếu tồn tại thiết lập bank cho tài khoản
            this.account.setUploadPhoto(this.template.isUploadPhotoFromAccoun());
            this.account.setBankLogo(this.template.getBankLogo());
            this.account.setBankID(this.template.getBankID());
            this.account.setIconName(this.template.getIconNameFromAccount());
            this.account.setAccountID(this.template.getAccountID());
            this.inputAccount.setIconBolder(true);
            this.inputAccount.updateVisibility();
            int iconRessource = AccountIconMapper.getIconResId(this.template.getAccountCategoryID());
            CommonUtils.loadBankImage(account, this.inputAccount.ivIconBolder, getContext(), iconRessource);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment setIconAccount");
        }
    }

    @Override
    public void onEventSelected() {
        try {
            this.inputEvent.setValueWithClearText(this.template.getEventName());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onSelectEventComplete");
        }
    }

    @Override
    public void executeSaveOnNavigation() {
        // Saving triggered by navigation takes the same path as the save button.
        try {
            saveData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment executeSave");
        }
    }

    @Override
    public void onSave() {
        // Save button handler; it runs saveData.
        try {
            saveData();
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment saveData");
        }
    }

    /**
     * set sự kiện trên view
     *
     */
    public final void setListeners() {
        // Wires every listener. initView calls it before fillDataToForm, so the switch listeners
        // are already attached when fillDataToForm sets their checked state, and those changes run
        // the same handlers a tap would. The handlers use withPersonList and account, which
        // initView creates right after this call.
        try {
            this.layoutShowMore.setOnClickListener(this);

            this.layoutCollapse.setOnClickListener(this);
            // bổ sung sự kiện click xoá của các field người dùng lựa chọn
            this.inputAccount.setOnValueClick(createDetailClickListener(inputAccount));
            this.inputCategory.setOnValueClick(createCategoryClickListener(inputCategory));
            this.inputTransferCategory.setOnValueClick(createTransferFeeClickListener(inputTransferCategory));
            this.inputEvent.setOnValueClick(createDetailClickListener(inputEvent));
            this.inputRelatedPerson.setOnValueClick(createDetailClickListener(inputRelatedPerson));
            this.inputAddress.setOnValueClick(createDetailClickListener(inputAddress));

            // cập nhật tên mẫu và mô tả khi nhập
            this.inputTemplateName.setOnValueChangeListener(newValue -> onTemplateNameChanged(newValue));
            this.inputDescription.setOnValueChangeListener(newValue -> onDescriptionChanged(newValue));

            // The money widgets expose their change listener as a public field, so it is assigned
            // directly rather than through a setter.
            this.editAmount.amountChangeListener = ((newAmount, view) -> setAmountFromMoney(newAmount, view));
            this.editFeeAmount.amountChangeListener = ((newFeeAmount, view) -> setFeeAmountFromMoney(newFeeAmount, view));

            // set onClick view
            this.inputCategory.setOnClickListener((this));
            this.inputTransferCategory.setOnClickListener((this));
            this.inputEvent.setOnClickListener((this));
            this.inputAccount.setOnClickListener(this);
            this.inputRelatedPerson.setOnClickListener(this);
            this.inputAddress.setOnClickListener(this);
            this.layoutCategoryPicker.setOnClickListener(this);
            this.layoutTransferFee.setOnClickListener(this);

            // set sự kiện cho mô tả
            this.inputDescription.setShowAlertWhenClear(true);

            //set click chon nguoi dung
            layoutWithPerson.setOnClickListener(this);
            //Onclick để nhập nd
            this.chipsPerson.setOnClickTextViewListener(this);
            // The fee switch uses the method-reference listener. The exclude switch uses this
            // fragment's onCheckedChanged.
            this.switchTransferFee.setOnCheckedChangeListener(feeSwitchListener);
            //Nhập nội dung loại trừ khỏi báo cáo
            this.switchExcludeReport.setOnCheckedChangeListener(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment setListener");
        }
    }

    @Override
    public void fillDataToForm() {
        // Copies the template into the widgets. initView calls it and onAccountSelected calls it
        // again. Edit mode shows the footer and fee row, hides the keyboard, and opens the fee
        // panel when a fee category exists. Add mode hides both and focuses the name field. The
        // later steps run in an order that matters: setUIByTransactionType writes the slot's
        // dictionary key into the template before updateToggleExcludeReport tests isLoanType.
        try {
            if (this.editMode == CommonEnum.AddEditMode.Edit) {
                layoutTransferFee.setVisibility(View.VISIBLE);
                // gán dữ liệu cho các field
                viewFooter.setVisibility(View.VISIBLE);
                this.inputTemplateName.clearFocus();
                this.inputTemplateName.edtValue.clearFocus();
                //ẩn bàn phím
                CommonUtils.hideKeyboard(this.getActivity());
                if (!CommonUtils.isNullOrEmpty(template.getFeeCategoryID())) {
                    setViewMoreDetail(true);
                    // Setting the switch fires feeSwitchListener whenever the state actually
                    // changes. That logs the event and stores useFeeTranfer as well as toggling
                    // the panel.
                    switchTransferFee.setChecked(true);
                    setFeeAmountVisibility(true);
                }
            } else if (this.editMode == CommonEnum.AddEditMode.Add) {

                viewFooter.setVisibility(View.GONE);
                this.layoutTitle.setFocusable(false);
                this.layoutTitle.setFocusableInTouchMode(false);
                this.inputTemplateName.requestFocus();
                layoutTransferFee.setVisibility(View.GONE);
                this.inputTemplateName.edtValue.requestFocus();
            }

            //set code tiền tệ giao dịch
            if (AppConstants.vgoCode.equalsIgnoreCase(this.template.getCurrencyCode())) {
                textCurrency.setText(getString(2131889457));
            } else {
                textCurrency.setText(getString(2131886111));
            }
            // gán tài khoản mặc định
            fillDefaultAccount(getContext(), template);
            this.inputAccount.setValue(this.template.getAccountName());
            setAccountIcon();
            // set tên mẫu
            this.inputTemplateName.setValue(this.template.getTemplateName());
            // Puts the cursor at the end of the restored template name.
            this.inputTemplateName.edtValue.setSelection(this.inputTemplateName.getValue().length());
            // nhập hạng mục
            if (tabIndex == 0) {
                this.inputCategory.setValue(categoryPrimary.getIncomeExpenseCategoryName());
            } else {
                this.inputCategory.setValue(categorySecondary.getIncomeExpenseCategoryName());
            }
            loadCategoryIcon(inputCategory.icon);
            this.inputTransferCategory.setValue(this.template.getTranferFeeCategoryName());
            loadTransferFeeIcon(inputTransferCategory.icon);
            this.inputDescription.setValue(this.template.getDescription());
            this.inputEvent.setValueWithClearText(this.template.getEventName());
            this.inputRelatedPerson.setValueWithClearText(this.template.getRelatedPerson());
            this.inputAddress.setValue(this.template.getAddress());
            // Also sets the template's dictionary key from the current slot, which the loan checks
            // below rely on.
            setUIByTransactionType();
            // set số tiền
            updateAmount();
            // người đi cùng
            if (this.template.getWithPersonList() != null) {
                List<Person> personList = CommonUtils.convertToPersonList(this.template.getWithPersonList());
                this.chipsPerson.setSelectedChipList(personList);
            }

            /**
             * Set hiển thị more detail
             * chi tiết
             */
            if (this.editMode == CommonEnum.AddEditMode.Edit) {
                // In edit mode the detail area opens when event, address or with-person data
                // exists, so stored values are not hidden behind the show-more toggle.
                if ((!CommonUtils.isNullOrEmpty(this.inputEvent.getValue())) || (!CommonUtils.isNullOrEmpty(this.inputAddress.getValue()))) {
                    setViewMoreDetail(true);
                } else if (this.template.getWithPersonList() != null && this.template.getWithPersonList().size() > 0) {
                    setViewMoreDetail(true);
                }
            }
            //Sau khi fill dữ liệu xong kiểm tra switch excludeReport đang có giá trị là gì
            updateToggleExcludeReport(template.isHideExcludeReport(), template.isExcludeReport());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment  fillDataToForm");
        }
    }

    /**
     * xử lý khi lưu mẫu giao dịch thì view thay đổi
     *
     */
    public final void setUIByTransactionNormal() {
        // Layout for non-loan categories. The event and with-person rows show and the
        // related-person row hides. INCOME and other types differ only in amount colour and the
        // related-person hint.
        try {
            viewDivider.setVisibility(View.GONE);
            if (template.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                this.layoutWithPerson.setVisibility(View.VISIBLE);
                this.inputEvent.setVisibility(View.VISIBLE);
                this.inputRelatedPerson.setVisibility(View.GONE);
                editAmount.setTextAmountColor(2131100845);
                this.inputRelatedPerson.setHintText(getString(2131889229));
            } else {
                this.inputEvent.setVisibility(View.VISIBLE);
                editAmount.setTextAmountColor(2131100806);
                layoutWithPerson.setVisibility(View.VISIBLE);
                this.inputRelatedPerson.setVisibility(View.GONE);
                this.inputRelatedPerson.setHintText(getString(2131889302));
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, " TemplateFragment setUIByTransactionNormal");
        }
    }
    //xử lý khi thay đổi mục thu chi,và tương tác vs nút blok phí GD

    public void setUIByTransactionType() {
        // Applies the current tab's category. It stores that category and its dictionary key on
        // the template, then switches between loan and normal layouts. On tab 0 the fee switch
        // stays visible, and with no fee category it is unchecked and the panel closed; unchecking
        // fires feeSwitchListener, which clears useFeeTranfer. Other tabs hide the fee switch and
        // panel without changing the switch state.
        try {
            //Kiểm tra flag hình thu/chi
            if (tabIndex == 0) {
                this.template.setIncomeExpenseCategory(categoryPrimary);
                this.template.setDictionaryKey(categoryPrimary.getDictionaryKey());
                if (CommonUtils.isNullOrEmpty(this.template.getFeeCategoryID())) {
                    switchTransferFee.setVisibility(View.VISIBLE);
                    layoutTransferDetail.setVisibility(View.GONE);
                    switchTransferFee.setChecked(false);
                    setFeeAmountVisibility(false);
                }
            } else {
                this.template.setIncomeExpenseCategory(categorySecondary);
                this.template.setDictionaryKey(categorySecondary.getDictionaryKey());
                switchTransferFee.setVisibility(View.GONE);
                layoutTransferDetail.setVisibility(View.GONE);
            }
            //kiểm tra giao dịch đấy cons phải kiểu vay
            if (!isLoanType()) {
                setUIByTransactionNormal();
            } else {
                setUIByDebt();
            }


        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment  setUIByTransactionType");
        }
    }

    @Override
    public void onCategorySelected() {
        // After the presenter stores a new category, shows its name and icon and re-runs the tab
        // layout, which may switch between loan and normal views.
        try {
            this.inputCategory.setValue(this.template.getIncomeExpenseCategoryName());
            loadCategoryIcon(this.inputCategory.icon);
            setUIByTransactionType();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onSelectedInComeExpenseCategoryComplete");
        }

    }

    /**
     * Xử lý hiển thị view vay
     */
    public final void setUIByDebt() {
        // Layout for the four loan keys. With-person and event rows are hidden, and the
        // related-person row and divider are shown. The hint is shared by keys 57 and 60, another
        // hint is shared by 58 and 59, and any other key gets an empty hint. The template's
        // with-person list, payee and giver are reset because these fields are not shown for
        // loans.
        try {
            layoutWithPerson.setVisibility(View.GONE);
            this.inputRelatedPerson.setVisibility(View.VISIBLE);
            this.viewDivider.setVisibility(View.VISIBLE);
            this.inputEvent.setVisibility(View.GONE);
            String lable_aline;
            switch (this.template.getDictionaryKey()) {
                case 57:
                    lable_aline = getString(2131889229);
                    break;
                case 60:
                    lable_aline = getString(2131889229);
                    break;
                case 58:
                    lable_aline = getString(2131889302);
                    break;
                case 59:
                    lable_aline = getString(2131889302);
                    break;
                default:
                    lable_aline = "";
            }

            this.inputRelatedPerson.setHintText(lable_aline);

            if (template.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                editAmount.setTextAmountColor(2131100845);

            } else {
                editAmount.setTextAmountColor(2131100806);
            }
            template.setWithPersonList(new ArrayList<>());
            template.setPayee("");
            template.setGiver("");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TemplateFragment  setUIByVay_No");
        }
    }


    /**
     * hiển thị thông báo xác nhận để loại bỏ khỏi báo cáo của tài khoản
     *
     * @param isExclude
     */
    public final void showWarningExcludeReport(boolean isExclude) {
        // Non-cancelable confirmation shown when the user turns exclude-from-report on. Positive
        // re-runs updateToggleExcludeReport with the scratch account's exclude flag as isHide and
        // the requested state. Negative unchecks the switch; that re-enters onCheckedChanged with
        // false, which stores false without a dialog.
        try {
            ConfirmDialog dialog = ConfirmDialog.newInstance(getString(2131887244), new BaseButtonDialogFragment.BaseDialogListener() {

                @Override
                public void onPositive(BaseButtonDialogFragment dialog) {
                    try {
                        callUpdateExcludeReport(TemplateTransactionFragment.this, getAccount(TemplateTransactionFragment.this).isExcludeReport(), isExclude);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onPositveButtonListener");
                    }
                }

                @Override
                public void onNegative(BaseButtonDialogFragment dialog) {
                    try {
                        getExcludeSwitch(TemplateTransactionFragment.this).setChecked(false);
                        dialog.dismiss();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "AccountDetailAcitvity onNegativeButtonListener");
                    }
                }

                @Override
                public void onNeutral(BaseButtonDialogFragment dialog) {

                }
            });
            dialog.setCancelable(false);
            dialog.setGravity(Gravity.CENTER);
            dialog.show(getChildFragmentManager(), "");
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

    /**
     * hàm switch qua activity vị trí
     *
     */
    public final void switchScreenLocation() {
        // Opens the location screen with request code 18, pre-filled with the text shown in the
        // address input.
        try {
            String location = this.inputAddress.getValue();
            Intent i = new Intent(getActivity(), LocationTemplateActivity.class);
            i.putExtra("LOCATION", location);
            startActivityForResult(i, 18);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment switchScreenLocation");
        }
    }

    /**
     * Update giá trị Số tiền
     */
    public final void updateAmount() {
        // Applies the template's currency to the amount field, then writes the field's own value
        // back so it is reformatted for that currency, and re-fits the text size.
        try {
            // set tiền mặc định
            editAmount.setCurrencyCode(template.getCurrencyCode());
            editAmount.setValue(editAmount.getAmontValue());
            CommonUtils.setTextSizeAmount(getActivity(), editAmount);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  updateAmount");
        }
    }

    /**
     * init các view  custom lại để tối ưu  generic
     *
     */
    @Override
    public void initView(View view) {
        // Binds all views, then wires listeners, creates the list and scratch account, sets the
        // chip image renderer and loads the with-person list for the template ID from the
        // presenter. It stores that list on the template and finally fills the form. viewFooter is
        // bound just before fillDataToForm because that method shows or hides it.
        this.layoutTitle = view.findViewById(R.id.layout_title);
        this.layoutShowMore = view.findViewById(R.id.layout_show_more_detail);
        this.layoutCollapse = view.findViewById(R.id.layout_collapse);
        this.layoutMoreDetail = view.findViewById(R.id.layout_more_detail);
        this.layoutContainer = view.findViewById(R.id.layout_container);
        this.layoutExtra = view.findViewById(R.id.layout_expansion);
        this.layoutExtra = view.findViewById(R.id.layout_expansion);
        ScrollView scrollView = view.findViewById(R.id.layoutScroll);
        // set visible lên cho number amount
        this.editAmount = view.findViewById(R.id.input_money);
        textExcludeReport = view.findViewById(R.id.textToggleDetail);
        this.editAmount.setSuggestion(true);
        this.editAmount.setTitleAndHintText(getResources().getString(2131886111));
        this.editAmount.setScrollView(scrollView);
        // set visiable money

        this.editFeeAmount = view.findViewById(R.id.edt_fee_amount);
        this.editFeeAmount.setSuggestion(true);
        this.editFeeAmount.setTitleAndHintText(getResources().getString(2131886111));
        this.editFeeAmount.setScrollView(scrollView);

        this.inputAccount = view.findViewById(R.id.input_account);
        this.inputCategory = view.findViewById(R.id.input_category);
        this.inputDescription = view.findViewById(R.id.input_description);
        this.inputTemplateName = view.findViewById(R.id.input_templateName);
        this.inputEvent = view.findViewById(R.id.input_event);
        this.inputRelatedPerson = view.findViewById(R.id.input_relate_person);
        this.inputAddress = view.findViewById(R.id.input_address);
        this.textCurrency = view.findViewById(R.id.textCurrency);

        this.viewDivider = view.findViewById(R.id.divider);
        this.layoutTransferFee = view.findViewById(R.id.layout_tranferFee);
        this.layoutCategoryPicker = view.findViewById(R.id.layout_category_picker);
        this.layoutWithPerson = view.findViewById(R.id.layout_with_person);
        this.layoutTransferDetail = view.findViewById(R.id.Layout_transfer_detail);
        this.switchTransferFee = view.findViewById(R.id.switch_fee);
        this.editFeeAmount = view.findViewById(R.id.edt_fee_amount);
        this.inputTransferCategory = view.findViewById(R.id.input_transfer_category);

        layoutExcludeReport = view.findViewById(R.id.layout_exclude_report);
        switchExcludeReport = view.findViewById(R.id.switch_exclude_report);
        chipsPerson = view.findViewById(R.id.chips_display);
        setListeners();
        this.withPersonList = new ArrayList<>();
        account = new Account();
        chipsPerson.setImageRenderer(new ChipImageRenderer());
        // The presenter's list replaces the fresh one, and that same list instance is later
        // cleared and refilled by readValuesFromView and by request code 19.
        withPersonList = presenter.getWithPersonList(template.getTemplateID());
        template.setWithPersonList(withPersonList);
        this.viewFooter = view.findViewById(R.id.layout_button_save);
        fillDataToForm();
        // set background null cho khung nhập tên mẫu
        this.inputTemplateName.layoutContainer.setBackground(null);
    }

    @Override
    public void onClickTextView() {
        // Tapping the chip area opens the same with-person picker as the with-person row.
        selectContacts();
    }

    /**
     * @param number giá trị số: dùng làm giá trị cho edit số tiền và phí
     */
    public final void setAmountValue(double number) {
        // set ammout
        editAmount.setValue(number);
        // set feeAmount
        if (template.getFeeAmount() != 0) editFeeAmount.setValue(template.getFeeAmount());
    }

    /**
     * Update Check Loại trừ & Option là hiển thị nút nhập nội dung loại trừ
     *
     * @param isHide - ẩn/để nguyên nút nhập
     */
    public final void updateToggleExcludeReport(boolean isHide, boolean isExcludeReport) {
        // Decides the exclude-from-report row. Loan keys hide it and force the flag false. isHide
        // hides it and leaves the flag. Otherwise the row and text show, excluded templates open
        // the detail area, and the switch is set and its state copied back. Setting the switch can
        // fire onCheckedChanged: moving to on while the template flag is still false opens the
        // confirmation dialog.
        try {
            if (isLoanType()) {
                layoutExcludeReport.setVisibility(View.GONE);
                getTemplate().setExcludeReport(false);
            } else if (isHide) {
                layoutExcludeReport.setVisibility(View.GONE);
            } else {
                layoutExcludeReport.setVisibility(View.VISIBLE);
                if (isExcludeReport) {
                    textExcludeReport.setVisibility(View.VISIBLE);
                    setViewMoreDetail(true);
                } else {
                    textExcludeReport.setVisibility(View.VISIBLE);
                }
                switchExcludeReport.setChecked(isExcludeReport);
                getTemplate().setExcludeReport(switchExcludeReport.isChecked());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountDetailAcitvity updateToggleExcludeReport");
        }
    }

    /**
     * Hàm set hiển thị viewMore
     *
     * @param isVisible - xuất hiện hay ẩn
     */
    public final void setViewMoreDetail(boolean isVisible) {
        // true hides the show-more row and animates the details in only when they are currently
        // gone, so repeated calls do not replay the animation. false animates them out but does
        // not bring back the show-more row; the collapse click does that itself.
        try {
            if (isVisible) {
                this.layoutShowMore.setVisibility(View.GONE);
                // chỉ show xem thêm một lần
                if (this.layoutMoreDetail.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(this.layoutMoreDetail, true);
                }
            } else {
                if (this.layoutMoreDetail.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(this.layoutMoreDetail, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment viewMoreDetail");
        }
    }

    /**
     * Hàm set phí tiền khi giao dịch
     *
     * @param isVisible - xuất hiện hay ẩn
     */
    public final void setFeeAmountVisibility(boolean isVisible) {
        // When opening the fee panel with no fee category yet, the category last picked under
        // request code 20 is read from the settings cache as JSON and handed to the presenter as
        // the default. Closing animates the panel out only when it is currently visible.
        try {
            if (isVisible) {
                // set hạng mục mặc định
                if (CommonUtils.isNullOrEmpty(template.getFeeCategoryID()) && (!CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey)))) {
                    // tạo hạng mục mặc định
                    IncomeExpenseCategory incomeExpenseCategory = new Gson().fromJson(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey), IncomeExpenseCategory.class);
                    presenter.setTransferFeeCategory(template, incomeExpenseCategory);
                }
                layoutTransferDetail.setVisibility(View.GONE);
                if (layoutTransferDetail.getVisibility() == View.GONE) {
                    CommonUtils.toggleViewWithAnimation(this.layoutTransferDetail, true);
                }
            } else {
                if (layoutTransferDetail.getVisibility() == View.VISIBLE) {
                    CommonUtils.toggleViewWithAnimation(layoutTransferDetail, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpanseFragment  viewMoreDetailTransfer");
        }
    }

    /**
     * Handles picker results only when the result is RESULT_OK; cancelled pickers change nothing.
     * Each request code matches the code its select method used: 11 account, 12 category, 15
     * event, 16 related person, 18 location, 19 with-persons and 20 fee category. 13 and 14 read
     * giver and payee names.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (resultCode != Activity.RESULT_OK) return;
            switch (requestCode) {
                case 11: // chọn tài khoản
                    if (data.getExtras() != null) {
                        Account account = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                        if (account != null) {
                            presenter.setAccount(template, account);
                        }
                    }
                    break;
                case 12: // chọn hạng mục chi phí
                    if (data.getExtras() != null) {
                        IncomeExpenseCategory incomeExpenseCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        // The slot for the current tab takes the result even when it is null. The
                        // presenter is only called with a non-null category.
                        if (tabIndex == 0) {
                            categoryPrimary = incomeExpenseCategory;
                        } else {
                            categorySecondary = incomeExpenseCategory;
                        }

                        if (incomeExpenseCategory != null) {
                            presenter.setCategory(template, incomeExpenseCategory);
                        }
                        // set tên  người liên quan
                        String relatePerson = data.getExtras().getString("RatalePersonName");
                        this.inputRelatedPerson.setValueWithClearText(relatePerson);
                        this.template.setRelatedPerson(relatePerson);

                        // The description is emptied before saveFormData. For loan keys,
                        // readValuesFromView then builds a fresh default text that names the
                        // related person just returned.
                        this.inputDescription.setValue("");
                        saveFormData();
                        //update lại xem có ẩn hiện nút loại trừ k
                        updateToggleExcludeReport(template.isHideExcludeReport(), template.isExcludeReport());
                        // The transaction type is compared directly with tabIndex, so both use the
                        // same numbering. When the picked category changes the type away from this
                        // tab, the template is posted on EventBus for subscribers to react.
                        if (template.getTransactionType() != tabIndex) {
                            EventBus.getDefault().post(template);

                        }
                    }
                    break;
                case 13: // chọn người nộp
                    Bundle bundle = data.getExtras();
                    if (bundle != null) {
                        String giver = bundle.getString("GiverName");
                        presenter.setGiver(template, giver);
                    }
                    break;
                case 14: //chọn người nhận
                    bundle = data.getExtras();
                    if (bundle != null) {
                        String payee = bundle.getString("PayeeName");
                        presenter.setPayee(template, payee);
                    }
                    break;
                case 15: // chọn sự kiện
                    bundle = data.getExtras();
                    if (bundle != null) {
                        String eventName = bundle.getString("EventName");
                        presenter.setEventName(template, eventName);
                    }
                    break;
                case 16:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        //set người liên quan
                        String relatePerson = bundle.getString("RatalePersonName");
                        // A related person from the picker is written into both the widget and the
                        // template. The description is then rebuilt the same way as in case 12.
                        this.inputRelatedPerson.setValueWithClearText(relatePerson);
                        this.template.setRelatedPerson(relatePerson);
                        this.inputDescription.setValue("");
                        saveFormData();
                        updateToggleExcludeReport(template.isHideExcludeReport(), template.isExcludeReport());
                    }

                    break;
                case 18:
                    bundle = data.getExtras();
                    if (bundle != null) {
                        String location = bundle.getString("LOCATION");
                        String locationDetail = bundle.getString("DETAIL_LOCATION");
                        //SET cho tên địa điểm và add nó vào địa điểm của giao dịch
                        this.inputAddress.setValue(location);
                        this.template.setAddress(locationDetail);

                    }
                    break;

                case 19: //khai báo thành viên đi cùng
                    try {
                        bundle = data.getExtras();
                        if (bundle != null) {
                            List<Person> personList = CommonUtils.convertFromPersonChip((List<PersonChipParamObject>) bundle.getSerializable("Key_List_Person"));
                            // The list is cleared before the null check, so a null person list
                            // leaves withPersonList empty while the chips keep showing the
                            // previous selection.
                            withPersonList.clear();
                            if (personList != null) {
                                chipsPerson.setSelectedChipList(personList);
                                for (Person tempWithPerson : personList) {
                                    WithPerson withPerson = CommonUtils.convertPersonToWithPerson(tempWithPerson, template);
                                    withPersonList.add(withPerson);
                                }
                                template.setWithPersonList(withPersonList);
                            }
                        }
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "TemplateFragment onActivityResult");
                    }

                    break;
                case 20:
                    if (data.getExtras() != null) {
                        IncomeExpenseCategory incomeExpenseCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                        // The presenter receives the result even when it is null. Only a non-null
                        // category is cached as JSON so setFeeAmountVisibility can offer it as the
                        // default next time.
                        this.presenter.setTransferFeeCategory(template, incomeExpenseCategory);
                        if (incomeExpenseCategory != null) {
                            // lưu lại hạng mục phí đã chọn làm mặc định
                            Gson gson = new Gson();
                            SettingsCache.getInstance().saveString(AppConstants.categoryTransferKey, gson.toJson(incomeExpenseCategory));


                        }
                    }
                    break;

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onActivityResult");
        }
    }


    /**
     * For the exclude switch, turning it off, or receiving an on-state the template already has,
     * is stored at once. Turning it on while the template is not yet excluded only opens the
     * confirmation dialog, and the flag is stored later by its positive button. Other buttons are
     * ignored.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        try {
            switch (buttonView.getId()) {
                case R.id.switch_exclude_report:
                    if (getTemplate().isExcludeReport() || !isChecked) {
                        getTemplate().setExcludeReport(isChecked);
                        textExcludeReport.setVisibility(View.VISIBLE);
                    } else showWarningExcludeReport(isChecked);
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment  onCheckedChanged");
        }

    }

    /**
     * Every click first hides the keyboard, then branches on the view id. The two layout pickers
     * call CommonUtils.enableView on the clicked view before opening their screens. The
     * related-person row uses request code 16, and both the fee row and the transfer category
     * input open the same fee picker.
     */
    @Override
    public void onClick(View v) {
        try {
            CommonUtils.hideKeyboardInputDevice(v);
            CommonUtils.hideKeyboard(getActivity());
            int viewId = v.getId();
            switch (viewId) {
                //chọn phí giao dịch
                case R.id.layout_tranferFee:
                    CommonUtils.enableView(v);
                    this.selectFeeCategory();
                    break;
                case R.id.layout_category_picker:
                    CommonUtils.enableView(v);
                    this.selectCategory();
                    break;

                case R.id.layout_collapse:
                    layoutShowMore.setVisibility(View.VISIBLE);
                    CommonUtils.toggleViewWithAnimation(layoutMoreDetail, false);
                    break;
                case R.id.layout_show_more_detail:
                    setViewMoreDetail(true);
                    break;
                // khai báo tài khoản
                case R.id.input_account:
                    selectAccount();
                    break;
                case R.id.input_relate_person:
                    selectRelatedPerson(16, inputRelatedPerson.getValue(), false);
                    break;

                //phi chuyen khoan
                case R.id.input_transfer_category:
                    selectFeeCategory();
                    break;
                // khai báo sự kiện
                case R.id.input_event:
                    selectEvent();
                    break;
                // nhập vị trí
                case R.id.input_address:
                    switchScreenLocation();
                    break;
                // nhập danh mục
                case R.id.input_category:
                    selectCategory();
                    break;
                case R.id.layout_with_person:
                    //Click select user
                    selectContacts();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionDetailActivity.java  onClick");
        }

    }

    /**
     * Hides the keyboard when the screen pauses.
     */
    @Override
    public void onPause() {
        super.onPause();
        CommonUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onResume() {
        // Hides the keyboard again when the screen resumes.
        super.onResume();
        CommonUtils.hideKeyboard(getActivity());
    }

    @Override
    public void onTransferCategorySelected() {
        // After the presenter stores a fee category, shows its name and reloads the fee icon.
        try {
            this.inputTransferCategory.setValue(this.template.getTranferFeeCategoryName());
            loadTransferFeeIcon(inputTransferCategory.icon);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment onSelectedCategoryTranfer");
        }
    }


    /**
     * Xử lý khi lưu mẫu giao dịch xong
     *
     * @param isSuccess
     * @param template mẫu vừa lưu, gửi ID để cập nhật danh sách template
     */
    @Override
    public void onSaveTransactionComplete(boolean isSuccess, TemplateTransaction template) {
        // A failed save does nothing here. On success the activity result is set to OK with an
        // empty bundle, the saved template's ID is posted on EventBus, a success toast appears and
        // the screen closes.
        if (!isSuccess) {
            return;
        }
        try {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            intent.putExtras(bundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            EventBus.getDefault().post(template.getTemplateID());
            CommonUtils.showToastSuccess(getActivity(),
                    getResources().getString(2131886970));
            dismissScreen();
        } catch (Exception e) {
            CommonUtils.logException(e, "TemplateFragment onSaveTransactionComplete");
        }
    }

    /**
     * Stores the text read from the input widget itself on the template.
     */
    private void onTemplateNameChanged(String newValue) {
        template.setTemplateName(inputTemplateName.getValue());

    }

    private void onDescriptionChanged(String newValue) {
        template.setDescription(inputDescription.getValue());
    }

    /**
     * Static entry point used by the anonymous listeners to reach clearFieldOnClick.
     */
    public static void callClearField(TemplateTransactionFragment fragment, View view) {
        fragment.clearFieldOnClick(view);
    }

    /**
     * Lets the exclude dialog's anonymous listener read the scratch account.
     */
    public static Account getAccount(TemplateTransactionFragment fragment) {
        return fragment.account;
    }

    /**
     * Lets the dialog's positive button re-run updateToggleExcludeReport.
     */
    public static void callUpdateExcludeReport(TemplateTransactionFragment fragment, boolean isHide, boolean isExcludeReport) {
        fragment.updateToggleExcludeReport(isHide, isExcludeReport);
    }

    /**
     * Lets the dialog's negative button uncheck the exclude switch.
     */
    public static SwitchCompat getExcludeSwitch(TemplateTransactionFragment fragment) {
        return fragment.switchExcludeReport;
    }

    public TemplateTransaction getTemplate() {
        return template;
    }

    @Override
    public TemplatePresenter createPresenter() {
        return new TemplatePresenter(this);
    }

    /**
     * Always reads the form with default descriptions enabled.
     */
    public final void saveFormData() {
        readValuesFromView(true);
    }

    @Override
    public int getLayoutId() {
        return 2131493364;
    }

    /**
     * Listener for the category input. A value tap runs onClick with the input view, whose id
     * opens the category picker, and a clear tap runs clearFieldOnClick, whose switch has no case
     * for the category id.
     */
    public final CustomNewViewInputDetail.OnValueClickListener createCategoryClickListener(CustomNewViewInputDetail inputDetail) {
        return new CustomNewViewInputDetail.OnValueClickListener() {
            @Override
            public void onValueClick(View view) {
                TemplateTransactionFragment.this.onClick(inputDetail);
            }

            @Override
            public void onClearClick(View view) {
                TemplateTransactionFragment.callClearField(TemplateTransactionFragment.this, inputDetail);
            }
        };
    }

    /**
     * Only defers to the base implementation.
     */
    @Override
    public void dismissScreen() {
        super.dismissScreen();

    }

    /**
     * Same routing as createDetailClickListener, for the transfer-fee category input.
     */
    public final CustomViewInputDetail.ValueClickListener createTransferFeeClickListener(CustomViewInputDetail inputDetail) {
        return new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onIconClick(View view) {
                TemplateTransactionFragment.this.onClick(inputDetail);
            }

            @Override
            public void onClearClick(View view) {
                TemplateTransactionFragment.callClearField(TemplateTransactionFragment.this, inputDetail);
            }
        };
    }

    /**
     * Shared listener for the account, event, related-person and address inputs. Both taps go back
     * through onClick or clearFieldOnClick with the input view, so behaviour depends on that
     * view's id.
     */
    public final CustomViewInputDetail.ValueClickListener createDetailClickListener(CustomViewInputDetail inputDetail) {
        return new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onIconClick(View view) {
                TemplateTransactionFragment.this.onClick(inputDetail);
            }

            @Override
            public void onClearClick(View view) {
                TemplateTransactionFragment.callClearField(TemplateTransactionFragment.this, inputDetail);
            }
        };
    }

    /**
     * Replaces the primary slot. It has no effect on the form until fillDataToForm, checkValidate
     * or setUIByTransactionType read the slot again.
     */
    public void setCategoryPrimary(IncomeExpenseCategory categoryPrimary) {
        this.categoryPrimary = categoryPrimary;
    }

    public void setCategorySecondary(IncomeExpenseCategory categorySecondary) {
        this.categorySecondary = categorySecondary;
    }

    /**
     * Clear-complete, dismiss and toggle callbacks from the listener interface have no behaviour
     * on this screen.
     */
    @Override
    public void onClearComplete() {

    }

    @Override
    public void onDismissed() {

    }

    @Override
    public void onToggleChanged(boolean isChecked) {

    }

    /**
     * Toolbar title comes from a fixed string resource, whatever the transaction type.
     */
    @Override
    public String getToolbarTitle() {
        return getString(2131889487);
    }
}
