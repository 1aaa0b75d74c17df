/*
 * Drives a form for adding, editing or deleting one income entry of a trip event, backed by a
 * presenter that loads the event and its members and persists the record. onViewCreated loads the
 * event and member list and settles the working currency, initData fills the widgets from the
 * entity or from defaults, and beforeAction copies the widgets back into the entity before saving
 * or sharing. Save resolves the typed member name against the loaded members, creating a new
 * member when none matches, and hands both to the presenter. Presenter callbacks then show a
 * toast, go back, start a sync and post EventBus messages.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.CustomViewInputEditTextDetail;
import v2.mvp.customview.MISAAutoCompleteTextView;
import v2.mvp.customview.MISANonFoucsingScrollView;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import v2.mvp.ui.eventtrip.addeventtrip.MemberAdapter;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import org.greenrobot.eventbus.EventBus;

/**
 * Form for recording or editing one income entry of a trip event. `entity` is the transaction being
 * edited, and `event` and `members` come from the event named by the model's event ID.
 */
public class RecordIncomeTripEventFragment extends BaseMvpFragment<EventTransaction,RecordIncomeTripEventPresenter>
        implements RecordIncomeTripView, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener {
    /**
     * Loaded in onViewCreated from the entity's event ID; its currency code and member count drive
     * the exchange-rate display, the per-member share and the member-limit check.
     */
    public Event event;
    public EventTransaction initialTransaction;
    /**
     * Members of the event, loaded together with the event; used for the autocomplete suggestions
     * and for matching a typed name to an existing member.
     */
    public List<Member> members;
    public boolean isEditingMode;
    /**
     * Working currency of the transaction; set in onViewCreated and replaced by a currency picked
     * in the selector, then copied into the entity by beforeAction.
     */
    public String currencyCode;
    /**
     * Date and time chosen on the form; it is written only by setSpecialDateToForm.
     */
    public Date transactionDate;
    /**
     * Rebuilt by createDateTimeDialog whenever the form's date is initialised; selectDate and
     * selectTime both show this one instance in different modes.
     */
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public CustomTextView timeText;
    public CustomTextView dateText;
    public CustomTextView noteText;
    public CustomTextView currencyNameText;
    public CustomViewInputDetail currencyInput;
    public CustomViewInputEditTextDetail descriptionInput;
    public RelativeLayout exchangeRateLayout;
    public MISANonFoucsingScrollView scrollView;
    public boolean isLoading;
    public View exchangeRateDivider;
    public CustomEditTextMoneyV2 amountInput;
    /**
     * Amount converted into the event's currency; beforeAction uses it as the OC amount only when
     * the transaction currency differs from the event's.
     */
    public CustomEditTextMoneyV2 ocAmountInput;
    public MISAAutoCompleteTextView memberAutoComplete;
    public CustomTextView memberShareText;
    public CustomButtonV2 saveButton;
    public CustomTextView mainCurrencyText;
    /**
     * The toolbar's right button validates before it saves. onDelete calls
     * saveData directly and skips beforeAction and canSave.
     */
    public View.OnClickListener rightButtonClickListener = this::onRightButtonClicked;

    /**
     * Runs when a suggestion is tapped: shows the picked name, closes the dropdown and stores the
     * member's ID and name in the entity so validation sees a member name.
     */
    private void updateMemberSelection(Member member) {
        try {
            memberAutoComplete.setText(member.getName());
            memberAutoComplete.dismissDropdown();
            this.entity.setMemberID(member.getMemberID());
            this.entity.setMemberName(member.getName());
        } catch (Exception e) {
            CommonUtils.handleException(e, "");
        }

    }

    /**
     * Only acts for an income that applies to all members: the amount is split evenly by the
     * event's member count, so 300 across 3 members shows 100 formatted in the event currency
     * followed by the per-person suffix.
     */
    private void updatePerMemberAmount(double amount, CustomEditTextMoneyV2 customEditTextMoneyV2) {
        try {
            if (entity.isIncomeAll()) {
                double perAmount = amount / this.event.getMemberCount();
                memberShareText.setText(String.format("%s/%s", CommonUtils.formatAmountWithCurrency(getContext(), perAmount, event.getCurrencyCode()), getString(R.string.suffix_person_edit_with_slash)));
            }
        } catch (Exception e) {
            CommonUtils.logException(e);
        }


    }

    /**
     * Hides the keyboard before validating so the form values read by beforeAction are final.
     */
    private void onRightButtonClicked(View view) {
        try {
            CommonUtils.hideSoftKeyboard(view);
            beforeAction();
            if (canSave()) {
                onSave();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordExpenseTripEventFragment onClick");
        }
    }

    /**
     * Rebuilds the suggestion adapter from the current member list, leaving out members whose name
     * is null or empty, so new members loaded since the last call appear.
     */
    public final void initMemberAdapter() {
        try {
            List<Member> members = new ArrayList<>();
            for (Member member :
                    this.members) {
                if (!CommonUtils.isNullOrEmpty(member.getName())
                        && !member.getName().equalsIgnoreCase(""))
                    members.add(member);
            }
            MemberAdapter memberAdapter = new MemberAdapter(getContext(), R.layout.item_autocomplete, members);
            // Picking a suggestion writes that member's ID and name straight into the entity.
            memberAdapter.setOnMemberClickListener(this::updateMemberSelection);
            memberAutoComplete.setActivity(getActivity());
            memberAutoComplete.setAdapter(memberAdapter);
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment initAdapterMember");
        }
    }

    /**
     * Sets up the member field; the adapter is built once here and again on every dropdown click.
     */
    public final void initMemberAutoComplete() {
        try {
            initMemberAdapter();
            memberAutoComplete.setOnClickListener(new MISAAutoCompleteTextView.Listener() {
                @Override
                public void onDropdownClicked() {
                    try {
                        initMemberAdapter();
                        // Posting defers showing the dropdown to a later pass of the view's
                        // message queue, after the freshly built adapter has been set.
                        memberAutoComplete.post(()->showDropdown());
                    } catch (Exception e) {
                        CommonUtils.logException(e);
                    }

                }

                @Override
                public void afterTextChanged(Editable editable) {
                }

                private void showDropdown() {
                    try {
                        memberAutoComplete.showDropdown();
                    } catch (Exception e) {
                        CommonUtils.handleException(e, "");
                    }

                }
            });
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment initAutoComplete");
        }

    }

    /**
     * A member built from the typed name with a new random ID and ADD mode, tied to the loaded
     * event; saveData passes it to the presenter so the member can be stored along with the
     * income.
     */
    public final Member createNewMember() {
        Member addMember = new Member();
        addMember.setMemberID(UUID.randomUUID().toString());
        addMember.setEditMode(CommonEnum.EditMode.ADD);
        addMember.setName(memberAutoComplete.getText());
        addMember.setEventID(event.getEventID());
        return addMember;
    }

    /**
     * Case-insensitive match against the loaded members; returns the first hit, and null when
     * nothing matches or the name is null.
     */
    public final Member findMemberByName(String memberName) {
        for (Member member :
                members) {
            if (member.getName() != null && memberName != null && memberName.equalsIgnoreCase(member.getName()))
                return member;
        }
        return null;
    }

    /**
     * For an income applied to all members, only the advance amount of the event is updated.
     * Otherwise the record is marked EDIT in edit mode, overriding the ADD that beforeAction set,
     * or gets a fresh random ID when adding, and is then saved with its member.
     */
    public final void saveData() {
        try {
            if (entity.isIncomeAll()) {
                presenter.updateAdvanceAmount(amountInput.getAmontValue(), entity.getEventID());
            } else {
                if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                    entity.setEditMode(CommonEnum.EditMode.EDIT);
                } else {
                    entity.setTransactionID(UUID.randomUUID().toString());
                }

                // Nothing is sent to the presenter when the member text is empty.
                if (!CommonUtils.isNullOrEmpty(memberAutoComplete.getText())) {
                    Member currentMember = findMemberByName(memberAutoComplete.getText());
                    // An existing member is reused by ID; otherwise a new member is created and
                    // saved alongside the income with its ID already copied into the entity.
                    if (currentMember != null) {
                        entity.setMemberID(currentMember.getMemberID());
                        presenter.addRecordIncome(entity, null);
                    } else {
                        Member addMember = createNewMember();
                        entity.setMemberID(addMember.getMemberID());
                        presenter.addRecordIncome(entity, addMember);
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment  saveData");
        }
    }

    /**
     * The isAdded check stops a second show of the same dialog instance while it is already
     * attached.
     */
    public final void selectDate() {
        try {
            clearFocusView();
            // The date and time pickers share one dialog and one tag, so only one of them can be
            // open at a time.
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setDateMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment selectedDate");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 header) {
        super.setupToolbar(header);
        // Routes the toolbar's right button to the validate-then-save path.
        header.setOnclickRightButton(rightButtonClickListener);
    }

    public final void selectTime() {
        try {
            clearFocusView();
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setTimeMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
                // show only queues a fragment transaction; running it now attaches the dialog
                // before updateTimeView refreshes its time display.
                getChildFragmentManager().executePendingTransactions();
                dateTimeDialog.updateTimeView();
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment selectedTime");
        }
    }

    /**
     * Fills the form from an existing transaction, including a date dialog preset to its date and
     * the exchange-rate row when its currency differs from the event's.
     */
    public final void setDataToUI() {
        try {
            EventTransaction transaction = getEntity();
            if (transaction != null) {
                amountInput.setValue(transaction.getAmount());
                ocAmountInput.setValue(transaction.getOCAmount());
                createDateTimeDialog(transaction.getTransactionDate());
                setSpecialDateToForm(transaction.getTransactionDate());
                descriptionInput.setValue(transaction.getDescription());
                currencyNameText.setText(CommonUtils.getCurrencyName(getActivity(), transaction.getCurrencyCode()));
                currencyInput.setValue(transaction.getCurrencyCode());
                memberAutoComplete.setText(transaction.getMemberName());
                timeText.setText(CommonUtils.formatDate("HH:mm", transaction.getTransactionDate(), Locale.ENGLISH));
                dateText.setText(CommonUtils.getDisplayDate(getActivity(), transaction.getTransactionDate()));
                showExchangeRate(event.getCurrencyCode(), entity.getCurrencyCode());
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment setDataToUI");
        }
    }

    /**
     * New records start at the current date and time, and the date dialog is preset to the same
     * moment.
     */
    public final void setDefaultTime() {
        try {
            Date currentDateTime = Calendar.getInstance().getTime();
            setSpecialDateToForm(currentDateTime);
            createDateTimeDialog(currentDateTime);
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment setDefaultTime");
        }
    }

    /**
     * Resets amounts to zero with the cursor after the formatted text, clears member and
     * description, and shows the working currency chosen in onViewCreated.
     */
    public final void setDefaultUI() {
        try {
            amountInput.setValue(0.0);
            amountInput.editTextAmount.setSelection(amountInput.editTextAmount.getText().length());
            ocAmountInput.setValue(0.0);
            ocAmountInput.editTextAmount.setSelection(ocAmountInput.editTextAmount.getText().length());
            memberAutoComplete.setText("");
            descriptionInput.setValue("");
            currencyNameText.setText(CommonUtils.getCurrencyName(getActivity(), currencyCode));
            currencyInput.setValue(currencyCode);
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment setDefaultUI");
        }
    }

    /**
     * `transactionDate` is the value that beforeAction saves, so every date change has to pass
     * through here.
     */
    public void setSpecialDateToForm(Date date) {
        try {
            timeText.setText(CommonUtils.formatDate("HH:mm", date, Locale.ENGLISH));
            dateText.setText(CommonUtils.getDisplayDate(getActivity(), date));
            transactionDate = date;
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment setSpecialDateToForm");
        }
    }

    /**
     * The save button reads "add" in Add mode and "save" in every other mode.
     */
    public final void setTextButton() {
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                saveButton.setText(getResources().getString(R.string.text_menu_add));
            } else {
                saveButton.setText(getResources().getString(R.string.save));
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "RecordExpenseTripEventFragment setTextButton");
        }
    }

    /**
     * Runs beforeAction first so the shared transaction carries the values currently on the form.
     */
    public final void shareTransaction() {
        try {
            beforeAction();
            EventTransactionAddMainFragment.shareTransaction(getActivity(), entity, event, null);
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment shareTransaction");
        }
    }

    /**
     * Only a failed add shows an error toast.
     */
    @Override
    public void onAddRecordFailed() {
        if (entity.getEditMode() == CommonEnum.EditMode.ADD)
            CommonUtils.showToastError(getActivity(), getString(R.string.err_add_transaction));
        else if (entity.getEditMode() == CommonEnum.EditMode.EDIT) {
        }
    }

    /**
     * The exchange-rate row is hidden when the transaction has no currency or uses the event's
     * currency, compared case-insensitively; for an event in VND and a transaction in USD it is
     * shown and the presenter is asked for the approximate converted amount.
     */
    public final void showExchangeRate(String eventCurrencyCode, String transactionCurrencyCode) {
        try {
            if (CommonUtils.isNullOrEmpty(transactionCurrencyCode)) {
                exchangeRateLayout.setVisibility(View.GONE);
                exchangeRateDivider.setVisibility(View.GONE);
            } else if (eventCurrencyCode.equalsIgnoreCase(transactionCurrencyCode)) {
                exchangeRateLayout.setVisibility(View.GONE);
                exchangeRateDivider.setVisibility(View.GONE);
            } else {
                applyExchangeRate(false, amountInput.getAmontValue(), getEntity());
                exchangeRateLayout.setVisibility(View.VISIBLE);
                exchangeRateDivider.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "RecordIncomeTripEventFragment showExchangeRate");
        }
    }

    /**
     * Returns true only when the amount is positive, a member is named both on the entity and in
     * the field, and a new name would not exceed the event's member count.
     */
    @Override
    public boolean canSave() {
        boolean isValidate = false;
        try {

            // Zero and negative amounts are both rejected.
            if (amountInput.getAmontValue() <= 0) {
                CommonUtils.showToastWarning(getActivity(), getString(R.string.err_amount_must_be_greater_zero));
            } else {
                // The model's member name is only set after beforeAction or a suggestion pick,
                // so it has to run before this check.
                if (!CommonUtils.isNullOrEmpty(entity.getMemberName()) && !CommonUtils.isNullOrEmpty(memberAutoComplete.getText())) {
                    // a name not yet in the member list would add a new member
                    boolean isNew = true;
                    for (Member member :
                            members) {
                        if (memberAutoComplete.getText().equalsIgnoreCase(member.getName())) {
                            isNew = false;
                            break;
                        }
                    }

                    // With 5 members already loaded and a member count of 5, a name matching none
                    // of them is refused, while a name matching an existing member, in any letter
                    // case, passes.
                    if (isNew && members.size() >= event.getMemberCount()) {
                        CommonUtils.showToastWarning(getActivity(), getResources().getString(R.string.err_you_set_maximum_number_of_member));
                    } else
                        isValidate = true;
                } else
                    CommonUtils.showToastWarning(getActivity(), getString(R.string.required_who_participate_in_this_tran));
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment isCheckValidate");
        }

        return isValidate;
    }

    /**
     * Marks the entity DELETED and saves it through the same presenter call as an add;
     * onAddRecordSuccess then takes its last branch and shows the deleted message.
     */
    @Override
    public void onDeleteConfirmed() {
        try {
            entity.setEditMode(CommonEnum.EditMode.DELETED);
            presenter.addRecordIncome(entity, null);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment executeDelete");
        }

    }

    @Override
    public void onSave() {
        try {
            saveData();
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment executeSave");
        }
    }

    /**
     * Defaults are applied first and then overwritten when the entity already has a date; a null
     * date means a new record, which gets the current time instead.
     */
    @Override
    public void initData() {
        try {
            setDefaultUI();
            mainCurrencyText.setText(CommonUtils.getCurrencyName(getActivity(), event.getCurrencyCode()));
            if (getEntity().getTransactionDate() != null) {
                setDataToUI();
            } else
                setDefaultTime();
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment fillDataToForm");
        }

    }

    /**
     * Copies every form value into the entity as an income that is divided. Edit mode is always
     * reset to ADD here; saveData switches it to EDIT for edits, so the two must run in that
     * order.
     */
    @Override
    public void beforeAction() {
        EventTransaction transaction = getEntity();

        transaction.setEventID(getEntity().getEventID());
        transaction.setAmount(amountInput.getAmontValue());

        transaction.setTransactionType(CommonEnum.TransactionType.INCOME.getValue());

        transaction.setDescription(descriptionInput.getValue());
        transaction.setIsDivide(true);
        // The currency comes from the working field rather than the entity, so a picked currency
        // survives into the saved record.
        transaction.setCurrencyCode(currencyCode);
        transaction.setTransactionDate(transactionDate);
        transaction.setMemberName(memberAutoComplete.getText());
        transaction.setEditMode(CommonEnum.EditMode.ADD);
        // With matching currencies the OC amount equals the entered amount, for example 50 in USD
        // gives 50; otherwise the converted value from the second input is stored.
        if (event.getCurrencyCode().equalsIgnoreCase(getEntity().getCurrencyCode()))
            transaction.setOCAmount(amountInput.getAmontValue());
        else
            transaction.setOCAmount(ocAmountInput.getAmontValue());
    }

    /**
     * Presenter callback with the converted amount; the note text is replaced only when a currency
     * code is given, while the converted input is always overwritten with the formatted amount.
     */
    @Override
    public void setApproximateAmount(String mainCurrencyCode, double amount) {
        if (!CommonUtils.isNullOrEmpty(mainCurrencyCode) ) {
            noteText.setText(mainCurrencyCode);
        }
        ocAmountInput.editTextAmount.setText(CommonUtils.formatAmount(amount));
    }

    /**
     * Looks up all widgets, wires both amount inputs to this fragment and its scroll view, and
     * switches the layout between the income-for-all variant and the single-member variant.
     */
    @Override
    public void initView(View rootView) {
        try {
            scrollView = rootView.findViewById(R.id.sv_income);
            currencyNameText = rootView.findViewById(R.id.tghtuipf_currency);
            saveButton = rootView.findViewById(R.id.btnSave);
            currencyInput = rootView.findViewById(R.id.tripincome_select_currency);
            timeText = rootView.findViewById(R.id.tghtuipf_time);
            mainCurrencyText = rootView.findViewById(R.id.tghtuipf_main_currency);
            dateText = rootView.findViewById(R.id.tghtuipf_date);
            noteText = rootView.findViewById(R.id.tghtuipf_note);
            descriptionInput = rootView.findViewById(R.id.tghtuipf_description);
            exchangeRateLayout = rootView.findViewById(R.id.exchange_rate_layout);
            exchangeRateDivider = rootView.findViewById(R.id.exchange_rate_divider);
            amountInput = rootView.findViewById(R.id.tghtuipf_amount);
            ocAmountInput = rootView.findViewById(R.id.tghtuipf_oc_amount);
            memberAutoComplete = rootView.findViewById(R.id.tghtuipf_member_name);
            LinearLayout container_income_all = rootView.findViewById(R.id.gd_income_all);
            memberShareText = rootView.findViewById(R.id.thghtuipf_member_share);
            LinearLayout descriptionLayout = rootView.findViewById(R.id.lout_description);
            LinearLayout memberDividE = rootView.findViewById(R.id.lout_member_divide);
            CustomTextView memberName = rootView.findViewById(R.id.tghtuipf_member_share_member_name);
            LinearLayout deleteLayout = rootView.findViewById(R.id.lout_delete);
            // Both money inputs report changes to onAmountChanged, which forwards the two current
            // values to the presenter.
            amountInput.amountChangeListener = this;
            amountInput.setType(0);
            amountInput.setScrollView(scrollView);
            ocAmountInput.amountChangeListener = this;
            ocAmountInput.setType(1);
            ocAmountInput.setScrollView(scrollView);
            dateText.setOnClickListener(this);
            timeText.setOnClickListener(this);
            currencyNameText.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            currencyInput.setOnClickListener(this);
            memberAutoComplete.setHint(getResources().getString(R.string.who_divide));
            exchangeRateLayout.setVisibility(View.GONE);
            exchangeRateDivider.setVisibility(View.GONE);
            amountInput.setScrollView(scrollView);
            ocAmountInput.setScrollView(scrollView);
            memberAutoComplete.getAutoCompleteTextView().setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // For an income applied to all members, date, time and currency cannot be changed, the
            // share section is shown in place of the description, and it is prefilled from the
            // entity.
            if (entity.isIncomeAll()) {
                dateText.setClickable(false);
                timeText.setClickable(false);
                currencyNameText.setClickable(false);
                container_income_all.setVisibility(View.VISIBLE);
                memberDividE.setVisibility(View.VISIBLE);
                descriptionInput.setVisibility(View.GONE);
                descriptionLayout.setVisibility(View.GONE);
                memberShareText.setText(entity.getDescription());
                memberName.setText(entity.getMemberName());
            } else {
                memberDividE.setVisibility(View.GONE);
                dateText.setClickable(true);
                timeText.setClickable(true);
                currencyNameText.setClickable(true);
                container_income_all.setVisibility(View.GONE);
                memberDividE.setVisibility(View.GONE);
                descriptionInput.setVisibility(View.VISIBLE);
            }
            // This replaces the listener set above, so changes to the main amount update the
            // per-member share text.
            amountInput.amountChangeListener = (amnt, editText) -> updatePerMemberAmount(amnt, editText);
            // Only an existing record shows the delete row.
            if (getEditMode() == CommonEnum.AddEditMode.Edit)
                deleteLayout.setVisibility(View.VISIBLE);
            else
                deleteLayout.setVisibility(View.GONE);
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "RecordIncomeTripEventFragment initView");
        }
    }

    /**
     * Every branch shows a success toast and goes back; after that, data sync starts and listeners
     * are told that the event changed and a save finished.
     */
    @Override
    public void onAddRecordSuccess() {

        try {
            if (entity.getEditMode() == CommonEnum.EditMode.ADD) {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.sucess_add_transaction));
                onBack();
            } else if (entity.getEditMode() == CommonEnum.EditMode.EDIT) {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.sucess_add_transaction));
                onBack();
            } else {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.sucess_deleted_transaction));
                onBack();
            }
            // Sync runs after onBack has been called.
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
            EventBus.getDefault().post(new RecordExpenseTripEventFragment.SaveCompletedEvent());
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment doRecordIncomeSuccess");
        }

    }

    /**
     * Handles only the currency selector's result, matched by request code 101 from
     * clickSelectCurrency, with a non-null intent.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && requestCode == 101 && data != null) {
            try {
                ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                if (exchangeRate != null) {
                    currencyNameText.setText(CommonUtils.getCurrencyName(getActivity(), exchangeRate.getMainCurrency()));
                    currencyInput.setValue(exchangeRate.getMainCurrency());
                    // The picked currency is stored in the field and in the entity so beforeAction
                    // and the exchange-rate check both use it.
                    currencyCode = exchangeRate.getMainCurrency();
                    entity.setCurrencyCode(currencyCode);
                    showExchangeRate(event.getCurrencyCode(), currencyCode);
                }
            } catch (Exception e) {
                CommonUtils.handleException(e, "RecordIncomeTripEventFragment  onActivityResult");
            }
        }
    }

    /**
     * Date, time and both currency views are routed here; the two currency views open the same
     * selector.
     */
    @Override
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.tghtuipf_time:
                    selectTime();
                    break;
                case R.id.tghtuipf_currency:
                case R.id.tripincome_select_currency:
                    clickSelectCurrency();
                    break;
                case R.id.lout_delete:
                    shareTransaction();
                    break;
                case R.id.tghtuipf_date:
                    selectDate();
                    break;
            }
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment onClick");
        }
    }

    /**
     * The event and members are loaded before the autocomplete is set up, because building its
     * adapter walks the member list.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            if (!CommonUtils.isNullOrEmpty(entity.getEventID())) {
                event = presenter.loadEventById(entity.getEventID());
                members = presenter.loadListMember(entity.getEventID());
            }
            initMemberAutoComplete();
            // Adding always starts in the event's currency; when editing, the stored currency is
            // kept, falling back to the event's currency when empty.
            if (getEditMode() == CommonEnum.AddEditMode.Add)
                entity.setCurrencyCode(event.getCurrencyCode());
            if (CommonUtils.isNullOrEmpty(getEntity().getCurrencyCode())) {
                currencyCode = event.getCurrencyCode();
                getEntity().setCurrencyCode(currencyCode);
            } else
                currencyCode = getEntity().getCurrencyCode();
            setTextButton();
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment onViewCreated");
        }
    }

    /**
     * Presenter callback for a successful update of the event; shows the success toast, goes back,
     * syncs and posts the same two messages as onAddRecordSuccess.
     */
    @Override
    public void onUpdateEventSuccess() {
        try {
            CommonUtils.showToastSuccess(getActivity(), getString(R.string.sucess_add_transaction));
            onBack();
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
            EventBus.getDefault().post(new RecordExpenseTripEventFragment.SaveCompletedEvent());
        } catch (Exception e) {
            CommonUtils.handleException(e, "RecordIncomeTripEventFragment doRecordIncomeSuccess");
        }

    }

    /**
     * Opens the currency selector with the current currency; the choice comes back in
     * onActivityResult under request code 101.
     */
    public void clickSelectCurrency() {
        try {
            Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
            intent.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            CommonUtils.handleException(e, "AddEventTripFragment clickSelectCurrency");
        }
    }

    /**
     * A null date falls back to now. Selecting a date or time in the dialog feeds
     * setSpecialDateToForm; if building fails, the previously created dialog is returned.
     */
    public final SwitchDateTimeDialogFragment createDateTimeDialog(Date datetime) {
        try {
            final Date defaultDateTime;
            if (datetime == null) {
                defaultDateTime = Calendar.getInstance().getTime();
            } else {
                defaultDateTime = datetime;
            }
            dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(

                    getActivity(),
                    getString(R.string.done),
                    getString(R.string.caceldPopup),
                    getString(R.string.reset),
                    defaultDateTime,
                    this::onDateTimeSelected
            );
            return dateTimeDialog;
        } catch (Exception ex) {
            CommonUtils.handleException(ex, "RecordIncomeTripEventFragment createDateTimeDialog");
        }
        return dateTimeDialog;
    }

    /**
     * The locale passed by the dialog is not used; the chosen date goes straight to the form.
     */
    private void onDateTimeSelected(Date datetime, Locale locale) {
        setSpecialDateToForm(datetime);
    }

    /**
     * Failure to update the event is reported as a network error.
     */
    @Override
    public void onUpdateEventFailed() {
        CommonUtils.showToastError(getActivity(), getString(R.string.err_network));
    }

    public void setEditingMode(boolean editingMode) {
        isEditingMode = editingMode;
    }

    @Override
    public int getLayoutId() {
        return R.layout.rcet_income_fragment;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    @Override
    public RecordIncomeTripEventPresenter createPresenter() {
        return new RecordIncomeTripEventPresenter(this);
    }

    /**
     * Packs the changed amount, the view that changed and both current amounts with the entity and
     * event, so the presenter can work out the other field.
     */
    @Override
    public void onAmountChanged(double amount, CustomEditTextMoneyV2 amountView) {

        TransactionFormHolder args = new TransactionFormHolder(amount, amountView, entity, amountInput.getAmontValue(), ocAmountInput.getAmontValue(), event);
        presenter.onAmountChanged(args);
    }

    public void setScrollView(MISANonFoucsingScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public void setLoading(boolean loading) {
        isLoading = loading;
    }

    public void onExternalUpdate(EventTransactionAddMainFragment.TransactionAddListener shareListener) {

    }

    @Override
    public void onDelete() {
        saveData();
    }

    @Override
    public String getTitle() {
        return getResources().getString(R.string.income);
    }

    /**
     * Presenter callback that shows the exchange-rate hint in the note text.
     */
    @Override
    public void showExchangeRateText(String hint) {
        noteText.setText(hint);
    }

    /**
     * Asks the presenter for the approximate amount in the event's currency; showExchangeRate
     * always passes false with the main amount.
     */
    public final void applyExchangeRate(boolean isAmount, double amount, EventTransaction transaction) {
        presenter.showExchangeRateApproximate(isAmount, amount, transaction, event);
    }

    /**
     * EventBus message carrying the loaded event, posted after a delete and after each successful
     * save or update so other screens can refresh.
     */
    public static class EventChangedMessage {
        public EventChangedMessage(Event event) {
            this.event = event;
        }

        public Event event;
    }

}
