/*
 * Drives the add and edit screen for a planned income or expense, keeping one Planning entity in
 * step with the form. fillDataToForm draws entity into the views, and readValuesFromView copies
 * the views back. Pickers are started with startActivityForResult, and onActivityResult routes
 * their results by request code to the presenter, which updates entity and calls back methods such
 * as onSelectedIncomeExpenseCategoryComplete. Saving runs checkValidate, then saveData, and
 * onSaveComplete finishes the screen 200 ms later. State is shared through static flags on
 * TransactionAddMainFragment and PlanningListFragment, through SettingsCache and through the
 * default EventBus, which the fragment is registered with from onCreate to onDestroy.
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
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.cyretro.finance.common.AppConstants;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonEnum.MenuTransactionType;
import com.cyretro.finance.common.CommonUtils;
import com.google.gson.Gson;
import v2.mvp.ui.more.templaterecording.template.SelectLocationFragment;
import com.cyretro.finance.common.SettingsCache;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.DebtLoanReportEntity;
import com.cyretro.finance.model.HomeMenu;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.ListAddress;
import com.cyretro.finance.model.ObjectSuggestionAmount;
import com.cyretro.finance.model.Person;
import com.cyretro.finance.model.PersonChipParamObject;
import com.cyretro.finance.model.Planning;
import com.cyretro.finance.model.WithPerson;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISANonFoucsingScrollView;
import v2.mvp.customview.time.DatePickerDialogFragment;
import v2.mvp.ui.account.selectedaccount.SelectedAccountActivity;
import v2.mvp.ui.category.transactioncategory.SelectedTransactionCategoryActivity;
import app.mvp.ui.transaction.event.SelectedEventActivity;
import app.mvp.ui.transaction.ralate_person.SelectedRelatePersonActivity;
import v2.mvp.ui.transaction.withperson.WithPersonActivity;
import app.mvp.ui.transaction.withperson.chips.ChipsShowLayout;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import androidx.core.content.ContextCompat;

/**
 * Màn hình chi tiết giao dịch
 */
public class PlanningTransactionFragment extends BaseTransactionFragment<Planning, PlanningTransactionPresenter> implements PlanningTransactionView, View.OnClickListener, ChipsShowLayout.OnClickTextViewListener, CompoundButton.OnCheckedChangeListener {

    // --- các trường liên quan đến view của màn hình chi tiết giao dịch chi và thu
    public CustomViewInputDetail accountInput, categoryInput, feeCategoryInput, eventInput, relatedPersonInput, addressInput;
    /**
     * The main amount is read back with getAmontValue in readValuesFromView and checked in
     * checkValidate. The fee amount counts only while feeSwitch is checked; otherwise
     * readValuesFromView and checkValidate force it to 0.
     */
    public CustomEditTextMoneyV2 amountInput, feeAmountInput;
    public CustomViewInputEditTextDetail descriptionInput;
    /**
     * Working list of people handed to entity through setWithPersonList. It is cleared and
     * refilled from the chips in readValuesFromView and when the person picker returns. For an
     * existing planning, initView replaces it with the presenter's stored list.
     */
    public List<WithPerson> withPersonList;
    // ô chọn ngày
    public TextView dateText;
    // int requestCode phục vụ cho các request code khác nhau
    private static final int request_Account = 11, request_Category = 12, request_Giver = 13, request_Payee = 14, request_Event = 15, request_RelatedPerson = 16, request_BorrowPerson = 17,
            request_WithPerson = 19, request_fee_category = 20;
    public final int defaultLimit = 20;
    // cho phép gợi ý danh mục theo số tiền
    public boolean shouldSuggest = true;
    /**
     * Scratch Account reused by setAccountIcon, which copies the entity's account display fields
     * into it before loading the icon. showWarningExcludeReport also reads its exclude-report flag
     * when the user confirms.
     */
    public Account accountInfo;
    public LinearLayout categoryAnchor;
    /**
     * Copy of entity taken in initView only in Edit mode, before any user change. It is passed to
     * presenter.savePlanning alongside the edited entity; in Add mode it stays null.
     */
    public Planning originalPlanning;
    // nút xóa
    public LinearLayout deleteButton;
    public LinearLayout saveButton;
    public ImageView saveIcon;
    // icon đóng
    public ImageView closeButton;
    // layout phí chuyển khoản
    public LinearLayout feeTransferLayout;
    // checkbox tính phí
    public SwitchCompat feeSwitch;
    public LinearLayout detailLayout, expandDetailLayout, collapseDetailLayout, excludeReportLayout;
    public CustomTextViewV2 titleView;
    public TextView excludeReportNote;
    public LinearLayout withPersonLayout;
    public ChipsShowLayout chipsLayout;
    public SwitchCompat excludeReportSwitch;

    public LinearLayout optionLayout;

    /**
     * Set through setReloadOnExit. When true, closing, a successful save or a successful delete
     * sets PlanningListFragment.shouldReload.
     */
    public boolean reloadOnExit;
    /**
     * Rebuilt by setPlanningDateToForm each time a date is shown. selectDate shows whichever
     * instance was built last, so the form must have been filled before the date row is tapped.
     */
    public DatePickerDialogFragment datePicker;
    public View dividerView;
    // ngày kế hoạch đã chọn
    public Date planningDate = new Date();
    /**
     * Built when the fragment object is constructed. It is used only by onSaveFinished to raise
     * the Edit data-changed broadcast.
     */
    public PlanningModel planningModel = new PlanningModel(getActivity());
    /**
     * Routes amount edits to onAmountSuggested, which asks the presenter for a category matching
     * the amount. initView installs it on amountInput and later in the same method replaces it.
     */
    public CustomEditTextMoneyV2.AmountChangeListener amountChangeListener = (amount, source) -> onAmountSuggested(amount, source);
    /**
     * Installed on feeSwitch by setListeners. Every setChecked call that actually changes the
     * switch also passes through this listener, including calls from code, so it logs analytics
     * and updates the fee layout and the entity flag.
     */
    public CompoundButton.OnCheckedChangeListener feeSwitchListener = (buttonView, feeEnabled) -> onFeeTransferToggled(buttonView, feeEnabled);

    /**
     * Handles results from every picker this fragment starts, keyed by the request code given to
     * startActivityForResult. Only RESULT_OK is handled; a cancelled picker leaves entity
     * untouched. A null data Intent throws inside the switch and goes to handleException through
     * the outer catch, so no branch runs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // Calling super first keeps the base fragment's own result handling ahead of the
            // routing below.
            super.onActivityResult(requestCode, resultCode, data);
            switch (resultCode) {
                case Activity.RESULT_OK:
                    switch (requestCode) {
                        case request_Account: {
                            if (data.getExtras() != null) {
                                // The account picker returns the chosen Account under
                                // "SelectedAccountContent". A missing object returns early without
                                // touching entity. presenter.selectAccount works on entity, and
                                // onSelectedAccountComplete is the matching redraw callback.
                                Account selectedAccount = (Account) data.getExtras().getSerializable("SelectedAccountContent");
                                if (selectedAccount == null) {
                                    return;
                                }
                                presenter.selectAccount(entity, selectedAccount);
                            }
                            break;
                        }
                        case request_Category: {
                            if (data.getExtras() != null) {
                                // Turning suggestion off keeps a category chosen by hand from
                                // being replaced when the amount changes, because
                                // onAmountSuggested asks the presenter only while this flag is
                                // true.
                                shouldSuggest = false;
                                // lấy các giá trị gửi về
                                IncomeExpenseCategory expenseCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                                DebtLoanReportEntity relatePerson = (DebtLoanReportEntity) data.getExtras().getSerializable("SelectedDebtLoanPeople");
                                // When the picker also returns a debt/loan person, the presenter
                                // takes the combined path. Otherwise the typed description is
                                // copied into entity first, so selectCategory sees it.
                                if (relatePerson != null) {
                                    // The debt or loan person comes back under
                                    // "SelectedDebtLoanPeople". The category arrives under
                                    // "SelectedCategoryContent", and both are passed together;
                                    // onSelectDebtLoanComplete is the matching callback.
                                    presenter.selectCategoryWithDebtLoan(entity, expenseCategory, relatePerson);
                                } else {
                                    entity.setDescription(descriptionInput.getValue());
                                    presenter.selectCategory(entity, expenseCategory);
                                }
                                // The picker also returns a related person's name under
                                // "RatalePersonName", which is written to both the field and
                                // entity. Clearing the description next makes
                                // readValuesFromViewFull see it as empty and build the template
                                // for keys 57–60. For example, with key 57 and person X, the
                                // description becomes cho_vay_tien formatted with X, and
                                // fillDataToForm then shows it.
                                String postRelatePersonName = data.getExtras().getString("RatalePersonName");
                                relatedPersonInput.setValueWithClearText(postRelatePersonName);
                                entity.setRelatedPerson(postRelatePersonName);
                                descriptionInput.setValue("");
                                readValuesFromViewFull();
                                fillDataToForm();
                            }
                            break;
                        }
                        case request_Giver: {
                            Bundle selectedGiverParam = data.getExtras();
                            if (selectedGiverParam != null) {
                                String giverName = selectedGiverParam.getString("GiverName");
                                presenter.selectGiver(entity, giverName);
                            }
                        }
                        break;
                        case request_Payee: {
                            Bundle selectedPayeeParam = data.getExtras();
                            if (selectedPayeeParam != null) {
                                String payeeName = selectedPayeeParam.getString("PayeeName");
                                presenter.selectPayee(entity, payeeName);
                            }
                            break;
                        }
                        case request_Event: {
                            Bundle selectedEventParam = data.getExtras();
                            if (selectedEventParam != null) {
                                // presenter.selectEvent works on entity with the returned
                                // "EventName". onSelectEventComplete then shows the event name
                                // that entity holds.
                                String eventName = selectedEventParam.getString("EventName");
                                presenter.selectEvent(entity, eventName);
                            }

                            break;
                        }
                        case request_RelatedPerson: {
                            Bundle selectedReatalePersonParam = data.getExtras();
                            if (selectedReatalePersonParam != null) {
                                String relatedPersonName = selectedReatalePersonParam.getString("RatalePersonName");
                                // set giá trị vào các textview
                                relatedPersonInput.setValueWithClearText(relatedPersonName);
                                entity.setRelatedPerson(relatedPersonName);
                                descriptionInput.setValue("");
                                readValuesFromViewFull();
                                fillDataToForm();
                            }
                            break;
                        }
                        case request_BorrowPerson: {
                            Bundle selectedReatalePersonParam = data.getExtras();
                            if (selectedReatalePersonParam != null) {
                                String relatedPersonName = selectedReatalePersonParam.getString("RatalePersonName");
                                // The borrow-person picker stores the name only as entity's borrow
                                // person. The related-person field keeps its text and just gets
                                // the payment hint.
                                relatedPersonInput.setHintText(getString(R.string.title_person_payment));
                                entity.setBorrowPerson(relatedPersonName);
                            }

                            break;
                        }
                        case request_WithPerson: {
                            try {
                                Bundle selectedReatalePersonParam = data.getExtras();
                                if (selectedReatalePersonParam != null) {
                                    // lấy người giao dịch listPerson
                                    List<PersonChipParamObject> listPersonParam = (List<PersonChipParamObject>) selectedReatalePersonParam
                                            .getSerializable("Key_List_Person");
                                    List<Person> listPerson = CommonUtils.convertFromPersonChip(listPersonParam);
                                    // nếu danh sách đc trả về khác null
                                    withPersonList.clear();
                                    if (listPerson != null) {
                                        chipsLayout.setSelectedChipList(listPerson);
                                        // tạo mới đối tượng WithPerson
                                        for (Person item : listPerson) {
                                            WithPerson withPerson = CommonUtils.convertPersonToWithPerson(item, entity);
                                            withPersonList.add(withPerson);
                                        }
                                        // set lại danh sách người giao dịch
                                        entity.setWithPersonList(withPersonList);
                                    }
                                }
                            } catch (Exception e) {
                                CommonUtils.handleException(e, "TransactionExpensePlanningFragment onActivityResult");
                            }
                            break;
                        }
                        case request_fee_category: {
                            if (data.getExtras() != null) {
                                // The fee category goes to the presenter. When present, it is also
                                // stored as JSON under categoryTransferKey in SettingsCache, and
                                // setFeeTransferVisible reads that JSON back to preselect it the
                                // next time fees are turned on for a planning without one.
                                IncomeExpenseCategory selectedCategory = (IncomeExpenseCategory) data.getExtras().getSerializable("SelectedCategoryContent");
                                presenter.selectFeeCategory(entity, selectedCategory);
                                if (selectedCategory != null) {
                                    Gson parser = new Gson();
                                    SettingsCache.getInstance().saveString(AppConstants.categoryTransferKey, parser.toJson(selectedCategory));
                                }
                            }
                            break;
                        }
                    }
                    break;
                case Activity.RESULT_CANCELED:
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment onActivityResult");
        }
    }

    /**
     * Callback after presenter.selectAccount. fillDataToForm redraws account, currency and icon,
     * then the amount field gets entity's signed amount rather than the absolute value that
     * fillDataToForm shows.
     */
    @Override
    public void onSelectedAccountComplete() {
        try {
            fillDataToForm();
            amountInput.setValue(entity.getAmount());

        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpensePlanningFragment  onSelectedAccountComplete");
        }

    }

    /**
     * Asks for confirmation first. Only the positive button reaches presenter.deletePlanning,
     * whose result comes back through onDeleteComplete; the negative button does nothing beyond
     * closing the dialog.
     */
    @Override
    public void onDelete() {
        try {
            MaterialConfirmDialog.newInstance(getString(R.string.do_you_want_to_delete),
                    getString(R.string.delete), getString(R.string.cancel), new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            presenter.deletePlanning(entity);
                        }

                        @Override
                        public void onNegativeClick() {
                        }

                    }).show(getChildFragmentManager(), "");
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpensePlanningFragment  executeDelete");
        }
    }

    @Override
    public void onSelectEventComplete() {
        try {
            eventInput.setValueWithClearText(entity.getEventName());
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment onSelectEventComplete");
        }
    }

    /**
     * Saving goes ahead only when checkValidate returns true. checkValidate itself shows the
     * warnings and turns failing titles red.
     */
    @Override
    public void onSave() {
        try {
            if (checkValidate()) {
                saveData();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment executeSave");
        }
    }

    @Override
    public void onSelectGiverComplete() {

    }

    @Override
    public void onSelectPayeeComplete() {

    }

    public void executeCancel() {

    }

    /**
     * Acts only when the popup picks a type different from entity's current one. The type is set
     * first so that resetCategory's fillDataToForm and the later setUIByTransactionType lay the
     * form out for the new type. The category and its dictionary key are cleared before that
     * redraw.
     */
    private void switchTransactionType(final HomeMenu menuItem) {
        try {
            if (entity.getTransactionType() != menuItem.getTransactionType().getValue()) {
                entity.setTransactionType(menuItem.getTransactionType().getValue());
                resetCategory();
                setUIByTransactionType();
                setTitleForm();
                CommonUtils.hideKeyboard(getActivity());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment swtichScreen");
        }
    }

    private void onPrimaryAmountChanged(final double amount, final CustomEditTextMoneyV2 source) {
        CommonUtils.hideSoftKeyboard(getActivity(), source);
        getEntity().setAmount(amount);
    }

    /**
     * Installed on amountInput by initView. It hides the keyboard of the field being edited and
     * stores the new amount in entity at once, before any save.
     */
    private void onAmountChanged(final double amount, final CustomEditTextMoneyV2 source) {
        CommonUtils.hideSoftKeyboard(getActivity(), source);
        entity.setAmount(amount);
    }

    /**
     * Clears the previous suggestion through the presenter, then asks for a category matching the
     * new amount while shouldSuggest allows. The answer arrives in onLoadCategoryByAmountComplete,
     * which applies it with presenter.selectCategory.
     */
    private void onAmountSuggested(final double suggestedAmount, final CustomEditTextMoneyV2 source) {
        try {
            resetAmountSuggestion();
            // chỉ gợi ý danh mục khi được phép
            if (shouldSuggest) {
                presenter.loadCategorySuggestionByAmount(entity, suggestedAmount);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "AddExpenseActivity onLoadCategorySuggesstion");
        }
    }

    /**
     * Logs the new switch state as the string "true" or "false", then opens or closes the fee
     * section. The direct write to entity comes after setFeeTransferVisible, so entity ends with
     * the switch's state whatever that method wrote.
     */
    private void onFeeTransferToggled(final CompoundButton buttonView, final boolean feeEnabled) {
        try {
            final Bundle analyticsBundle = new Bundle();
            analyticsBundle.putString("Trạng_thái", String.valueOf(feeEnabled));
            CommonUtils.logEventWithParams("Chọn_phí_chuyển_khoản_rút_tiền", analyticsBundle);
            setFeeTransferVisible(feeEnabled);
            entity.setUseFeeTranfer(feeEnabled);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpanseFragment  onCheckFeeAmount");
        }
    }

    /**
     * Runs 200 ms after a successful delete. It clears PlanningListFragment.lastRefreshDate,
     * finishes the host activity and posts a PlanningEvent on the default EventBus for subscribers
     * outside this screen.
     */
    private void onDeleteFinished() {
        try {
            PlanningListFragment.lastRefreshDate = null;
            getActivity().finish();
            EventBus.getDefault().post(new PlanningEvents.PlanningEvent());
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  run");
        }
    }

    /**
     * Runs 200 ms after a successful save. Both dates are formatted as year, month and day digits
     * and parsed as integers, so a later day always gives a larger number whatever the time of
     * day. A planning dated after today posts a PlanningEvent; today or earlier raises an Edit
     * data-changed broadcast through planningModel.
     */
    private void onSaveFinished() {
        try {
            PlanningListFragment.lastRefreshDate = null;
            getActivity().finish();
            SimpleDateFormat orderFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
            Date nowDate = CommonUtils.getCurrentDate();
            if (Integer.parseInt(orderFormat.format(planningDate)) > Integer.parseInt(orderFormat.format(nowDate))) {
                EventBus.getDefault().post(new PlanningEvents.PlanningEvent());
            } else {
                planningModel.raiseDataChangedBroadcast(CommonEnum.DataChangeAction.Edit);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  run");
        }
    }

    /**
     * Run on the UI thread by onSelectedIncomeExpenseCategoryComplete. Redraws only the
     * category-dependent parts: name, category and fee icons, the description held by entity, and
     * the layout from setUIByTransactionType, which depends on entity's dictionary key.
     */
    private void refreshCategoryFields() {
        try {
            categoryInput.setValue(entity.getIncomeExpenseCategoryName());
            loadCategoryIcon(categoryInput.icon);
            loadFeeCategoryIcon(feeCategoryInput.icon);
            descriptionInput.setValue(entity.getDescription());
            setUIByTransactionType();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment onSelectedInComeExpenseCategoryComplete");
        }
    }

    /**
     * Callback of the picker built in setPlanningDateToForm, applied only if the date converts to
     * a non-empty string. The text color goes back to the theme's main text color, replacing the
     * red that checkValidate sets for a past date. Both entity and planningDate take the new
     * value.
     */
    private void onPlanningDatePicked(final Date pickedDate, final Locale locale) {
        try {
            if (!CommonUtils.isNullOrEmpty(CommonUtils.convertDateToString(pickedDate))) {
                dateText.setText(CommonUtils.getDisplayDate(getActivity(), pickedDate));
                Resources.Theme theme = getActivity().getTheme();
                TypedArray typedArray = theme.obtainStyledAttributes(new int[]{R.attr.color_text_black_main});
                int colorTextHint = typedArray.getColor(0,
                        ContextCompat.getColor(getActivity(), R.color.color_text_black_main));
                dateText.setTextColor(colorTextHint);
                entity.setPlanningDate(pickedDate);
                planningDate = pickedDate;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "SavingDetailActivity onSaveClickListener");
        }
    }

    /**
     * Builds the stored address from a place prediction. When the description already contains the
     * main text, the description alone is used; otherwise the two are joined with a space, so main
     * text "A" and description "B, C" give "A B, C". An empty main text also falls back to the
     * description.
     */
    private void onAddressPicked(final ListAddress.Predictions selectedPrediction) {
        addressInput.setValue("");
        String selectedAddress;
        if (!TextUtils.isEmpty(selectedPrediction.structured_formatting.main_text)) {
            if (selectedPrediction.description.trim().contains(selectedPrediction.structured_formatting.main_text.trim())) {
                addressInput.setValue(selectedPrediction.description);
                selectedAddress = selectedPrediction.description;
            } else {
                selectedAddress = selectedPrediction.structured_formatting.main_text + " " + selectedPrediction.description;
                addressInput.setValue(selectedAddress);
            }
        } else {
            selectedAddress = selectedPrediction.description;
            addressInput.setValue(selectedAddress);
        }
        entity.setAddress(selectedAddress);
    }

    /**
     * Static so it can fill any Planning. With no account ID, it reads the ID stored under
     * "AccountID" in SettingsCache and takes the first account returned by getAccountOrDefault;
     * with an ID, it reloads that account with its balance. A found account copies its display
     * fields into the planning. Otherwise the ID and name become empty, the category is Cash and
     * the currency is the user's, which checkValidate then reports as an empty account.
     */
    public static void setDefaultAccount(final Context context, final Planning planningItem) {
        try {
            Account defaultAccount;
            if (CommonUtils.isNullOrEmpty(planningItem.getAccountID())) {
                String defaultAccountId = SettingsCache.getInstance().getString("AccountID");
                List<Account> matchedAccounts = new SqliteAccountDao(
                        context).getAccountOrDefault(defaultAccountId);
                if (matchedAccounts != null && !matchedAccounts.isEmpty()) {
                    defaultAccount = matchedAccounts.get(0);
                } else {
                    defaultAccount = null;
                }
            } else {
                defaultAccount = new SqliteAccountDao(context).getAccountWithBalance(planningItem.getAccountID());
            }

            if (defaultAccount != null) {
                planningItem.setAccountID(defaultAccount.getAccountID());
                planningItem.setAccountName(defaultAccount.getAccountName());
                planningItem.setAccountCategoryID(defaultAccount.getAccountCategoryID());
                planningItem.setCurrencyCode(defaultAccount.getCurrencyCode());
                planningItem.setBankLogoFromAccount(defaultAccount.getBankLogo());
                planningItem.setUploadPhotoFromAccount(defaultAccount.isUploadPhoto());
                planningItem.setIconNameFromAccount(defaultAccount.getIconName());
                planningItem.setBankID(defaultAccount.getBankID());
                planningItem.setHideExcludeReport(defaultAccount.isExcludeReport());
            } else {
                planningItem.setAccountID("");
                planningItem.setAccountName("");
                planningItem.setAccountCategoryID(CommonEnum.AccountCategory2.Cash.getValue());
                planningItem.setCurrencyCode(UserSettings.getCurrencyCode());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  setAccountDefault");
        }
    }

    /**
     * Plannings that pass isRelatedPersonType always hide the toggle and force the flag off.
     * Otherwise, an account that hides exclude-report hides the toggle without changing the flag.
     * A visible toggle takes isExcludeReport and opens the detail section when it is true.
     */
    public final void updateExcludeReportToggle(final boolean hideExcludeReport, final boolean isExcludeReport) {
        try {
            if (isRelatedPersonType()) {
                excludeReportLayout.setVisibility(View.GONE);
                getEntity().setExcludeReport(false);
            } else if (hideExcludeReport) {
                excludeReportLayout.setVisibility(View.GONE);
            } else {
                excludeReportLayout.setVisibility(View.VISIBLE);
                // When fillDataToForm passes entity's own true flag, the onCheckedChanged fired by
                // setChecked below finds entity already excluded and takes the direct branch, so
                // loading an excluded planning shows no warning dialog.
                if (isExcludeReport) {
                    excludeReportNote.setVisibility(View.VISIBLE);
                    setMoreDetailVisible(true);
                } else {
                    excludeReportNote.setVisibility(View.VISIBLE);
                }
                // setChecked can call onCheckedChanged. Because the flag is read back from the
                // switch afterwards, entity ends up matching what the switch shows.
                excludeReportSwitch.setChecked(isExcludeReport);
                getEntity().setExcludeReport(excludeReportSwitch.isChecked());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "AccountDetailAcitvity updateToggleExcludeReport");
        }
    }

    /**
     * expandDetailLayout is the control that opens the section, so it is hidden while the section
     * is open and shown while it is closed. expandCollapse runs only when the detail layout is not
     * already in the requested state, so repeat calls do not run it again.
     */
    public final void setMoreDetailVisible(boolean expanded) {
        try {
            if (expanded) {
                expandDetailLayout.setVisibility(View.GONE);
                if (detailLayout.getVisibility() == View.GONE) {
                    CommonUtils.expandCollapse(detailLayout, true);
                }
            } else {
                expandDetailLayout.setVisibility(View.VISIBLE);
                if (detailLayout.getVisibility() == View.VISIBLE) {
                    CommonUtils.expandCollapse(detailLayout, false);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment viewMoreDetail");
        }
    }

    /**
     * With fees on and no fee category on entity, the category last stored under
     * categoryTransferKey is restored through presenter.selectFeeCategory. Hiding the layout first
     * makes the GONE check that follows hold, so expandCollapse opens the section on every call
     * with true. Turning fees off collapses the section only if it is visible.
     */
    public final void setFeeTransferVisible(boolean feeEnabled) {
        try {
            if (feeEnabled) {
                // nếu id danh mục chuyển tiền rỗng thì mới gán lại chứ nếu không thì giữ nguyên
                if (CommonUtils.isNullOrEmpty(entity.getFeeCategoryID()) && !CommonUtils.isNullOrEmpty(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey))) {
                    IncomeExpenseCategory transferFee = new Gson().fromJson(SettingsCache.getInstance().getString(AppConstants.categoryTransferKey), IncomeExpenseCategory.class);
                    presenter.selectFeeCategory(entity, transferFee);
                }
                feeTransferLayout.setVisibility(View.GONE);
                if (feeTransferLayout.getVisibility() == View.GONE) {
                    CommonUtils.expandCollapse(feeTransferLayout, true);
                    entity.setUseFeeTranfer(true);
                }
            } else {
                if (feeTransferLayout.getVisibility() == View.VISIBLE) {
                    CommonUtils.expandCollapse(feeTransferLayout, false);
                    entity.setUseFeeTranfer(true);
                }
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpanseFragment  viewMoreDetailTransfer");
        }
    }

    /**
     * Clear icons on the related-person, event and address fields empty both the field and the
     * matching entity value. createValueClickListener passes the field itself, so its view ID
     * selects the case; other IDs do nothing.
     */
    public final void onClearFieldClicked(final View clearTarget) {
        try {
            switch (clearTarget.getId()) {
                case R.id.txtRatalePerson:
                    relatedPersonInput.setValueWithClearText("");
                    entity.setRelatedPerson("");
                    break;
                case R.id.txtEvent:
                    eventInput.setValueWithClearText("");
                    entity.setEventName("");
                    break;
                case R.id.addressAutoComplete:
                    addressInput.setValueWithClearText("");
                    entity.setAddress("");
                    break;

            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionDetailActivity.java  onClick");
        }

    }

    /**
     * The popup width is the screen width minus the _54dp dimension. For example, a 1080-pixel
     * screen where that dimension resolves to 162 pixels gives 918. The popup opens on entity's
     * current type, and a pick goes to switchTransactionType.
     */
    public final void showCategoryPopup() {
        try {
            Resources r = getResources();
            int padding = r.getDimensionPixelSize(R.dimen._54dp);
            int screenwidth = r.getDisplayMetrics().widthPixels;
            int width = screenwidth - padding;

            final HomeMenuPopupWindow categoryPopup = new HomeMenuPopupWindow(
                    getContext(),
                    categoryAnchor,
                    MenuTransactionType.getTransactionTypeEnum(entity.getTransactionType()),
                    width
            );
            categoryPopup.setListener(menuItem -> switchTransactionType(menuItem));
            categoryPopup.setBackgroundDrawable(
                    getResources().getDrawable(
                            R.drawable.bg_popup_border,
                            getActivity().getTheme()
                    )
            );
            categoryPopup.show();
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionAddMainFragment  createPopup");
        }
    }

    /**
     * Sets the shared TransactionAddMainFragment.isTransferFeeShown flag. It is true when an
     * expense has a payee or an event, or an income has a giver or an event, and false otherwise.
     * Other transaction types leave the flag unchanged.
     */
    public void updateMoreDetailState() {
        try {
            // trường hợp chi
            if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                TransactionAddMainFragment.isTransferFeeShown = !(CommonUtils.isNullOrEmpty(entity.getPayee()))
                        || !(CommonUtils.isNullOrEmpty(entity.getEventName())) ? true : false;
            } else if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                // trường hợp thu
                TransactionAddMainFragment.isTransferFeeShown = !(CommonUtils.isNullOrEmpty(entity.getGiver()))
                        || !(CommonUtils.isNullOrEmpty(entity.getEventName())) ? true : false;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment getStateMoreDetail");
        }
    }

    /**
     * Copies the form into entity. With refreshDescription true, an empty description is
     * replaced by a template filled with the related person, for keys 57–60. With false, an empty
     * description becomes null. Keys outside 57–60 keep the empty value.
     */
    public final void readValuesFromView(final boolean refreshDescription) {
        try {
            // số tiền
            entity.setAmount(amountInput.getAmontValue());
            // mô tả
            entity.setDescription(descriptionInput.getValue());
            // The typed description is written first and replaced only when empty, so non-empty
            // text is kept over any template.
            String memoText = entity.getDescription();
            if (CommonUtils.isNullOrEmpty(memoText)) {
                if (refreshDescription) {
                    // A key outside 57–60 matches no case and leaves memoText empty, and that
                    // empty value is stored.
                    switch (entity.getDictionaryKey()) {
                        case 57:
                            memoText = String.format(getResources().getString(R.string.cho_vay_tien), entity.getRelatedPerson());
                            break;
                        case 58:
                            memoText = String.format(getResources().getString(R.string.vay_tu_ngan_hang), entity.getRelatedPerson());
                            break;
                        case 59:
                            memoText = String.format(getResources().getString(R.string.thu_no), entity.getRelatedPerson());
                            break;
                        case 60:
                            memoText = String.format(getResources().getString(R.string.cho_ngan_hang_vay), entity.getRelatedPerson());
                            break;
                    }
                } else {
                    memoText = null;
                }
                entity.setDescription(memoText);
            }
            // sự kiện
            entity.setEventName(eventInput.getValue());

            // Địa chỉ
            entity.setAddress(addressInput.getValue());

            // lấy danh sách người đc chọn của chips
            List<Person> listSelectedPeople = chipsLayout.getSelectedChips();
            // danh sách người giao dịch
            withPersonList.clear();
            // The people list is rebuilt from the chips. The first person becomes the payee for an
            // expense, or the giver for any other type, and the other name is cleared. No chips,
            // or a null chip list, clears both names and gives entity a new empty list.
            if (listSelectedPeople != null) {
                for (Object item : listSelectedPeople) {
                    WithPerson person = CommonUtils.convertPersonToWithPerson((Person) item, entity);
                    withPersonList.add(person);
                }
                // set lại danh sách người giao dịch
                entity.setWithPersonList(withPersonList);
                if (listSelectedPeople.size() > 0) {
                    if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                        entity.setPayee(withPersonList.get(0).getPersonName());
                        entity.setGiver("");
                    } else {
                        entity.setGiver(withPersonList.get(0).getPersonName());
                        entity.setPayee("");
                    }
                } else {
                    entity.setPayee("");
                    entity.setGiver("");
                    entity.setWithPersonList(new ArrayList<WithPerson>());

                }
            } else {
                entity.setPayee("");
                entity.setGiver("");
                entity.setWithPersonList(new ArrayList<WithPerson>());
            }
            // có tính phí
            if (feeSwitch.isChecked()) {
                // A fee switch left on with a zero amount counts as no fee: the use flag and the
                // fee category fields are cleared. With the switch off, the amount is forced to 0
                // and the category fields are cleared.
                entity.setFeeAmount(feeAmountInput.getAmontValue());
                // xét xem có nhập số tiền ko, ko nhập thì trả về mặc định
                if (feeAmountInput.getAmontValue() == 0) {
                    entity.setUseFeeTranfer(false);
                    entity.setFeeCategoryID("");
                    entity.setFeeCategoryName("");
                    entity.setFeeCategoryIconName("");
                }
            } else {
                entity.setFeeAmount(0);
                entity.setFeeCategoryID("");
                entity.setFeeCategoryName("");
                entity.setFeeCategoryIconName("");
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment getValueFromView");
        }
    }

    /**
     * True when entity's dictionary key equals one of four DebtLoanType values. The form then
     * shows the related-person field in place of the with-person chips and hides the
     * exclude-report toggle.
     */
    public final boolean isRelatedPersonType() {
        return entity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || entity.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue()
                || entity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue() || entity.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue();
    }

    @Override
    public void onClickTextView() {
        // chọn người
        selectContact();
    }

    /**
     * Reapplies the status bar color and translucency only when the child fragment manager holds
     * exactly two fragments.
     */
    public void onChildFragmentChanged() {
        if (getChildFragmentManager().getFragments().size() == 2) {
            CommonUtils.updateStatusBar(getActivity());
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);

        }
    }

    @Override
    public String getScreenName() {
        return FragmentConstants.plannedIncomeExpense;
    }

    /**
     * The shared detail flag is recomputed only while it is false, so a true value set by the
     * expand button is kept. The base class load runs before setUIMoreDetail, which opens or
     * closes the detail section from entity's fee and exclude-report flags.
     */
    @Override
    public void onFragmentLoaded() {
        try {
            if (!TransactionAddMainFragment.isTransferFeeShown) {
                updateMoreDetailState();
            }
            super.onFragmentLoaded();
            setUIMoreDetail();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  onFragmentLoaded");
        }
    }

    /**
     * Any type other than income gets the spending title.
     */
    @Override
    public String getTitle() {
        if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
            return getString(R.string.incomeTitle);
        } else {
            return getString(R.string.spendingTitle);
        }
    }

    /**
     * Runs every check rather than stopping at the first failure, so several warnings can show at
     * once and each failing field's title turns red. Two checks return false at once: a locked
     * account, and a positive fee without a fee category. When fees do not apply, it also clears
     * the fee fields on entity before returning.
     */
    @Override
    public boolean checkValidate() {

        // The theme's price_spend_color, with the color resource as fallback, is the red used for
        // failing titles. This lookup runs outside the try, so a failure here reaches onSave's
        // catch and nothing is saved.
        Resources.Theme theme = getActivity().getTheme();
        // lấy mã màu đỏ truyền cho edit text backgroundTint khi validate lỗi
        TypedArray typedArray = theme.obtainStyledAttributes(new int[]{R.attr.price_spend_color});
        int colorRed = typedArray.getColor(0,
                ContextCompat.getColor(getActivity(), R.color.price_spend_color));

        boolean result = true;
        try {
            // kiểm tra các thông tin : nếu vi phạm nghiệp vụ
            result = amountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO);
            if (!amountInput.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
                result = false;
            }
            // kiểm tra tài khoản trống
            if (CommonUtils.isNullOrEmpty(entity.getAccountName())) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.account_empty));
                accountInput.tvTitle.setTextColor(colorRed);
                result = false;
            }
            // kiểm tra danh mục trống
            if (CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryName())) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.category_empty));
                categoryInput.tvTitle.setTextColor(colorRed);
                result = false;
            }
            //check ngươi vay
            if ((entity.getDictionaryKey() == CommonEnum.DebtLoanType.TraNo.getValue() || entity.getDictionaryKey() == CommonEnum.DebtLoanType.DiVay.getValue()
                    || entity.getDictionaryKey() == CommonEnum.DebtLoanType.ThuNo.getValue() || entity.getDictionaryKey() == CommonEnum.DebtLoanType.ChoVay.getValue()) && CommonUtils.isNullOrEmpty(entity.getRelatedPerson())) {
                // Debt and loan plannings need a related person. The warning text depends on the
                // raw key, and key 59 uses a fixed message with no format argument.
                String message = "";
                switch (entity.getDictionaryKey()) {
                    case 57:
                        message = String.format(getString(R.string.debt_empty), getString(R.string.title_person_payment));
                        break;
                    case 58:
                        message = String.format(getString(R.string.loan_empty), getString(R.string.loan_person));
                        break;
                    case 60:
                        message = String.format(getResources().getString(R.string.loan_bank_empty), getString(R.string.title_person_payment));
                        break;
                    case 59:
                        message = getString(R.string.bank_recieve_empty);
                        break;
                }
                relatedPersonInput.tvTitle.setTextColor(colorRed);
                CommonUtils.showToastWarning(getActivity(), message);
                result = false;
            }

            // khi thêm mới thì ngày kế hoạch không được trước ngày hiện tại
            if (editMode == AddEditMode.Add) {
                // Only new plannings are checked against today. Both dates become year, month and
                // day integers, so a planning for earlier today still passes and any earlier day
                // fails.
                SimpleDateFormat orderFormat = new SimpleDateFormat("yyyMMdd", Locale.ENGLISH);
                Date nowDate = CommonUtils.getCurrentDate();
                int todayInt = Integer.parseInt(orderFormat.format(nowDate));
                int planngingIntDate = Integer.parseInt(orderFormat.format(entity.getPlanningDate()));
                if (planngingIntDate < todayInt) {
                    CommonUtils.showToastWarning(getActivity(), getString(R.string.invalid_planning_notifi_date));
                    dateText.setTextColor(colorRed);
                    result = false;
                }
            }
            // kiểm tra tài khoản
            if (CommonUtils.isObjectLocked(getActivity(), CommonEnum.PopupUpdateTarget.Account, entity.getAccountID())) {
                // A locked account ends validation with false at once, skipping the fee checks
                // below.
                return false;
            }
            // check phí nếu check vào switch
            if (feeSwitch.isChecked() && (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue() || entity.getTransactionType() == MenuTransactionType.BORROW.getValue())) {
                // xét diều kiện không đc nhập âm
                if (!feeAmountInput.validateAmount(CommonEnum.AmountValidationType.NOT_BELLOW_ZERO)) {
                    // Fee checks apply only to the expense and borrow types with the switch on. A
                    // negative fee fails. A positive fee without a fee category fails at once, and
                    // a zero fee needs no category.
                    result = false;
                }
                // xét bắt buột nhập danh mục
                if ((feeAmountInput.getAmontValue()) > 0 && CommonUtils.isNullOrEmpty(entity.getFeeCategoryID())) {
                    CommonUtils.showToastWarning(getActivity(), getString(R.string.required_fee_category_warning));
                    feeCategoryInput.tvTitle.setTextColor(colorRed);
                    return false;
                }
            } else {
                // không tính phí thì xóa thông tin phí
                entity.setFeeAmount(0);
                // In every other case the fee data on entity is wiped, so a switch left on for an
                // income planning saves no fee.
                entity.setFeeCategoryID("");
                entity.setFeeCategoryName("");
                entity.setFeeCategoryIconName("");
                return result;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  checkValidate");
        }
        return result;
    }

    /**
     * Uses entity's full category object when present, otherwise builds one from the stored type
     * and icon name. With no category ID, the theme's imageNone drawable is shown, and that branch
     * does not change the view's visibility.
     */
    public void loadCategoryIcon(ImageView imageViewIcon) {
        try {
            // kiểm tra nếu id danh mục ko rỗng thì mới load
            if (entity != null && !CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryID())) {
                IncomeExpenseCategory incomeExpenseCategory = entity.getIncomeExpenseCategory();
                if (incomeExpenseCategory == null) {
                    incomeExpenseCategory = new IncomeExpenseCategory(
                            entity.getIncomeExpenseCategoryType(),
                            entity.getCategoryIconName()
                    );
                }
                imageViewIcon.setVisibility(View.VISIBLE);
                CommonUtils.loadCategoryIcon(getContext(), incomeExpenseCategory, imageViewIcon);
            } else {
                // nếu ko có thì load 1 icon mặc định
                TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.imageNone});
                Drawable resourceId = typedArray.getDrawable(0);
                imageViewIcon.setImageDrawable(resourceId);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment loadCategoryIcon");
        }
    }

    public String getScreenTitle() {
        return getString(R.string.planning);
    }

    /**
     * On success, the toast shows and the list reload flag is set when reloadOnExit is true.
     * onDeleteFinished then runs 200 ms later through a Handler bound to the calling thread's
     * looper. Failure shows an error toast and keeps the screen open.
     */
    @Override
    public void onDeleteComplete(boolean isSuccess) {
        try {
            if (isSuccess) {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.delete_success));
                if (reloadOnExit) {
                    // load lại dữ liệu của màn hình kế hoạch
                    PlanningListFragment.shouldReload = true;
                }

                new Handler().postDelayed(() -> {
                    onDeleteFinished();
                }, 200);
            } else {
                CommonUtils.showToastError(getActivity(), getString(R.string.delete_error));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onDeleteComplete");
        }
    }

    /**
     * Pulls the form into entity with description templates on, unlike saveData, which reads with
     * templates off.
     */
    @Override
    public void collectDataFromView() {
        try {
            readValuesFromViewFull();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment getDataToItemFromView");
        }
    }

    /**
     * Unchecking the switch fires feeSwitchListener when it was on, which logs the change and
     * collapses the fee section. The fee amount text becomes "0", and categoryInput's value is
     * cleared.
     */
    public final void resetFeeTransfer() {
        try {
            feeSwitch.setChecked(false);
            feeAmountInput.editTextAmount.setText(String.valueOf(0));
            categoryInput.setValue(null);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionTransferFragment resetFeeTransfer");
        }
    }

    /**
     * The redraw is posted with runOnUiThread so that it touches views on the main thread. With no
     * activity attached, nothing happens.
     */
    @Override
    public void onSelectedIncomeExpenseCategoryComplete() {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    refreshCategoryFields();
                });
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onSelectedInComeExpenseCategoryComplete");
        }
    }

    /**
     * Reads the form with templates off, so an empty description is saved as null. The category is
     * remembered in UserSettings as the last income or expense category before the presenter
     * saves. The baseline passed is originalPlanning in Edit mode and null in Add mode.
     */
    public final void saveData() {
        try {
            readValuesFromView(false);
            updateMoreDetailState();
            // ghi đè id danh mục khoản chi gần nhất cho lần gọi sau được load lên
            if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                UserSettings.saveLastIncomeCategoryID(entity.getIncomeExpenseCategoryID());

            } else if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                UserSettings.saveLastExpenseCategoryID(entity.getIncomeExpenseCategoryID());
            }
            presenter.savePlanning(originalPlanning, entity);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment saveData");
        }
    }

    /**
     * Also called from onAmountSuggested before each new suggestion request, so earlier
     * suggestions are dropped first.
     */
    public void resetAmountSuggestion() {
        try {
            presenter.resetAmountSuggestion(entity);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment resetAmountSuggesstion");
        }
    }

    /**
     * Draws the whole form from entity, but only while the fragment is visible to the user.
     * setDefaultAccount runs first so currency, account name and icon have values, and the amount
     * shows as its absolute value. The exclude-report toggle is set last, after the type layout.
     */
    @Override
    public void fillDataToForm() {
        try {
            if (getUserVisibleHint()) {
                setDefaultAccount(getContext(), entity);
                amountInput.setCurrencyCode(entity.getCurrencyCode());
                Double amount = Math.abs(entity.getAmount());
                amountInput.setValue(amount);
                accountInput.setValue(entity.getAccountName());
                setAccountIcon();
                categoryInput.setValue(entity.getIncomeExpenseCategoryName());
                loadCategoryIcon(categoryInput.icon);
                feeCategoryInput.setValue(entity.getFeeCategoryName());
                loadFeeCategoryIcon(feeCategoryInput.icon);
                relatedPersonInput.setValueWithClearText(entity.getRelatedPerson());
                setPlanningDateToForm(entity.getPlanningDate());
                descriptionInput.setValue(entity.getDescription());
                eventInput.setValueWithClearText(entity.getEventName());
                presenter.resetAmountSuggestion(entity);
                setUIByTransactionType();
                addressInput.setValue(entity.getAddress());
                if (entity.getWithPersonList() != null) {
                    List<Person> listPerson = CommonUtils.convertToPersonList(entity.getWithPersonList());
                    chipsLayout.setSelectedChipList(listPerson);
                }
                // Fee fields are restored only for an expense that uses fees. setChecked fires
                // feeSwitchListener on a change, and setFeeTransferVisible is then called
                // directly, so the fee section follows entity's flag in both directions.
                if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue() && entity.isUseFeeTranfer()) {
                    feeSwitch.setChecked(true);
                    setFeeTransferVisible(true);
                    feeAmountInput.setValue(entity.getFeeAmount());
                    feeCategoryInput.setValue(entity.getFeeCategoryName());
                } else {
                    feeSwitch.setChecked(false);
                    setFeeTransferVisible(false);
                    feeCategoryInput.setValue("");
                }
                updateExcludeReportToggle(getEntity().isHideExcludeReport(), getEntity().isExcludeReport());
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  fillDataToForm");
        }
    }

    /**
     * Clears every category field and sets the dictionary key to -1. The typed description is
     * copied into entity first so that the fillDataToForm redraw keeps it.
     */
    public final void resetCategory() {
        try {
            entity.setIncomeExpenseCategoryID("");
            entity.setIncomeExpenseCategoryName("");
            entity.setIncomeExpenseCategory(null);
            entity.setCategoryIconName("");
            entity.setDictionaryKey(-1);
            entity.setDescription(descriptionInput.getValue());
            fillDataToForm();
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  resetCategory");
        }
    }

    public final void selectCategory() {
        try {
            Intent selectedCategoryIntent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle intentParameters = new Bundle();
            // The picker gets a type code chosen from entity's type; a type other than expense or
            // income sends no code.
            if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                intentParameters.putInt("TransactionType", 10);
            } else if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                intentParameters.putInt("TransactionType", 9);
            }
            IncomeExpenseCategory currentCategory = entity.getIncomeExpenseCategory();
            // When entity holds the category fields but no category object, a category is rebuilt
            // from ID, type, name and dictionary key before being sent as the current selection.
            if (currentCategory == null && !CommonUtils.isNullOrEmpty(entity.getIncomeExpenseCategoryID())) {
                currentCategory = new IncomeExpenseCategory();
                currentCategory.setIncomeExpenseCategoryID(entity.getIncomeExpenseCategoryID());
                currentCategory.setIncomeExpenseCategoryType(entity.getIncomeExpenseCategoryType());
                currentCategory.setIncomeExpenseCategoryName(entity.getIncomeExpenseCategoryName());
                currentCategory.setDictionaryKey(entity.getDictionaryKey());
            }
            intentParameters.putString("RatalePersonName", relatedPersonInput.getValue());
            intentParameters.putString("CurrencyCode", entity.getCurrencyCode());
            intentParameters.putSerializable("SelectedCategoryContent", currentCategory);

            selectedCategoryIntent.putExtras(intentParameters);
            startActivityForResult(selectedCategoryIntent, request_Category);

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment selectCategory");
        }

    }

    /**
     * The suggestion list is applied on the UI thread. With no activity attached, it is dropped.
     */
    @Override
    public void onLoadSuggestionAmount(List<ObjectSuggestionAmount> objectSuggestionAmounts) {
        try {
            if (getActivity() != null) {
                getActivity().runOnUiThread(() -> {
                    setSuggestionAmounts(objectSuggestionAmounts);
                });
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onLoadSuggestionAmount");
        }
    }

    /**
     * The fee category picker gets its own type code. The current fee category is sent as an
     * expense category only when fees are in use, and the result comes back under
     * request_fee_category.
     */
    public final void selectTransferCategory() {
        try {
            // ghi nhận sự kiện chọn hạng mục
            CommonUtils.logEvent("Chọn_hạng_mục");
            Intent selectedCategoryIntent = new Intent(getContext(), SelectedTransactionCategoryActivity.class);
            Bundle intentParameters = new Bundle();
            intentParameters.putInt("TransactionType", 4);
            if (entity.isUseFeeTranfer()) {
                IncomeExpenseCategory transferFeeCategory = new IncomeExpenseCategory();
                transferFeeCategory.setIncomeExpenseCategoryID(entity.getFeeCategoryID());
                transferFeeCategory.setIncomeExpenseCategoryType(MenuTransactionType.EXPENSE.getValue());
                transferFeeCategory.setIncomeExpenseCategoryName(entity.getFeeCategoryName());
                intentParameters.putSerializable("SelectedCategoryContent", transferFeeCategory);
            }
            selectedCategoryIntent.putExtras(intentParameters);
            startActivityForResult(selectedCategoryIntent, request_fee_category);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionTransferFragment selectCategory");
        }
    }

    /**
     * Sends the current account ID and the edit mode value; the chosen account comes back under
     * request_Account.
     */
    public final void selectAccount() {
        try {
            Intent selectedAccountIntent = new Intent(getContext(), SelectedAccountActivity.class);
            Bundle intentParameters = new Bundle();
            intentParameters.putString("SelectedAccountID", entity.getAccountID());
            intentParameters.putInt("Key_EDITMODE", getEditMode().getValue());
            selectedAccountIntent.putExtras(intentParameters);
            startActivityForResult(selectedAccountIntent, request_Account);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment selectedAccount");
        }
    }

    /**
     * Binds every view, then wires listeners, so setListeners must stay after all the lookups it
     * uses, including the with-person layout and the chips. In Edit mode, entity is cloned before
     * any change as the save baseline, and amount suggestions are turned off. Stored people are
     * loaded for an existing planning ID, and the default account is resolved before the first
     * icon load.
     */
    @Override
    public void initView(View view) {
        try {
            MISANonFoucsingScrollView scrollView = view.findViewById(R.id.scrollView);
            titleView = view.findViewById(R.id.titleView);
            categoryAnchor = view.findViewById(R.id.anchorCategory);
            deleteButton = view.findViewById(R.id.deleteButton);
            saveButton = view.findViewById(R.id.saveButon);
            saveIcon = view.findViewById(R.id.saveIcon);
            closeButton = view.findViewById(R.id.closeButton);
            dividerView = view.findViewById(R.id.dividerView);
            // để ẩn hiện phần chi tiết
            expandDetailLayout = view.findViewById(R.id.expandDetailLayout);
            collapseDetailLayout = view.findViewById(R.id.collapseDetailLayout);
            detailLayout = view.findViewById(R.id.detailLayout);
            // số tiền
            amountInput = view.findViewById(R.id.edtAmount);
            amountInput.setSuggestion(true);
            amountInput.setTitleAndHintText(getResources().getString(R.string.amount_title));
            amountInput.setScrollView(scrollView);
            // The suggestion listener set here is replaced later in this method, so after initView
            // an amount edit only hides the keyboard and updates entity.
            amountInput.amountChangeListener = amountChangeListener;
            accountInput = view.findViewById(R.id.txtAccount);
            categoryInput = view.findViewById(R.id.txtCategory);
            descriptionInput = view.findViewById(R.id.edtDescription);
            eventInput = view.findViewById(R.id.txtEvent);
            relatedPersonInput = view.findViewById(R.id.txtRatalePerson);
            addressInput = view.findViewById(R.id.addressAutoComplete);
            dateText = view.findViewById(R.id.dateText);
            optionLayout = view.findViewById(R.id.optionLayout);
            //không tính vào báo cáo
            excludeReportSwitch = view.findViewById(R.id.chkExcludeReport);
            excludeReportNote = view.findViewById(R.id.excludeReportNote);
            excludeReportLayout = view.findViewById(R.id.excludeReportLayout);
            feeCategoryInput = view.findViewById(R.id.fee_category_input);
            feeSwitch = view.findViewById(R.id.chbFee);
            feeTransferLayout = view.findViewById(R.id.feeTransferLayout);
            feeAmountInput = view.findViewById(R.id.fee_Debt);
            feeAmountInput.setSuggestion(true);
            feeAmountInput.setTitleAndHintText(getResources().getString(R.string.amount_title));
            feeAmountInput.setScrollView(scrollView);
            // The fee amount is written into entity on each change; readValuesFromView and
            // checkValidate later decide whether it counts.
            feeAmountInput.amountChangeListener = (amount, source) -> {
                CommonUtils.hideSoftKeyboard(getActivity(), source);
                entity.setFeeAmount(amount);
            };
            amountInput.amountChangeListener = (amount, source) -> onAmountChanged(amount, source);
            if (editMode == AddEditMode.Edit) {
                originalPlanning = Planning.clonePlanning(entity);
                shouldSuggest = false;
                deleteButton.setVisibility(View.VISIBLE);
            } else {
                deleteButton.setVisibility(View.GONE);
            }
            withPersonLayout = view.findViewById(R.id.withPersonLayout);
            chipsLayout = view.findViewById(R.id.chipsLayout);
            setListeners();
            withPersonList = new ArrayList<>();
            accountInfo = new Account();
            chipsLayout.setImageRenderer(new ChipImageRenderer());
            // lấy danh sách people nếu id khác rỗng
            if (!CommonUtils.isNullOrEmpty(entity.getPlanningID())) {
                withPersonList = presenter.getWithPersonList(entity.getPlanningID());
            }
            entity.setWithPersonList(withPersonList);
            setDefaultAccount(getContext(), entity);
            setAccountIcon();

        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment initView");
        }
    }

    /**
     * Sends the currently selected chips as PersonChipParamObject items, so the picker opens with
     * them; the new selection comes back under request_WithPerson.
     */
    public final void selectContact() {
        try {
            //tạo ra danh sách trước khi truyền sang màn chọn người
            List<PersonChipParamObject> persons = CommonUtils.convertPersonsToChips((List<Person>) chipsLayout.getSelectedChips());
            //Khởi tạo intent
            Intent selectWithPersonIntent = new Intent(getContext(), WithPersonActivity.class);
            //Put extra danh sách người đã chọn vào intent
            selectWithPersonIntent.putExtra("Key_List_Person", (Serializable) persons);
            //Start intent cho kết quả
            startActivityForResult(selectWithPersonIntent, request_WithPerson);
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpensePlanningFragment selectedContact");
        }
    }

    /**
     * Shows the picker built by the last setPlanningDateToForm call. If none has been built yet,
     * the call throws on null and the error goes to handleException.
     */
    public final void selectDate() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            datePicker.show(getChildFragmentManager(), null);
        } catch (Exception e) {
            CommonUtils.handleException(e, "TransactionExpenseFragment selectedDate");
        }
    }

    public final void selectEvent() {
        try {
            Intent selectedEventIntent = new Intent(getContext(), SelectedEventActivity.class);
            selectedEventIntent.putExtra("EventName", eventInput.getValue());
            startActivityForResult(selectedEventIntent, request_Event);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment selectedEvent");
        }
    }

    /**
     * The request code lets one picker serve both the related-person result and the borrow-person
     * result. Entity itself is passed under "Key_Planning" together with the borrow flag.
     */
    public final void selectRelatedPerson(final int relatePersonRequestCode, final String relatePersonName, final boolean booleanBorrowFromPerson) {
        try {
            Intent selectedPersonBorrowIntent = new Intent(getContext(), SelectedRelatePersonActivity.class);
            selectedPersonBorrowIntent.putExtra("RatalePersonName", relatePersonName);
            selectedPersonBorrowIntent.putExtra("Key_Planning", entity);
            selectedPersonBorrowIntent.putExtra("IS_Di_Vay_De_Tra_Khoan_Nay", booleanBorrowFromPerson);
            startActivityForResult(selectedPersonBorrowIntent, relatePersonRequestCode);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment selectedLender");
        }
    }

    /**
     * Redraws from entity, then sets the description again. The amount is replaced by the debt's
     * total only when it is zero or was not typed on the keyboard. It is then marked as not typed,
     * so a later pick can replace it again.
     */
    @Override
    public void onSelectDebtLoanComplete(DebtLoanReportEntity relatePerson) {
        try {
            fillDataToForm();
            descriptionInput.setValue(entity.getDescription());
            if (amountInput.getAmontValue() == 0 || !amountInput.isInputByKeyboard()) {
                amountInput.setValue(relatePerson.getTotalAmount());
                amountInput.setInputByKeyboard(false);
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionDetailActivity onSelectIncomeExpenseComplete");
        }

    }

    /**
     * Only the exclude-report switch is handled. Unchecking, or checking when entity already
     * excludes, applies at once. Checking a planning not yet excluded opens the warning, and the
     * dialog settles the switch's final state.
     */
    @Override
    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        try {
            switch (buttonView.getId()) {
                case R.id.chkExcludeReport:
                    // nếu đã loại trừ rồi thì cho phép bỏ tích
                    if (getEntity().isExcludeReport() || !isChecked) {
                        getEntity().setExcludeReport(isChecked);
                        excludeReportNote.setVisibility(View.VISIBLE);
                    } else {
                        showWarningExcludeReport(isChecked);
                    }
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment  onCheckedChanged");
        }
    }

    /**
     * Value fields reach here both from normal clicks and from createValueClickListener, which
     * passes the field so its ID selects the case. Expand and collapse also store the choice in
     * the shared isTransferFeeShown flag, and the save icon and save button both lead to onSave.
     */
    @Override
    public void onClick(final View v) {
        try {
            switch (v.getId()) {
                case R.id.txtCategory:
                    selectCategory();
                    break;
                case R.id.txtAccount:
                    selectAccount();
                    break;
                case R.id.txtEvent:
                    selectEvent();
                    break;
                case R.id.dateText:
                    selectDate();
                    break;
                case R.id.txtRatalePerson:
                    selectRelatedPerson(request_RelatedPerson, relatedPersonInput.getValue(), false);
                    break;
                case R.id.withPersonLayout:
                    // chọn người
                    selectContact();
                    break;
                case R.id.expandDetailLayout:
                    setMoreDetailVisible(true);
                    TransactionAddMainFragment.isTransferFeeShown = true;
                    break;
                case R.id.collapseDetailLayout:
                    setMoreDetailVisible(false);
                    TransactionAddMainFragment.isTransferFeeShown = false;
                    break;
                case R.id.deleteButton:
                    onDelete();
                    break;
                case R.id.anchorCategory:
                    showCategoryPopup();
                    break;
                case R.id.saveIcon:
                case R.id.saveButon:
                    onSave();
                    break;
                case R.id.fee_category_input:
                    selectTransferCategory();
                    break;
                case R.id.closeButton:
                    // Closing without saving still asks the planning list to reload when
                    // reloadOnExit is set.
                    if (reloadOnExit) {
                        // load lại dữ liệu của màn hình kế hoạch
                        PlanningListFragment.shouldReload = true;
                    }
                    getActivity().finish();
                    break;
                case R.id.addressAutoComplete:
                    switchScreenLocation();
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionDetailActivity.java  onClick");
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_transaction_payment_planning;
    }

    /**
     * Registration here pairs with unregister in onDestroy. While registered, onEvent receives
     * transaction type changes posted on the default EventBus.
     */
    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onCreate");
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onDestroy");
        }
    }

    // Khi chọn kiểu giao dịch thì nhận về giá trị kiểu giao dịch
    @Subscribe
    public void onEvent(final TransactionAddMainFragment.TransactionTypeEvent event) {
        // A change to expense or income lets the presenter update entity, then the form redraws.
        // Other types are ignored by this form.
        try {
            if (event.getTransactionType() == MenuTransactionType.EXPENSE.getValue()
                    || event.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                // kiểm tra nếu có kiểu giao dịch được chọn là 2 kiểu này thì mới gọi set lại review
                presenter.changeTransactionType(entity);
                fillDataToForm();

            }
        } catch (Exception exception) {
            CommonUtils.handleException(exception, "TransactionAddMainFragment onEvent");
        }
    }

    @Override
    public void onPause() {
        CommonUtils.hideKeyboard(getActivity());
        super.onPause();
    }

    /**
     * Reapplies the same status bar color and translucency as onChildFragmentChanged on every
     * resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        CommonUtils.updateStatusBar(getActivity());
        StatusBarCompat.makeStatusBarTranslucent(getActivity(), true);
    }

    /**
     * hiển thị hình ảnh của tài khoản
     */
    public final void setAccountIcon() {
        // accountInfo is reused, so each call overwrites the fields copied from entity. The icon
        // is loaded into ivIconBolder, with a fallback resource picked from entity's account
        // category ID.
        try {
            accountInfo.setUploadPhoto(entity.isUploadPhotoFromAccount());
            accountInfo.setBankLogo(entity.getBankLogoFromAccount());
            accountInfo.setBankID(entity.getBankID());
            accountInfo.setIconName(entity.getIconNameFromAccount());
            accountInfo.setAccountID(entity.getAccountID());
            accountInput.setIconBolder(true);
            accountInput.setIconBolder(true);
            CommonUtils.loadAccountIcon(accountInfo, accountInput.ivIconBolder, getContext(), AccountIconMapper.getIconResId(entity.getAccountCategoryID()));
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment setIconAccount");
        }

    }

    @Override
    public PlanningTransactionPresenter createPresenter() {
        return new PlanningTransactionPresenter(this);
    }

    /**
     * On success, the fee controls are reset, the toast shows and onSaveFinished runs 200 ms later
     * through a Handler. Failure shows only an error toast and keeps the form open.
     */
    @Override
    public void onSaveComplete(boolean isSaved, Planning transactionObj) {
        try {
            CommonUtils.hideKeyboardOfView(descriptionInput);
            if (isSaved) {
                resetFeeTransfer();
                CommonUtils.showToastSuccess(getActivity(), getActivity().getString(R.string.add_planning_success));
                if (reloadOnExit) {
                    // load lại dữ liệu của màn hình kế hoạch
                    PlanningListFragment.shouldReload = true;
                }
                new Handler().postDelayed(() -> {
                    onSaveFinished();
                }, 200);
            } else {
                CommonUtils.showToastError(getActivity(), getString(R.string.save_error));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionDetailActivity onSaveTransactionComplete");
        }
    }

    /**
     * Value fields get a ValueClickListener that sends icon taps to onClick and clear taps to
     * onClearFieldClicked. feeSwitch uses feeSwitchListener, and excludeReportSwitch uses this
     * fragment's onCheckedChanged. The chips' text view leads to selectContact.
     */
    public final void setListeners() {
        try {
            accountInput.setOnValueClick(createValueClickListener(accountInput));
            categoryInput.setOnValueClick(createValueClickListener(categoryInput));
            feeCategoryInput.setOnClickListener(this);
            feeSwitch.setOnCheckedChangeListener(feeSwitchListener);
            excludeReportSwitch.setOnCheckedChangeListener(this);
            eventInput.setOnValueClick(createValueClickListener(eventInput));
            relatedPersonInput.setOnValueClick(createValueClickListener(relatedPersonInput));
            addressInput.setOnValueClick(createValueClickListener(addressInput));
            accountInput.setOnClickListener(this);
            categoryInput.setOnClickListener(this);
            eventInput.setOnClickListener(this);
            optionLayout.setOnClickListener(this);
            dateText.setOnClickListener(this);
            relatedPersonInput.setOnClickListener(this);
            addressInput.setOnClickListener(this);
            descriptionInput.setShowAlertWhenClear(true);
            expandDetailLayout.setOnClickListener(this);
            collapseDetailLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);
            saveButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            categoryAnchor.setOnClickListener(this);
            saveIcon.setOnClickListener(this);
            withPersonLayout.setOnClickListener(this);
            chipsLayout.setOnClickTextViewListener(this);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  setListener");
        }
    }

    /**
     * Each listener captures its own field, so the shared onClick and onClearFieldClicked can tell
     * fields apart by the field's view ID.
     */
    public final CustomViewInputDetail.ValueClickListener createValueClickListener(final CustomViewInputDetail field) {
        return new CustomViewInputDetail.ValueClickListener() {
            @Override
            public void onIconClick(final View s) {
                onClick(field);
            }

            @Override
            public void onClearClick(final View s) {
                onClearFieldClicked(field);
            }
        };
    }

    /**
     * Callback after presenter.selectFeeCategory; shows the fee category name and loads its icon.
     */
    @Override
    public void onSelectedCategoryTransferComplete() {
        try {
            feeCategoryInput.setValue(entity.getFeeCategoryName());
            loadFeeCategoryIcon(feeCategoryInput.icon);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "RecurringExpenseIncomeActivity onSelectedCategoryTranfer");
        }
    }

    public DatePickerDialogFragment setPlanningDateToForm(final Date currentDate) {
        try {
            Date dateToShow = currentDate;
            // A null date falls back to now and is written back into entity, so validation
            // always has a date. A new picker is built for the shown date each time.
            if (dateToShow == null) {
                dateToShow = new Date();
            }
            dateText.setText(CommonUtils.getDisplayDate(getActivity(), dateToShow));
            entity.setPlanningDate(dateToShow);

            // Returns the picker built here. If an exception stops the build, it returns the
            // previous picker, or null when none was built.
            planningDate = dateToShow;
            datePicker = DatePickerDialogFragment.newInstance(
                    getActivity(), dateToShow, (pickedDate, locale) -> {
                        onPlanningDatePicked(pickedDate, locale);
                    });
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment setSpecialDateToForm");
        }
        return datePicker;

    }

    /**
     * Any type other than expense gets the add-income title.
     */
    public void setTitleForm() {
        try {
            if (entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                titleView.setText(getActivity().getString(R.string.add_spending));
            } else {
                titleView.setText(getActivity().getString(R.string.add_income));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionAddMainFragment  setTitleForm");
        }

    }

    /**
     * Normal layout: the with-person chips and the event field are shown and the related-person
     * field is hidden. Income uses the color_income resource, and other types use the theme's
     * price_spend_color. The hidden related-person field still gets a hint that depends on the
     * type.
     */
    public final void setUIByNormalTransaction() {
        try {

            dividerView.setVisibility(View.GONE);
            if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                eventInput.setVisibility(View.VISIBLE);
                withPersonLayout.setVisibility(View.VISIBLE);
                relatedPersonInput.setVisibility(View.GONE);
                amountInput.setTextAmountColor(R.color.color_income);
                relatedPersonInput.setHintText(getString(R.string.title_person_payment));
            } else {
                eventInput.setVisibility(View.VISIBLE);
                // đổi màu số tiền
                Resources.Theme currentTheme = getActivity().getTheme();
                TypedArray typedArray = currentTheme.obtainStyledAttributes(new int[]{R.attr.price_spend_color});
                int color = typedArray.getColor(0, ContextCompat.getColor(getActivity(), R.color.price_spend_color));
                amountInput.setTextAmountColorV2(color);
                withPersonLayout.setVisibility(View.VISIBLE);
                relatedPersonInput.setVisibility(View.GONE);
                relatedPersonInput.setHintText(getString(R.string.loan_person));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  setUIByTransactionNormal");
        }
    }

    /**
     * The fee switch is shown only for expenses. It is first reset off, then turned back on when
     * entity still has the fee flag. Each change fires feeSwitchListener, which writes the flag
     * back into entity, and an expense with fees also opens the detail section.
     */
    public void setUIByTransactionType() {
        try {
            // tiêu đề
            setTitleForm();
            // nếu là giao dịch người liên quan
            if (isRelatedPersonType()) {
                setUIByDictionaryKey();
            } else {
                setUIByNormalTransaction();
            }
            // chỉ khoản chi mới có phí chuyển khoản
            if (entity != null && entity.getTransactionType() == MenuTransactionType.EXPENSE.getValue()) {
                // hiển thị chuyển khoản
                feeSwitch.setVisibility(View.VISIBLE);
                feeTransferLayout.setVisibility(View.GONE);
                feeSwitch.setChecked(false);
                setFeeTransferVisible(false);
                if (entity.isUseFeeTranfer()) {
                    setMoreDetailVisible(true);
                    feeSwitch.setChecked(true);
                    setFeeTransferVisible(true);
                }
            } else {
                feeSwitch.setVisibility(View.GONE);
                feeTransferLayout.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  setUIByTransactionType");
        }
    }

    /**
     * Debt and loan layout: the related-person field replaces the chips, and the event field is
     * hidden. Keys 58 and 59 use the loan_person hint, keys 57 and 60 use title_person_payment,
     * and any other key gets an empty hint. The with-person list, payee and giver are cleared
     * because this layout records the related person instead.
     */
    public final void setUIByDictionaryKey() {
        try {
            String relationPersonHint = "";
            withPersonLayout.setVisibility(View.GONE);
            relatedPersonInput.setVisibility(View.VISIBLE);
            dividerView.setVisibility(View.VISIBLE);
            eventInput.setVisibility(View.GONE);
            switch (entity.getDictionaryKey()) {
                case 58:
                case 59:
                    relationPersonHint = getString(R.string.loan_person);
                    break;
                case 57:
                case 60:
                    relationPersonHint = getString(R.string.title_person_payment);
                    break;
            }
            relatedPersonInput.setHintText(relationPersonHint);

            if (entity.getTransactionType() == MenuTransactionType.INCOME.getValue()) {
                amountInput.setTextAmountColor(R.color.color_income);

            } else {
                Resources.Theme currentTheme = getActivity().getTheme();
                TypedArray typedArray = currentTheme.obtainStyledAttributes(new int[]{R.attr.price_spend_color});
                int color = typedArray.getColor(0, ContextCompat.getColor(getActivity(), R.color.price_spend_color));
                amountInput.setTextAmountColorV2(color);
            }
            entity.setWithPersonList(new ArrayList<WithPerson>());
            entity.setPayee("");
            entity.setGiver("");
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpensePlanningFragment  setUIByVay_No");
        }
    }

    /**
     * hàm load ra icon ở phí chuyển khoản
     *
     * @param iconView đối tượng icon cần load
     */

    public final void loadFeeCategoryIcon(ImageView iconView) {
        // The fee icon is shown when entity has a fee category name. It is built from the main
        // category's type with the fee icon name; without a name, the theme's imageNone drawable
        // is shown. Only Resources.NotFoundException is caught here.
        try {
            if (entity != null && !CommonUtils.isNullOrEmpty(entity.getFeeCategoryName())) {
                iconView.setVisibility(View.VISIBLE);
                IncomeExpenseCategory inComeExpenseCategory = new IncomeExpenseCategory(entity.getIncomeExpenseCategoryType(), entity.getFeeCategoryIconName());
                CommonUtils.loadCategoryIconTransfer(getContext(),
                        inComeExpenseCategory,
                        iconView);
            } else {
                TypedArray typedArray = getContext().obtainStyledAttributes(new int[]{R.attr.imageNone});
                Drawable resourceId = typedArray.getDrawable(0);
                iconView.setImageDrawable(resourceId);
            }
        } catch (Resources.NotFoundException ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment loadCategoryIconTransfer");
        }
    }

    /**
     * Applies the amount-based suggestion through the same presenter.selectCategory path as a
     * manual pick.
     */
    @Override
    public void onLoadCategoryByAmountComplete(IncomeExpenseCategory category) {
        try {
            presenter.selectCategory(entity, category);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment onLoadCategoryByAmountComplete");
        }
    }

    /**
     * hàm show cảnh báo người dùng là khoản chi, khoản thu sau khi đã loại trừ không tính vào báo cáo họ có muồn tiếp tục không ?
     */

    public final void showWarningExcludeReport(final boolean isExcludeReport) {
        // The dialog is not cancelable, so only a button closes it. The negative button unchecks
        // the switch, which re-enters onCheckedChanged with false and clears entity's flag. The
        // positive button reruns updateExcludeReportToggle with accountInfo's exclude flag as the
        // hide argument, storing true in entity when the toggle stays visible.
        try {
            ConfirmDialog confirmDialog = ConfirmDialog.newInstance(getString(R.string.warning_add_exclude_report),
                    new BaseButtonDialogFragment.BaseDialogListener() {
                        @Override
                        public void onNegative(BaseButtonDialogFragment apiClient) {
                            try {
                                excludeReportSwitch.setChecked(false);
                                apiClient.dismiss();

                            } catch (Exception ex) {
                                CommonUtils.handleException(ex, "AccountDetailAcitvity onNegativeButtonListener");
                            }
                        }

                        @Override
                        public void onPositive(BaseButtonDialogFragment apiClient) {
                            try {
                                updateExcludeReportToggle(accountInfo.isExcludeReport(), isExcludeReport);
                                apiClient.dismiss();
                            } catch (Exception ex) {
                                CommonUtils.handleException(ex, "AccountDetailAcitvity onPositveButtonListener");
                            }
                        }

                        @Override
                        public void onNeutral(BaseButtonDialogFragment apiClient) {
                        }
                    });
            confirmDialog.setCancelable(false);
            confirmDialog.setGravity(Gravity.CENTER);
            confirmDialog.show(getChildFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment showWarningExcludeReport");
        }
    }

    /**
     * Opens the detail section when entity uses a fee or is excluded from reports, and closes it
     * otherwise.
     */
    public void setUIMoreDetail() {
        try {
            if (entity.isUseFeeTranfer() || entity.isExcludeReport()) {
                setMoreDetailVisible(true);
            } else {
                setMoreDetailVisible(false);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment setUIMoreDetail");
        }
    }

    // đọc dữ liệu từ view, tự sinh mô tả nếu mô tả trống
    public final void readValuesFromViewFull() {
        readValuesFromView(true);
    }

    /**
     * The extra mode arguments are ignored; bindArguments always receives true.
     */
    public void initWithPlanning(final Planning planning, final AddEditMode editMode, final Boolean... defaultTransactionMode) {
        bindArguments(planning, editMode, true);
    }

    /**
     * Called from onLoadSuggestionAmount on the UI thread to fill the amount field's suggestion
     * list.
     */
    private void setSuggestionAmounts(final List<ObjectSuggestionAmount> suggestionAmounts) {
        amountInput.setListAmountSuggestion(suggestionAmounts);

    }

    /**
     * Pushes the location picker into the host activity, starting from the current address text.
     * The cast requires a MISAFragmentActivity host, and the chosen prediction is handled by
     * onAddressPicked.
     */
    public final void switchScreenLocation() {
        try {
            SelectLocationFragment listAddressFragment = SelectLocationFragment.newInstance(addressInput.getValue());
            ((MISAFragmentActivity) getActivity()).putContentToFragment(listAddressFragment);
            listAddressFragment.setOnPredictionSelectedListener(selectedPrediction -> {
                onAddressPicked(selectedPrediction);
            });

        } catch (Exception ex) {
            CommonUtils.handleException(ex, "TransactionExpenseFragment switchScreenLocation");
        }
    }

    /**
     * Only stores the flag; it is read when the screen closes, saves or deletes.
     */
    public void setReloadOnExit(boolean isReload) {
        reloadOnExit = isReload;
    }
}
