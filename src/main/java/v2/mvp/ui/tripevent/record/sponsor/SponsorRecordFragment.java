/*
 * Screen for recording one sponsor contribution to a trip event: an amount and currency, a date
 * and time, a description, and a sponsor who is either an event member or an outside name.
 * onViewCreated loads the event and its members through the presenter and picks the working
 * currency. initView wires the two money inputs and the radio buttons, and initData fills the form
 * with defaults or with the stored transaction. On save, beforeAction copies the form into the
 * shared entity, canSave validates it, and saveData resolves or creates the member before handing
 * off to presenter.linkMember. The presenter answers through onSuccess, onFailed and the
 * exchange-rate callbacks, and these methods share entity, event, members, currencyCode,
 * transactionDate and dateTimeDialog.
 */
package v2.mvp.ui.tripevent.record.sponsor;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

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

import unnamed.BaseMvpFragment;
import unnamed.OnSuccessActionListener;
import unnamed.SponsorRecordPresenter;
import unnamed.EventTransactionAddMainFragment;
import unnamed.RecordExpenseTripEventFragment;
import unnamed.TransactionFormHolder;
import unnamed.RecordIncomeTripEventFragment;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomEdittext;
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
import vn.com.cyretro.misafinancialbook.R;

/**
 * Màn hình ghi nhận khoản đóng gop
 *
 */
public class SponsorRecordFragment extends BaseMvpFragment<EventTransaction, SponsorRecordPresenter> implements OnSuccessActionListener, View.OnClickListener, CustomEditTextMoneyV2.AmountChangeListener {

    public Unbinder unbinder;
    @BindView(R.id.viewEditTextMoney)
    public CustomEditTextMoneyV2 viewEditTextMoney;
    @BindView(R.id.btnCurrency)
    public CustomTextView btnCurrency;
    @BindView(R.id.imageView)
    public ImageView imageView;
    @BindView(R.id.llAmount)
    public LinearLayout llAmount;
    @BindView(R.id.radio_member_sponsor)
    public RadioButton radioMemberSponsor;
    @BindView(R.id.auto_complete_sponsor_internal)
    public MISAAutoCompleteTextView autoCompleteSponsorInternal;
    @BindView(R.id.radio_sponsor_other)
    public RadioButton radioSponsorOther;
    @BindView(R.id.edt_name_external_sponsor)
    public CustomEdittext edtNameExternalSponsor;
    @BindView(R.id.tvRecordDate)
    public CustomTextView tvRecordDate;
    @BindView(R.id.tvRecordTime)
    public CustomTextView tvRecordTime;
    @BindView(R.id.ln_date_time)
    public LinearLayout lnSelectDateTime;
    @BindView(R.id.cvDescription)
    public CustomViewInputEditTextDetail cvDescription;
    @BindView(R.id.cvCurencyType)
    public CustomViewInputDetail cvCurencyType;
    @BindView(R.id.ln_bottom)
    public LinearLayout lnbottom;
    @BindView(R.id.btnSaveBottom)
    public CustomButtonV2 btnSaveBottom;
    @BindView(R.id.btnDelete)
    public CustomButtonV2 btnDelete;
    @BindView(R.id.tvCurrencyRate)
    public CustomTextView tvCurrencyRate;
    @BindView(R.id.tvExchangeRate)
    public CustomTextView tvExchangeRate;
    /**
     * Second money input, set to type 1 in initView; when the transaction currency differs from
     * the event currency, beforeAction saves its value as the OC amount.
     */
    @BindView(R.id.tvExchangeRateValue)
    public CustomEditTextMoneyV2 tvExchangeRateValue;
    @BindView(R.id.llCurrencyRate)
    public LinearLayout llCurrencyRate;
    @BindView(R.id.rlExchangeRate)
    public RelativeLayout rlExchangeRate;
    @BindView(R.id.scrollMain)
    public MISANonFoucsingScrollView scrollMain;
    @BindView(R.id.tvAmount)
    public CustomTextView tvAmount;
    @BindView(R.id.ln_shareInfor)
    public LinearLayout lnShareInfor;

    /**
     * Loaded in onViewCreated only when the entity carries an event id; many methods dereference
     * it without a null check, so a missing event surfaces as an exception in their catch blocks.
     */
    public Event event;

    /**
     * Mirrors the last date written by setDateToForm; beforeAction copies it back into the entity.
     */
    public Date transactionDate;

    /**
     * Working transaction currency: set in onViewCreated, replaced in onActivityResult, and
     * written to the entity in beforeAction.
     */
    public String currencyCode;

    /**
     * Danh sach thanh vien
     */
    public List<Member> members;

    /**
     * One picker instance that selectDate and selectTime reuse in different modes;
     * setDefaultTimeDialog replaces it.
     */
    public SwitchDateTimeDialogFragment dateTimeDialog;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sponsor_record;
    }

    /**
     * Fills the form from an existing transaction. The sponsor kind is chosen by memberName: a
     * non-empty name checks the member radio and shows the autocomplete, otherwise sponsorOther
     * goes into the external field. For example, memberName "" with sponsorOther "Company X"
     * checks the other radio and shows the text field.
     */
    public final void setData2UI() {
        try {
            if (getEntity() != null) {
                viewEditTextMoney.setValue(getEntity().getAmount());
                btnCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), getEntity().getCurrencyCode()));
                cvCurencyType.setValue(getEntity().getCurrencyCode());
                CommonUtils.setTextSizeAmount(getActivity(), viewEditTextMoney);
                // The picker is rebuilt with the stored date so it opens on that value rather than
                // on the current time.
                setDefaultTimeDialog(getEntity().getTransactionDate());
                setDateToForm(getEntity().getTransactionDate());
                cvDescription.setValue(getEntity().getDescription());
                if (!CommonUtils.isNullOrEmpty(getEntity().getMemberName())) {
                    autoCompleteSponsorInternal.setText(getEntity().getMemberName());
                    radioMemberSponsor.setChecked(true);
                    radioSponsorOther.setChecked(false);
                } else {
                    edtNameExternalSponsor.setText(getEntity().getSponsorOther());
                    radioMemberSponsor.setChecked(false);
                    radioSponsorOther.setChecked(true);
                }
                // Visibility follows the radio state set just above, so only the matching sponsor
                // input is shown.
                if (radioMemberSponsor.isChecked()) {
                    edtNameExternalSponsor.setVisibility(View.GONE);
                    autoCompleteSponsorInternal.setVisibility(View.VISIBLE);
                } else {
                    edtNameExternalSponsor.setVisibility(View.VISIBLE);
                    autoCompleteSponsorInternal.setVisibility(View.GONE);
                }
                tvRecordTime.setText(CommonUtils
                        .convertDateToString("HH:mm", getEntity().getTransactionDate(), Locale.ENGLISH));
                tvRecordDate.setText(CommonUtils.formatDateLabel(getActivity(), getEntity().getTransactionDate()));
                // Needs event to be loaded already; the currency comparison is against the event
                // currency.
                setExchangeRateVisibility(event.getCurrencyCode(), getEntity().getCurrencyCode());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordIncomeTripEventFragment setDataToUI");
        }
    }

    /**
     * Used for new entries that have no date yet; form labels, entity and picker all get the same
     * current instant.
     */
    public final void setDefaultTime() {
        try {
            Date date = Calendar.getInstance().getTime();
            setDateToForm(date);
            setDefaultTimeDialog(date);
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordIncomeTripEventFragment setDefaultTime");
        }
    }

    @Override
    public void onAmountChanged(double amount, CustomEditTextMoneyV2 customEditTextMoney) {
        try {
            presenter.submitTransaction(new TransactionFormHolder(amount, customEditTextMoney, entity, viewEditTextMoney.getAmontValue(), tvExchangeRateValue.getAmontValue(), event));
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment changeData_Complated");
        }
    }

    /**
     * Opens the currency picker with the current code under "KEY_CURRENCY"; request code 101 must
     * match the check in onActivityResult.
     */
    public void selectCUrrency() {
        try {
            Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
            intent.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            CommonUtils.logException(e, "AddEventTripFragment clickSelectCurrency");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 101 is handled; a cancelled picker leaves the currency
        // unchanged.
        if (resultCode == Activity.RESULT_OK && requestCode == 101) {
            try {
                // The picker returns an ExchangeRate under "ExchangeRateContent"; its main
                // currency becomes the transaction currency in the button, the detail row, the
                // currencyCode field and the entity.
                ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                btnCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), exchangeRate.getMainCurrency()));
                cvCurencyType.setValue(exchangeRate.getMainCurrency());
                currencyCode = exchangeRate.getMainCurrency();
                entity.setCurrencyCode(currencyCode);
                // Re-evaluated after every change, so picking the event's own currency hides the
                // rate row again.
                setExchangeRateVisibility(event.getCurrencyCode(), currencyCode);

            } catch (Exception e) {
                CommonUtils.logException(e, "SponsorRecordFragment onActivityResult");
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        try {
            // Event and members are loaded only when the entity has an event id; without one,
            // event stays null and the next dereference falls into the catch.
            if (!CommonUtils.isNullOrEmpty(entity.getEventID())) {
                event = presenter.getEvent(entity.getEventID());
                members = presenter.getMembers(entity.getEventID());
            }
            initAutoComplete();
            // New entries start in the event currency.
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                entity.setCurrencyCode(event.getCurrencyCode());
            }
            // Falls back to the event currency when the entity has none, so currencyCode is set
            // before setTextButton and any later save.
            if (CommonUtils.isNullOrEmpty(getEntity().getCurrencyCode())) {
                currencyCode = event.getCurrencyCode();
            } else {
                currencyCode = getEntity().getCurrencyCode();
            }
            setTextButton();
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onViewCreated");
        }
    }

    @Override
    public void initView(View view) {
        try {
            // The main amount is type 0 and the exchanged value is type 1; both share the scroll
            // view and report to onAmountChanged.
            viewEditTextMoney.setScrollView(scrollMain);
            viewEditTextMoney.amountChangeListener = this;
            viewEditTextMoney.setType(0);
            tvExchangeRateValue.amountChangeListener = this;
            tvExchangeRateValue.setType(1);
            tvExchangeRateValue.setScrollView(scrollMain);
            setListener();
            radioMemberSponsor.setOnClickListener(view1 -> onMemberSponsorClick(view1));
            radioSponsorOther.setOnClickListener(view12 -> onOtherSponsorClick(view12));
            autoCompleteSponsorInternal.getAutoCompleteTextView().setInputType(InputType.TYPE_TEXT_FLAG_CAP_WORDS);
            // The share row only makes sense for a saved transaction, so it is shown only in edit
            // mode. Add mode assigns an id here, and saveData assigns another one when saving.
            if (editMode == CommonEnum.AddEditMode.Edit) {
                lnShareInfor.setVisibility(View.VISIBLE);
            }else{
                lnShareInfor.setVisibility(View.GONE);
                entity.setTransactionID(UUID.randomUUID().toString());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment initView");
        }
    }

    @Override
    public void initData() {
        // setDefaultUI clears the form first. A transaction date on the entity marks an existing
        // record, so setData2UI overwrites the defaults; otherwise the current time is used.
        try {
            setDefaultUI();
            if (getEntity().getTransactionDate() != null) {
                setData2UI();
            } else {
                setDefaultTime();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment fillDataToForm");
        }
    }

    @Override
    public void onClick(View v) {
        try {

            // Dispatches by view id; the currency row and the currency button both open the
            // currency picker.
            switch (v.getId()) {
                case R.id.ln_share_infor:
                    shareTransaction();
                    break;
                case R.id.tv_record_date:
                    selectDate();
                    break;
                case R.id.tv_record_time:
                    selectTime();
                    break;
                case R.id.cv_curency_type:
                case R.id.btnCurrency:
                    selectCUrrency();
                    break;

            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onClick");
        }
    }

    @Override
    public SponsorRecordPresenter createPresenter() {
        return new SponsorRecordPresenter(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The base class inflates the layout, and binding happens afterwards so the @BindView
        // fields resolve against that root.
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinding after super clears the view references so they are not kept past the view's
        // lifetime.
        unbinder.unbind();
    }

    @Override
    public String getScreenName() {
        return null;
    }


    public void setScrollMain(MISANonFoucsingScrollView scrollMain) {
        this.scrollMain = scrollMain;
    }

    //khoi tao dialog chon ngay gio
    public final SwitchDateTimeDialogFragment setDefaultTimeDialog(Date mDate) {
        // A null date becomes the current time. Each call builds a new dialog whose callback goes
        // through onDateTimeSet, and null is returned only when construction throws.
        try {
            if (mDate == null) {
                mDate = new Date();
            }
            dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(getActivity(), getString(R.string.button_title_save), getString(R.string.text_cancel), getString(R.string.text_set), mDate, (date, locale) -> onDateTimeSet(date, locale));
            return dateTimeDialog;

        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment createDateTimeDialog");
        }
        return null;
    }

    /**
     * Picker callback: the locale is ignored and the chosen date goes to the labels, the entity
     * and transactionDate together.
     */
    private void onDateTimeSet(Date date, Locale locale) {
        try {
            setDateToForm(date);
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment onSaveClickListener");
        }
    }

    @Override
    public void onSave() {
        // Save and delete both go through saveData; the delete flag itself is set in
        // onDeleteConfirmed.
        saveData();
    }

    @Override
    public void onDelete() {
        saveData();
    }

    /**
     * Registers this fragment as the click handler for the date label, time label, currency row
     * and share row.
     */
    public final void setListener() {
        try {
            tvRecordDate.setOnClickListener(this);
            tvRecordTime.setOnClickListener(this);
            cvCurencyType.setOnClickListener(this);
            lnShareInfor.setOnClickListener(this);
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment setListener");
        }
    }

    public final void selectDate() {
        try {
            // Focus is cleared before the dialog opens.
            this.clearFocusView();
            // The isAdded check stops a second show of the same dialog instance, for example on a
            // quick double tap.
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setDateMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment selectedDate");
        }
    }

    public final void selectTime() {
        try {
            this.clearFocusView();

            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setTimeMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
                // Runs the pending show transaction at once so the dialog is attached before
                // updateTimeView acts on it.
                getChildFragmentManager().executePendingTransactions();
                dateTimeDialog.updateTimeView();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "TransactionExpenseFragment selectedTime");
        }

    }

    /**
     * Keeps the labels, entity.transactionDate and the transactionDate field in step; a null date
     * becomes now. For example, 14:05 is shown as "14:05" with the HH:mm English pattern.
     */
    public void setDateToForm(Date date) {
        try {
            if (date == null) {
                date = new Date();
            }
            tvRecordTime.setText(CommonUtils
                    .convertDateToString("HH:mm", date, Locale.ENGLISH));
            tvRecordDate.setText(CommonUtils.formatDateLabel(getActivity(), date));
            entity.setTransactionDate(date);
            transactionDate = date;
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment setSpecialDateToForm");
        }
    }

    @Override
    public void onSuccess() {
        // The toast text depends on whether the entity was marked DELETED; both branches go back.
        // Sync and the two EventBus posts then run so other screens can refresh.
        try {

            if (entity.getEditMode() == CommonEnum.EditMode.DELETED) {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.toast_delete_sponsor_trip_event_success));
                onBack();
            } else {
                CommonUtils.showToastSuccess(getActivity(), getString(R.string.toast_add_sponsor_trip_event_success));
                onBack();
            }
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.ShoppingFilter.All.getValue(), true);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
            EventBus.getDefault().post(new RecordExpenseTripEventFragment.SaveCompletedEvent());
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onRecordSponsoredSuccess");
        }
    }


    @Override
    public void onFailed() {
        // The error text is chosen by the entity edit mode: ADD, then EDIT, and any other mode
        // gets the delete message.
        try {
            if (entity.getEditMode() == CommonEnum.EditMode.ADD) {
                CommonUtils.showToastError(getActivity(), getString(R.string.error_add_sponsor_trip_event));
            } else if (entity.getEditMode() == CommonEnum.EditMode.EDIT) {
                CommonUtils.showToastError(getActivity(), getString(R.string.error_edit_sponsor_trip_event));
            } else {
                CommonUtils.showToastError(getActivity(), getString(R.string.error_delete_sponsor_trip_event));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onRecordSponsoredFailed");
        }
    }


    public final void setTextButton() {
        // Add mode labels the bottom button as add, and every other mode labels it as save.
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                btnSaveBottom.setText(getResources().getString(R.string.tab_add_event));
            } else {
                btnSaveBottom.setText(getResources().getString(R.string.button_title_save));
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment setTextButton");
        }
    }

    public final void shareTransaction() {
        // beforeAction runs first so the shared transaction holds the current form values.
        try {
            this.beforeAction();
            EventTransactionAddMainFragment.shareTransaction(getActivity(), entity, event, null);

        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment shareTransaction");
        }
    }

    public final void calculateExchangeRate(boolean isUpdateRateValue, double amount, EventTransaction transaction) {
        // Delegates to the presenter with the event, whose currency is the conversion target;
        // isUpdateRateValue is passed through unchanged.
        presenter.fetchExchangeRate(isUpdateRateValue, amount, transaction, event);
    }


    @Override
    public void changeData_Complated(String mMoneyCurrency, double exchangeRate) {

        // Presenter callback: the currency label changes only for a non-empty string, and the
        // formatted rate is written straight into the exchange input's text.
        try {
            if (!CommonUtils.isNullOrEmpty(mMoneyCurrency)) {
                tvCurrencyRate.setText(mMoneyCurrency);
            }
            tvExchangeRateValue.editTextAmount.setText(CommonUtils.formatCurrency(exchangeRate));

        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment OnUpdateExchangeRateAndCalculateApproxinmate");
        }
    }

    @Override
    public void onUpdateExchangeRateHint(String mInTransactionCurrency) {
        // Presenter callback that replaces the rate label with the given transaction currency
        // text.
        try {
            tvCurrencyRate.setText(mInTransactionCurrency);
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onUpdateExchangeRateHint");
        }
    }

    public final void setExchangeRateVisibility(String eventCurrencyCode, String transactionCurrencyCode) {
        // Hides the rate row when the transaction currency is empty or equals the event currency
        // ignoring case (for example "usd" against "USD"). Otherwise it asks the presenter for a
        // rate using the current amount and shows the row. A null event currency throws into the
        // catch.
        try {
            if (CommonUtils.isNullOrEmpty(transactionCurrencyCode)) {
                rlExchangeRate.setVisibility(View.GONE);
            } else {
                if (eventCurrencyCode.equalsIgnoreCase(transactionCurrencyCode)) {
                    rlExchangeRate.setVisibility(View.GONE);
                } else {
                    this.calculateExchangeRate(false, viewEditTextMoney.getAmontValue(), getEntity());
                    rlExchangeRate.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment showExchangeRate");
        }
    }

    /**
     * hien thi menu chon member
     */
    public final void initAdapterMember() {
        // Entries with null or empty names are skipped so blank members never appear in the
        // dropdown. Picking an entry calls onMemberSelected, and a null members list throws into
        // the catch.
        try {
            List<Member> memberChoseLst = new ArrayList<>();
            for (Member member : members) {
                if (CommonUtils.isNullOrEmpty(member.getName()) || member.getName().equalsIgnoreCase("")) {
                    continue;
                }
                memberChoseLst.add(member);
            }
            MemberAdapter mChooseParticipationAdapter = new MemberAdapter(getContext(), R.layout.item_add_paticipation, memberChoseLst);
            mChooseParticipationAdapter.setOnMemberClickListener(member -> onMemberSelected(member));
            autoCompleteSponsorInternal.setActivity(getActivity());
            autoCompleteSponsorInternal.setAdapter(mChooseParticipationAdapter);

        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment initAdapterMember");
        }
    }

    /**
     * khoi tao autoComplete
     */
    public final void initAutoComplete() {
        try {

            initAdapterMember();
            // A tap on the dropdown rebuilds the adapter first, then posts showDropdown to the
            // view's queue so the list opens after the new adapter is set.
            autoCompleteSponsorInternal.setOnClickListener(new MISAAutoCompleteTextView.Listener() {

                @Override
                public void onDropdownClicked() {
                    try {
                        SponsorRecordFragment.reloadMemberAdapter(SponsorRecordFragment.this);
                        autoCompleteSponsorInternal.post(() -> {
                            showDropdownDelayed();
                        });
                    } catch (Exception e) {
                        CommonUtils.logStcException(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                private void showDropdownDelayed() {
                    try {
                        autoCompleteSponsorInternal.showDropdown();
                    } catch (Exception e) {
                        CommonUtils.logException(e, "");
                    }
                }
            });
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment initAutoComplete");
        }
    }

    private void onMemberSelected(Member member) {
        // Writes the chosen member's id and name to the entity right away, so an exact pick does
        // not wait for saveData's name lookup.
        try {
            autoCompleteSponsorInternal.setText(member.getName());
            autoCompleteSponsorInternal.dismissDropdown();
            entity.setMemberID(member.getMemberID());
            entity.setMemberName(member.getName());
        } catch (Exception e) {
            CommonUtils.logException(e, "");
        }
    }

    /**
     * Xu ly chon member dong gop
     *
     * @param view
     */
    private void onMemberSponsorClick(View view) {
        // Only swaps the visible input and focuses it; the entity's sponsor fields change later in
        // beforeAction.
        try {
            this.edtNameExternalSponsor.setVisibility(View.GONE);
            this.autoCompleteSponsorInternal.setVisibility(View.VISIBLE);
            this.autoCompleteSponsorInternal.getAutoCompleteTextView().requestFocus();
            CommonUtils.showKeyboard(getActivity(), autoCompleteSponsorInternal.getAutoCompleteTextView());
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onClick");
        }
    }


    /**
     * load lai adapter member
     */
    public static void reloadMemberAdapter(SponsorRecordFragment fragment) {
        // Rebuilds the adapter from the current members list, so members found or added since the
        // last build are included.
        fragment.initAdapterMember();
    }

    /**
     * Xu ly khi chon nguoi dong gop ngoai
     *
     * @param view view
     */
    private void onOtherSponsorClick(View view) {
        // Mirror of the member radio handler: shows the external name field, focuses it and opens
        // the keyboard.
        try {
            this.edtNameExternalSponsor.setVisibility(View.VISIBLE);
            this.autoCompleteSponsorInternal.setVisibility(View.GONE);
            this.edtNameExternalSponsor.requestFocus();
            CommonUtils.showKeyboardEditText(getActivity(), edtNameExternalSponsor);
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onClick");
        }
    }

    /**
     * param them moi 1 member
     *
     * @param eventID   event id
     * @param namMember ten member
     * @return doi tuong member
     */
    public final Member createMember(String eventID, String namMember) {
        // New members get a random UUID, ADD mode, notDivision true and the given event id.
        Member member = new Member();
        member.setMemberID(UUID.randomUUID().toString());
        member.setEditMode(CommonEnum.EditMode.ADD);
        member.setName(namMember);
        member.setEventID(eventID);
        member.setNotDivision(true);
        return member;
    }

    /**
     * ktra xem co ten moi nhap co ton tai trong member hay khong
     *
     * @param members          cac member hien co trong chuyen di
     * @param mAutocompleteStr ten member nhap
     * @return member tim thay, null neu khong co
     */
    public final Member findMember(List<Member> members, String mAutocompleteStr) {
        // The match is by name, ignoring case, and the first match wins, so typing "an" finds
        // "An". The matched member is changed before it is returned (notDivision true, EDIT mode).
        // Null input or no match returns null.
        for (Member role :
                members) {
            if (role.getName() != null && mAutocompleteStr != null
                    && mAutocompleteStr.equalsIgnoreCase(role.getName())) {
                role.setNotDivision(true);
                role.setEditMode(CommonEnum.EditMode.EDIT);
                return role;
            }
        }
        return null;
    }

    @Override
    public boolean canSave() {
        // Checks run in order and stop at the first failure: amount above 0, the amount length
        // limit, then a member name when the member radio is checked. An empty external sponsor
        // name is not rejected.
        if (viewEditTextMoney.getAmontValue() <= 0) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.error_input_value_than_0_trip_event));
            return false;
        }
        if (!viewEditTextMoney.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
            viewEditTextMoney.requestFocus();
            return false;
        }
        if (radioMemberSponsor.isChecked() && CommonUtils.isNullOrEmpty(autoCompleteSponsorInternal.getText())) {
            CommonUtils.showWarningDialog(getActivity(), getString(R.string.input_member_sponsor));
            autoCompleteSponsorInternal.getAutoCompleteTextView().requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void onDeleteConfirmed() {
        // Marks the entity DELETED and hands it to linkMember with no member, then posts a change
        // message for the event.
        try {
            entity.setEditMode(CommonEnum.EditMode.DELETED);
            presenter.linkMember(entity, null);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment executeDelete");
        }
    }

    public final void setDefaultUI() {
        // Resets to a blank entry: zero amount with the caret at the end, empty names and
        // description, and currency labels taken from currencyCode.
        try {
            viewEditTextMoney.setValue(0.0);
            viewEditTextMoney.editTextAmount.setSelection(viewEditTextMoney.editTextAmount.getText().length());
            autoCompleteSponsorInternal.setText("");
            edtNameExternalSponsor.setText("");
            cvDescription.setValue("");
            btnCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), currencyCode));
            cvCurencyType.setValue(currencyCode);
            if (radioMemberSponsor.isChecked()) {
                edtNameExternalSponsor.setVisibility(View.GONE);
                autoCompleteSponsorInternal.setVisibility(View.VISIBLE);
            } else {
                edtNameExternalSponsor.setVisibility(View.VISIBLE);
                autoCompleteSponsorInternal.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordIncomeTripEventFragment setDefaultUI");
        }


    }

    @Override
    public void beforeAction() {
        // getEntity() returns the same object, so every setter updates the shared entity. The
        // member branch clears sponsorOther, and the other branch clears memberName and memberID.
        // Edit mode is always set to ADD here, and saveData switches it to EDIT for edits.
        EventTransaction transaction = getEntity();
        transaction.setEventID(getEntity().getEventID());
        transaction.setAmount(viewEditTextMoney.getAmontValue());
        transaction.setTransactionType(CommonEnum.TransactionType.SPONSOR.getValue());
        transaction.setDescription(cvDescription.getValue());
        transaction.setIsDivide(false);
        transaction.setCurrencyCode(currencyCode);
        transaction.setTransactionDate(transactionDate);
        if (radioMemberSponsor.isChecked()) {
            transaction.setMemberName(autoCompleteSponsorInternal.getText().trim());
            transaction.setSponsorOther("");
        } else if (radioSponsorOther.isChecked()) {
            transaction.setSponsorOther(edtNameExternalSponsor.getText().toString().trim());
            transaction.setMemberName("");
            transaction.setMemberID("");
        }
        transaction.setEditMode(CommonEnum.EditMode.ADD);
        // The OC amount is the main amount when the currencies match and the second input's value
        // when they differ. For example, with amount 10 and the second input at 230000, a
        // differing currency saves 230000.
        if (event.getCurrencyCode().equalsIgnoreCase(getEntity().getCurrencyCode())) {
            transaction.setOCAmount(viewEditTextMoney.getAmontValue());
        } else {
            transaction.setOCAmount(tvExchangeRateValue.getAmontValue());
        }


    }

    public final void saveData() {

        // Edit mode sets EDIT; otherwise a fresh transaction id is assigned. A member typed by
        // name is looked up first; if none is found, the member cap is checked (memberCount 5 with
        // 5 members already blocks the save with a warning) before a new member is created. An
        // empty member name sends nothing to the presenter.
        try {
            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                entity.setEditMode(CommonEnum.EditMode.EDIT);
            } else {
                //set ma giao dich
                entity.setTransactionID(UUID.randomUUID().toString());
            }
            if (radioMemberSponsor.isChecked()) {
                String mAutoCompleteTxt = autoCompleteSponsorInternal.getText().trim();
                if (!CommonUtils.isNullOrEmpty(mAutoCompleteTxt)) {
                    Member member = findMember(members, mAutoCompleteTxt);
                    if (member != null) {
                        entity.setMemberID(member.getMemberID());
                        presenter.linkMember(entity, member);
                    } else {
                        if (event.getMemberCount() <= members.size()) {
                            CommonUtils.showWarningDialog(getActivity(), getString(R.string.error_member_count));
                            autoCompleteSponsorInternal.getAutoCompleteTextView().requestFocus();
                            CommonUtils.showKeyboard(getActivity(), autoCompleteSponsorInternal.getAutoCompleteTextView());
                            return;
                        }
                        member = createMember(event.getEventID(), mAutoCompleteTxt);
                        if (member != null) {
                            entity.setMemberID(member.getMemberID());
                            presenter.linkMember(entity, member);
                        }
                    }
                }
            } else if (radioSponsorOther.isChecked()) {
                // External sponsors pass no member to linkMember.
                presenter.linkMember(entity, null);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment saveData");
        }
    }

    private void onSaveClick(View view) {
        // The view is disabled first to guard against repeated taps. beforeAction runs before
        // canSave, so the entity matches the form even when validation fails.
        try {
            CommonUtils.disableViewAfterDelay(view);
            this.beforeAction();
            if (canSave()) {
                onSave();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "SponsorRecordFragment onClick");
        }
    }

    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        // The toolbar's right button is this screen's save trigger.
        toolbar.setOnclickRightButton(view -> onSaveClick(view));
    }

    @Override
    public String getDialogTitle() {
        // Title used for the delete confirmation dialog.
        return getResources().getString(R.string.title_dialog_warning_delete);
    }
}
