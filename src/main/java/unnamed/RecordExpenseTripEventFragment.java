/*
 * Drives the form that records or edits one trip-event expense and its split among members. On
 * save, beforeAction copies the form into the entity, canSave checks amount and description, and
 * saveTransaction builds the child list from originalTransactions plus memberTransactions before
 * passing parent, members and children to the presenter. The presenter reports back through
 * onSaveSuccess, onSaveFailure, showRateMessage and showConvertedAmount. The fields event,
 * currencyCode, transactionDate and the two transaction lists carry the state shared by these
 * steps. initView loads the stored children and the currency, initData fills the form, and the
 * advance screen returns new splits through applyMembers.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.Editable;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.SynchronizeDataController;
import com.cyretro.finance.model.ExchangeRate;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.AttachImageViewOnFragment;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.CustomViewInputDetail;
import v2.mvp.customview.MISAAutoCompleteTextView;
import v2.mvp.customview.MISANonFoucsingScrollView;
import mvp.customview.time.SwitchDateTimeDialogFragment;
import v2.mvp.ui.eventtrip.addeventtrip.Advanced.AdvancedFragment;
import v2.mvp.ui.selectcurrency.SelectCurrencyActivity;
import org.greenrobot.eventbus.EventBus;

public class RecordExpenseTripEventFragment extends BaseMvpFragment<EventTransaction, TripTransactionPresenter> implements IRecordView, View.OnClickListener, AttachImageViewOnFragment.ChooseImageListener, CustomEditTextMoneyV2.AmountChangeListener {

    public View.OnClickListener rightButtonListener;
    public AttachImageViewOnFragment attachImageView;
    public MISAAutoCompleteTextView descriptionInput;
    public CustomEditTextMoneyV2 amountInput, exchangeAmountInput;
    public CustomTextView textTime, textDate, textMembers, textCurrency, textEventCurrency, textExchangeRate;
    public RelativeLayout layoutExchangeRate;
    public SwitchDateTimeDialogFragment dateTimeDialog;
    public CustomViewInputDetail currencySelector;
    public Date transactionDate;
    /**
     * Currency of this expense. initView takes it from the entity or, when that is empty, from the
     * event, and a currency picked in the selector replaces it. resetForm, beforeAction,
     * buildTransactionList and showMemberSummary all read it.
     */
    public String currencyCode;
    /**
     * Per-member rows to save and summarise. They start as the same objects as
     * originalTransactions and are replaced by fresh rows when the advance screen saves.
     */
    public List<EventTransaction> memberTransactions = new ArrayList<>();
    /**
     * Children already stored under this expense, loaded in initView by the parent's transaction
     * ID. buildTransactionList puts them first in every list it returns.
     */
    public List<EventTransaction> originalTransactions;
    /**
     * Trip event of this expense. Many methods dereference it without a null check, so it must be
     * loaded before they run.
     */
    public Event event;
    /**
     * Lưu trữ ng pmemebr tham gia
     */
    public List<Member> members = new ArrayList<>();
    public CustomButtonV2 saveButton;

    public MISANonFoucsingScrollView scrollView;
    public EventTransaction transactionItem;
    public boolean isDraft;
    public boolean isSaveEnabled;

    public RecordExpenseTripEventFragment() {
        // Toolbar right-button handler, attached in setupToolbar.
        rightButtonListener = this::onSaveClicked;
    }

    private void onSaveClicked(View view) {
        try {
            CommonUtils.disableViewAfterDelay(view);

            // beforeAction runs first so the entity holds the current amount, date and currency
            // when onSave builds the list. canSave then stops with a warning on bad input. Any
            // exception is only logged.
            beforeAction();
            if (canSave()) {
                onSave();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordExpenseTripEventFragment onClick");
        }
    }

    private void setDescriptionText(String description) {
        try {
            descriptionInput.setText(description);
            // Puts the caret after the inserted suggestion.
            descriptionInput.setSelection(descriptionInput.getText().length());
        } catch (Exception e) {
            CommonUtils.logException(e, "");
        }
    }

    /**
     * Empty marker posted on EventBus after a successful save.
     */
    public static class SaveCompletedEvent {
    }

    /**
     * Factory that attaches the transaction and add/edit mode through bindArguments.
     */
    public static RecordExpenseTripEventFragment newInstance(EventTransaction transactionItem, CommonEnum.AddEditMode addEditMode) {
        RecordExpenseTripEventFragment fragment = new RecordExpenseTripEventFragment();
        fragment.bindArguments(transactionItem, addEditMode);
        return fragment;
    }

    @Override
    public void onSaveSuccess() {
        try {
            // ADD and EDIT show the same message and leave the screen, while any other mode shows
            // a different message and stays. After that, a data sync starts and two EventBus
            // messages announce that the event changed and the save finished.
            if (getEntity().getEditMode() == CommonEnum.EditMode.ADD) {
                CommonUtils.showToastSuccess(getActivity(), getString(2131886851));
                onBack();

            } else if (getEntity().getEditMode() == CommonEnum.EditMode.EDIT) {
                CommonUtils.showToastSuccess(getActivity(), getString(2131886851));
                onBack();
            } else {
                CommonUtils.showToastSuccess(getActivity(), getString(2131887343));
            }
            SynchronizeDataController.getInstance(getContext()).executeSyncData(false, CommonEnum.AccountFilter.All.getValue(), true);
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
            EventBus.getDefault().post(new SaveCompletedEvent());
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordExpenseTripEventFragment recordExpenseSuccess");
        }
    }

    @Override
    public void onSaveFailure() {
        try {
            // Only shows an error toast, and the form keeps its values.
            CommonUtils.showToastError(getActivity(), getString(2131887508));
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordExpenseTripEventFragment recordExpenseFailed");
        }
    }

    private void applyMembers(List<EventTransaction> actualEventTransactions, List<Member> mMembers) {
        try {
            // Old children are marked DELETED before the list is replaced, so the next save still
            // carries them, with DELETED mode, ahead of the new rows.
            if (originalTransactions != null && originalTransactions.size() > 0) {
                markItemsDeleted();
            }
            memberTransactions = actualEventTransactions;
            members = mMembers;
            applyMemberSummary();
            // The amount is filled from the split only while it is zero or below. For example,
            // amount 0 with rows of 30 and 70 becomes 100, while an entered 120 is kept.
            if (amountInput.getAmontValue() <= 0)
                amountInput.setValue(CommonUtils.sumTransactionAmounts(memberTransactions));
        } catch (Exception ex) {
            CommonUtils.logStcException(ex);
        }

    }

    /**
     * Khởi tạo adapter member cho thêm nhanh
     */
    public final void initMemberAdapter() {
        try {
            // Suggestions come from a fixed string-array resource, not from stored data.
            String[] templateMembers = getResources().getStringArray(2130903052);

            ArrayList<String> participants = new ArrayList<>(Arrays.asList(templateMembers));

            MemberNameAdapter adapter = new MemberNameAdapter(getContext(), participants);
            // Picking a suggestion writes it into the description through setDescriptionText.
            adapter.setOnItemClickListener(this::setDescriptionText);


            // The view receives the activity before the adapter is set.
            descriptionInput.setActivity(getActivity());
            descriptionInput.setAdapter(adapter);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment initAdapterMember");
        }
    }

    /**
     * khởi tạo sự kiện list mẫu
     */
    public final void initAutoComplete() {
        try {
            initMemberAdapter();
            descriptionInput.setOnClickListener(new MISAAutoCompleteTextView.Listener() {
                @Override
                public void onDropdownClicked() {
                    try {

                        // The adapter is rebuilt on every dropdown click. Showing the list is
                        // posted to the view's queue so it runs after the new adapter is in place.
                        initMemberAdapter();
                        /**sau khi có data cần refresh auto complepte text view*/
                        getAutoCompleteView(RecordExpenseTripEventFragment.this).post(() -> {
                            refreshSuggestions();

                        });
                    } catch (Exception ex) {
                        CommonUtils.logStcException(ex);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                private void refreshSuggestions() {
                    try {
                        getAutoCompleteView(RecordExpenseTripEventFragment.this).showDropdown();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment initAutoComplete");

        }
    }

    /**
     * Tạo danh sách giao dich con + mới
     * + cũ để lưu xuống database
     *
     * @return danh sách đc tạo
     */
    public final List<EventTransaction> buildTransactionList(EventTransaction mParentTransaction) {
        // The list holds old children first, then the current member rows. A null parent skips the
        // member rows, leaving only the old children.
        List<EventTransaction> transactionList = new ArrayList<>();
        if (originalTransactions != null) {
            transactionList.addAll(originalTransactions);
        }
        if (memberTransactions != null && mParentTransaction != null) {
            // Ratio of the event-currency amount to the transaction amount, taken from the parent.
            // For example, OCAmount 2,300,000 over amount 100 gives 23,000. On the save path
            // canSave keeps the amount above zero.
            double eventExchangeRate = mParentTransaction.getOCAmount() / mParentTransaction.getAmount();
            for (EventTransaction transaction : memberTransactions) {
                // Each member row is changed in place. It is linked to the parent and takes the
                // form's event, description, date and currency, so these fields follow the form on
                // every build.
                transaction.setOriginalRelationID(mParentTransaction.getTransactionID());
                transaction.setEventID(event.getEventID());
                transaction.setDescription(descriptionInput.getText());
                transaction.setTransactionDate(transactionDate);
                transaction.setCurrencyCode(currencyCode);
                // Split children become INCOME rows and the rest become SPONSOR rows. The parent
                // itself is always written as EXPENSE by beforeAction.
                if (transaction.getIsDivide()) {
                    transaction.setTransactionType(CommonEnum.TransactionType.INCOME.getValue());
                } else {
                    transaction.setTransactionType(CommonEnum.TransactionType.SPONSOR.getValue());
                }

                // With the ratio 23,000, a member amount of 40 becomes 920,000 in the event
                // currency.
                transaction.setOCAmount(transaction.getAmount() * eventExchangeRate);
            }
            transactionList.addAll(memberTransactions);
        }
        return transactionList;
    }

    @Override
    public String getTitle() {
        return getResources().getString(2131888101);
    }

    @Override
    public void setupToolbar(CustomToolbarV2 mCustomToolbar) {
        super.setupToolbar(mCustomToolbar);
        // The toolbar button shares onSaveClicked with the rest of the save path.
        mCustomToolbar.setOnclickRightButton(rightButtonListener);
    }

    /**
     * handler listener của activity lựa chọn đối tượng đi cùng
     */
    public final void applyMemberSummary() {
        try {
            // Shows memberTransactions, the rows the next save will write.
            showMemberSummary(memberTransactions);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment onApplyAdvanceMember");
        }
    }

    public final void showFragment(Fragment fragment) {
        try {
            // The cast fails for any other host activity. The error is only logged and nothing is
            // shown.
            MISAFragmentActivity activity = (MISAFragmentActivity) getActivity();
            activity.putContentToFragment(fragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment putContentToFragment");
        }


    }

    public final void saveTransaction() {
        try {
            // The entity was already filled by beforeAction. Members get the event ID before
            // parent, members and children go to the presenter together.
            List<EventTransaction> transactions = buildTransactionList(getEntity());
            setMemberEventIds(members);
            presenter.addRecordIncome(getEntity(), members, transactions);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment  saveData");
        }


    }

    /**
     * Hiển thị picker chọn ngày
     */
    public final void showDatePicker() {
        try {
            clearFocusView();
            // Date and time share one dialog. The isAdded check keeps a second tap from showing it
            // twice.
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setDateMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectedDate");
        }
    }

    /**
     * Hiển thị picker chọn time
     */
    public final void showTimePicker() {
        try {
            clearFocusView();
            if (!dateTimeDialog.isAdded()) {
                dateTimeDialog.setTimeMode();
                dateTimeDialog.show(getChildFragmentManager(), "TAG_DATETIME_FRAGMENT");
                // Runs the show transaction at once so the dialog is attached before its time view
                // is updated.
                getChildFragmentManager().executePendingTransactions();
                dateTimeDialog.updateTimeView();
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionExpenseFragment selectedTime");
        }

    }

    /**
     * chọn ảnh từ fragment
     *
     * @param imagePath
     */
    @Override
    public void onImageChosen(Bitmap imagePath, int mImageAction) {
        try {
            getEntity().setImageAttachBitmap(imagePath);
            // A cleared image also drops the stored attachment name, so bindTransactionToForm no
            // longer loads it by URL.
            if (imagePath == null) {
                getEntity().setImageAttachName("");
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment onSelectImage");
        }

    }


    /**
     * Đổ dữ liệu lên form
     */
    public final void bindTransactionToForm() {
        try {
            EventTransaction expenseTransaction = getEntity();
            if (expenseTransaction != null) {
                // Both amounts are restored as stored. Later, showExchangeRate shows or hides the
                // rate panel by comparing the event currency with this one.
                amountInput.setValue(expenseTransaction.getAmount());
                exchangeAmountInput.setValue(expenseTransaction.getOCAmount());

                // The dialog starts on the stored date, and setDateTimeDisplay copies that date
                // into transactionDate.
                createDateTimeDialog(expenseTransaction.getTransactionDate());
                setDateTimeDisplay(expenseTransaction.getTransactionDate());
                descriptionInput.setText(expenseTransaction.getDescription());

                textCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), expenseTransaction.getCurrencyCode()));
                currencySelector.setValue(expenseTransaction.getCurrencyCode());

                textTime.setText(CommonUtils.convertDateToString("HH:mm", expenseTransaction.getTransactionDate(), Locale.ENGLISH));
                textDate.setText(CommonUtils.formatDateLabel(getActivity(), expenseTransaction.getTransactionDate()));
                showExchangeRate(event.getCurrencyCode(), getEntity().getCurrencyCode());
                // Binding a stored transaction switches it to EDIT, which onSaveSuccess uses to
                // choose its message.
                expenseTransaction.setEditMode(CommonEnum.EditMode.EDIT);
                // Image sources are tried in order: a stored attachment name loads by URL, then an
                // in-memory bitmap, then the placeholder.
                if (!CommonUtils.isNullOrEmpty(expenseTransaction.getImageAttachName())) {
                    String imagePath = ImageUtils.getImageUrl(expenseTransaction.getImageAttachName(), CommonEnum.ImageSource.ImageAttach.getValue());
                    attachImageView.setImage(imagePath);
                } else {
                    if (expenseTransaction.getImageAttachBitmap() != null) {
                        attachImageView.setImage(expenseTransaction.getImageAttachBitmap());
                    } else {
                        attachImageView.showPlaceholder();
                    }
                }

                // Summarises the stored children. Until applyMembers runs, memberTransactions
                // holds these same rows.
                showMemberSummary(originalTransactions);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment setDataToUI");
        }
    }

    /**
     * lấy thời gian mặc định
     */
    public final void setDefaultTime() {
        try {
            // New expenses default to the current time, which also becomes transactionDate.
            Date defaultTime = Calendar.getInstance().getTime();
            setDateTimeDisplay(defaultTime);
            createDateTimeDialog(defaultTime);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment setDefaultTime");
        }
    }

    public final void resetForm() {
        try {
            amountInput.setValue(0.0);
            // After clearing, the caret is put at the end of each amount field.
            amountInput.editTextAmount.setSelection(amountInput.editTextAmount.getText().length());

            exchangeAmountInput.setValue(0.0);
            exchangeAmountInput.editTextAmount.setSelection(exchangeAmountInput.editTextAmount.getText().length());
            descriptionInput.setText("");
            textMembers.setText("");
            // Currency labels use currencyCode, which initView sets.
            textCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), currencyCode));
            currencySelector.setValue(currencyCode);
            attachImageView.showPlaceholder();
        } catch (Exception e) {
            CommonUtils.logException(e, "RecordIncomeTripEventFragment setDefaultUI");
        }
    }


    @Override
    public void initData() {
        try {

            setSaveButtonText();
            initAutoComplete();
            resetForm();
            // The event is loaded by ID whenever the entity has one, even if initView already
            // loaded it.
            if (!CommonUtils.isNullOrEmpty(getEntity().getEventID())) {
                event = presenter.loadEventById(getEntity().getEventID());
            }
            // A stored transaction date means an existing transaction to show. Without one, the
            // form gets the current time.
            if (getEntity().getTransactionDate() != null) {
                bindTransactionToForm();
            } else {
                setDefaultTime();
            }
            // Needs a loaded event. A null event throws here and the error is only logged.
            textEventCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), event.getCurrencyCode()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment fillDataToForm");
        }

    }

    @Override
    public void beforeAction() {
        try {
            EventTransaction item = getEntity();
            item.setAmount(amountInput.getAmontValue());
            item.setDescription(descriptionInput.getText());
            // Every call sets the parent to EXPENSE with IsDivide true, whatever its stored type.
            item.setTransactionType(CommonEnum.TransactionType.EXPENSE.getValue());
            item.setIsDivide(true);
            item.setCurrencyCode(currencyCode);
            item.setTransactionDate(transactionDate);
            // If the currency matches the event's (case ignored), the typed amount is stored as
            // the event-currency amount. Otherwise the separately entered converted amount is
            // stored.
            if (event.getCurrencyCode().equalsIgnoreCase(getEntity().getCurrencyCode())) {
                item.setOCAmount(amountInput.getAmontValue());
            } else {
                item.setOCAmount(exchangeAmountInput.getAmontValue());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment getDataToItemFromView");
        }
    }

    /**
     * View cho trip
     *
     * @param view
     */
    @Override
    public void initView(View view) {
        try {
            amountInput = view.findViewById(R.id.amountInput);
            textCurrency = view.findViewById(R.id.textCurrency);
            currencySelector = view.findViewById(R.id.currencySelector);
            saveButton = view.findViewById(R.id.saveButton);
            exchangeAmountInput = (CustomEditTextMoneyV2) view.findViewById(R.id.exchangeAmountInput);
            textDate = view.findViewById(R.id.textDate);
            textTime = view.findViewById(R.id.textTime);
            textExchangeRate = view.findViewById(R.id.textExchangeRate);
            textEventCurrency = view.findViewById(R.id.textEventCurrency);
            textMembers = view.findViewById(R.id.textMembers);
            LinearLayout layoutMembers = view.findViewById(R.id.layoutMembers);
            scrollView = view.findViewById(R.id.scrollView);
            descriptionInput = view.findViewById(R.id.descriptionInput);
            attachImageView = view.findViewById(R.id.attachImageView);
            layoutExchangeRate = view.findViewById(R.id.layoutExchangeRate);
            LinearLayout layoutShare = view.findViewById(R.id.layoutShare);

            descriptionInput.setHint(getResources().getString(2131886259));
            attachImageView.setChooseImageListener(this);
            attachImageView.setActivity(getActivity());
            textDate.setOnClickListener(this);
            textTime.setOnClickListener(this);
            currencySelector.setOnClickListener(this);
            layoutMembers.setOnClickListener(this);
            layoutShare.setOnClickListener(this);
            // Edits in either amount field go to onAmountChanged, which hands them to the
            // presenter.
            amountInput.amountChangeListener = this;
            amountInput.setType(0);
            amountInput.setScrollView(scrollView);
            exchangeAmountInput.amountChangeListener = this;
            exchangeAmountInput.setScrollView(scrollView);
            // The rate panel starts hidden, and showExchangeRate reveals it when the currencies
            // differ.
            layoutExchangeRate.setVisibility(View.GONE);
            exchangeAmountInput.setType(1);
            originalTransactions = new ArrayList<>();
            members = new ArrayList<>();
            memberTransactions = new ArrayList<>();

            // memberTransactions starts with the same objects as originalTransactions, so a change
            // to one of these rows shows in both lists until applyMembers replaces the list.
            originalTransactions = presenter.getTransactionsByRelationId(getEntity().getTransactionID());
            memberTransactions.addAll(originalTransactions);
            // An empty transaction currency falls back to the event currency. The event is loaded
            // here when it has not been set yet.
            if (event == null && !CommonUtils.isNullOrEmpty(getEntity().getEventID())) {
                event = presenter.loadEventById(getEntity().getEventID());
            }
            if (CommonUtils.isNullOrEmpty(getEntity().getCurrencyCode())) {
                currencyCode = event.getCurrencyCode();
            } else {
                currencyCode = getEntity().getCurrencyCode();
            }
            descriptionInput.getAutoCompleteTextView().setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
            StringBuilder sbLog = new StringBuilder();
            sbLog.append("GETACTIVITY").append(getActivity().toString());
            // Sharing is offered only when editing an existing transaction.
            if (getEditMode() == CommonEnum.AddEditMode.Edit) {
                layoutShare.setVisibility(View.VISIBLE);
            } else {
                layoutShare.setVisibility(View.GONE);
            }

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment initView");
        }

    }

    /**
     * hiển thị hint cho text view
     *
     * @param exchangeRateHint
     */
    @Override
    public void showRateMessage(String exchangeRateHint) {
        try {
            textExchangeRate.setText(exchangeRateHint);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment OnUpdateExchangeRateHint");
        }
    }

    /**
     * Gọi bên activity xử lí data trả về
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only successful results are handled. Request code 101 is the currency selector
            // opened by openCurrencySelector, and every other code goes to the image view.
            if (resultCode == Activity.RESULT_OK) {
                if (requestCode != 101) {
                    attachImageView.handleActivityResult(requestCode, resultCode, data);
                } else {
                    // The chosen code goes to the label, the selector, currencyCode and the
                    // entity, so beforeAction and later builds agree.
                    ExchangeRate exchangeRate = (ExchangeRate) data.getSerializableExtra("ExchangeRateContent");
                    textCurrency.setText(CommonUtils.getCurrencySymbolByCode(getActivity(), exchangeRate.getMainCurrency()));
                    currencySelector.setValue(exchangeRate.getMainCurrency());
                    this.currencyCode = exchangeRate.getMainCurrency();
                    getEntity().setCurrencyCode(currencyCode);
                    showExchangeRate(event.getCurrencyCode(), currencyCode);
                    // buildTransactionList also rewrites currency and event-currency amounts on
                    // the member rows. The summary then lists the old children plus the current
                    // rows.
                    showMemberSummary(buildTransactionList(getEntity()));
                }

            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment onActivityResult");
        }

    }

    /**
     * Bắt sự kiện onclick
     */
    @Override
    public void onClick(View view) {
        try {
            // Each tappable area wired in initView maps to one action, and other IDs are ignored.
            switch (view.getId()) {
                case R.id.textDate:
                    showDatePicker();
                    break;
                case R.id.textTime:
                    showTimePicker();
                    break;
                case R.id.currencySelector:
                    openCurrencySelector();
                    break;
                case R.id.layoutMembers:
                    showAdvanceMemberDialog();
                    break;
                case R.id.layoutShare:
                    shareTransaction();
                    break;
                default:
                    break;
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment onClick");
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        try {
            // Starts the request from the host activity instead of this fragment, so the result is
            // delivered to the activity's onActivityResult.
            getActivity().startActivityForResult(intent, requestCode);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment startActivityForResult");
        }

    }

    public void setShareListener(EventTransactionAddMainFragment.TransactionAddListener listener) {

    }

    /**
     * chuyển các giao dịch con cũ sang trạng thái xóa
     */
    public final void markItemsDeleted() {
        try {
            if (originalTransactions != null) {
                for (EventTransaction item : originalTransactions) {
                    // Only the mode changes. The rows stay in originalTransactions, so
                    // buildTransactionList still includes them.
                    item.setEditMode(CommonEnum.EditMode.DELETED);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment changeEditModeInEntity");
        }

    }


    /**
     * Mở activity chọn loại tiền
     */
    public void openCurrencySelector() {
        try {
            Intent intent = new Intent(getActivity(), SelectCurrencyActivity.class);
            // Passes the current currency. Request code 101 must match the check in
            // onActivityResult.
            intent.putExtra("KEY_CURRENCY", getEntity().getCurrencyCode());
            startActivityForResult(intent, 101);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AddEventTripFragment clickSelectCurrency");
        }
    }

    /**
     * Khởi tạo dialog tạo ngày
     */
    public final SwitchDateTimeDialogFragment createDateTimeDialog(Date initialDate) {
        try {
            // A null date starts the picker at the current time. If creation throws, the previous
            // dialog, or null, is returned.
            if (initialDate == null) {
                initialDate = Calendar.getInstance().getTime();
            }
            dateTimeDialog = SwitchDateTimeDialogFragment.newInstance(getActivity(), getString(2131886615),
                    getString(2131886201), getString(2131886787), initialDate, this::onDateTimeChanged);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment createDateTimeDialog");
        }
        return dateTimeDialog;
    }

    /**
     * xử lí khi chọn xong ngày giờ
     *
     * @param pickerTransactionDate
     */
    private void onDateTimeChanged(Date pickerTransactionDate, Locale useLocale) {
        // The picker's locale is ignored. Labels and transactionDate are both updated.
        setDateTimeDisplay(pickerTransactionDate);
    }

    /**
     * Hiển thị giá trị lên giao diện
     *
     * @param date
     */
    public void setDateTimeDisplay(Date date) {
        try {
            textTime.setText(CommonUtils.convertDateToString("HH:mm", date, Locale.ENGLISH));
            textDate.setText(CommonUtils.formatDateLabel(getActivity(), date));
            // The chosen date is kept here. beforeAction and buildTransactionList read it from
            // this field, not from the labels.
            transactionDate = date;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment setSpecialDateToForm");

        }
    }

    /**
     * hiển thị panel tóm tắt đối tượng đi cùng
     *
     * @param items
     */
    public final void showMemberSummary(List<EventTransaction> items) {
        // Builds "name (amount)" entries joined by ", ", with amounts formatted in currencyCode,
        // so two rows give "name1 (amount1), name2 (amount2)". A null or empty list leaves the
        // text empty.
        StringBuilder memberSummary = new StringBuilder();
        String format = "%s (%s)";
        if (items != null) {
            for (int index = 0; index < items.size(); index++) {
                EventTransaction member = items.get(index);
                memberSummary.append(String.format(format, member.getMemberName(), CommonUtils.convertDoubleToCurrencyWithLocaleSymbol(getActivity(), member.getAmount(), currencyCode)));
                if (index < items.size() - 1) {
                    memberSummary.append(", ");
                }
            }
            textMembers.setText(memberSummary.toString());
        } else {
            textMembers.setText("");
        }
    }

    public final void showAdvanceMemberDialog() {
        try {
            // The advance screen works on members with amounts: the current rows go in as
            // members, and what it saves comes back as one transaction per member.
            List<Member> advanceMembers = new ArrayList<>();
            for (EventTransaction transaction : memberTransactions) {
                Member member = new Member();
                member.setMemberID(transaction.getMemberID());
                member.setName(transaction.getMemberName());
                member.setAmount(transaction.getAmount());
                advanceMembers.add(member);
            }
            // The screen receives the event, the current total, the current splits, all members of
            // the event and its member count. On save, the returned members become new rows
            // through toMemberTransactions and replace the current rows in applyMembers.
            AdvancedFragment mAdvanceMemberDialogFragment = AdvancedFragment.newInstance(event, amountInput.getAmontValue(), advanceMembers, presenter.getMembers(event.getEventID()), event.getMemberCount());
            mAdvanceMemberDialogFragment.setSaveListener((total, listItem, mMembers) -> applyMembers(toMemberTransactions(listItem), mMembers));
            showFragment(mAdvanceMemberDialogFragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment showAdvanceMemberFragment");
        }


    }

    /**
     * One new split transaction per member who advanced an amount above zero.
     */
    public final List<EventTransaction> toMemberTransactions(List<Member> advanceMembers) {
        List<EventTransaction> transactions = new ArrayList<>();
        for (Member member : advanceMembers) {
            // Members with zero or negative amounts get no row. Each row gets a new random ID and
            // ADD mode, so a re-split never reuses old IDs; applyMembers marks the old rows
            // DELETED instead.
            if (member.getAmount() > 0) {
                EventTransaction transaction = new EventTransaction();
                transaction.setTransactionID(UUID.randomUUID().toString());
                transaction.setMemberID(member.getMemberID());
                transaction.setMemberName(member.getName());
                transaction.setAmount(member.getAmount());
                transaction.setIsDivide(true);
                transaction.setEditMode(CommonEnum.EditMode.ADD);
                transactions.add(transaction);
            }
        }
        return transactions;
    }

    @Override
    public String getScreenName() {
        return null;
    }

    /**
     * xóa giao dịch đã thực hiện
     */
    @Override
    public void onDeleteConfirmed() {
        try {
            // Old children and the parent are marked DELETED. With a null parent,
            // buildTransactionList returns only originalTransactions, so the delete sends the old
            // children and no member list.
            markItemsDeleted();
            memberTransactions.addAll(originalTransactions);
            getEntity().setEditMode(CommonEnum.EditMode.DELETED);
            List<EventTransaction> items = buildTransactionList(null);
            presenter.addRecordIncome(getEntity(), null, items);
            // Listeners hear that the event changed before the screen closes.
            EventBus.getDefault().post(new RecordIncomeTripEventFragment.EventChangedMessage(event));
            onBack();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment executeDelete");
        }

    }

    /**
     * xử lí nếu phiên bản tiền của mục thay đổi
     *
     * @param exchangeRate
     * @param mExchangeAmount
     */
    @Override
    public void showConvertedAmount(String exchangeRate, double mExchangeAmount) {
        try {
            // An empty rate string keeps the previous rate label, while the converted amount is
            // always written.
            if (!CommonUtils.isNullOrEmpty(exchangeRate)) {
                textExchangeRate.setText(exchangeRate);
            }
            exchangeAmountInput.editTextAmount.setText(CommonUtils.formatCurrency(mExchangeAmount));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment OnUpdateExchangeRateAndCalculateApproxinmate");
        }

    }

    /**
     * hiển thị phiên bản ngoại tệ
     */
    public final void showExchangeRate(String parentCurrency, String transactionCurrency) {
        try {
            // The panel is hidden when the transaction currency is empty or matches the event's
            // (case ignored). Otherwise the presenter is asked for an approximate conversion of
            // the current amount, with isForced false.
            if (CommonUtils.isNullOrEmpty(transactionCurrency)) {
                layoutExchangeRate.setVisibility(View.GONE);
            } else {
                if (parentCurrency.equalsIgnoreCase(transactionCurrency)) {
                    layoutExchangeRate.setVisibility(View.GONE);
                } else {
                    updateExchangeRate(false, amountInput.getAmontValue(), getEntity());
                    layoutExchangeRate.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment showExchangeRate");
        }
    }

    /**
     * hiển thị menu chữ lưu để lưu data
     */
    public final void setSaveButtonText() {
        try {
            // Add mode and every other mode use different button labels.
            if (getEditMode() == CommonEnum.AddEditMode.Add) {
                saveButton.setText(getResources().getString(2131889250));
            } else {
                saveButton.setText(getResources().getString(2131886615));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment setTextButton");
        }
    }

    public final void shareTransaction() {
        try {
            // beforeAction runs first so the shared entity carries the current form values. The
            // member summary is sent as the text shown.
            beforeAction();
            EventTransactionAddMainFragment.shareTransaction(getActivity(), getEntity(), event, textMembers.getText().toString());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment shareTransaction");
        }
    }

    /**
     * check validate
     */
    @Override
    public boolean canSave() {
        // Checks run in order: amount above zero, then a non-empty description. The first failure
        // shows its warning and returns false, and an exception also counts as invalid.
        try {
            //Kiểm tra giá trị bắt buộc
            if (amountInput.getAmontValue() <= 0) {
                CommonUtils.showWarningDialog(getActivity(), getString(2131888075));
                return false;
            }
            if (CommonUtils.isNullOrEmpty(descriptionInput.getText())) {
                CommonUtils.showWarningDialog(getActivity(), getString(2131887463));
                return false;
            }
            return true;
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordIncomeTripEventFragment isCheckValidate");
            return false;
        }
    }

    @Override
    public void onSave() {
        try {
            saveTransaction();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "RecordExpenseTripEventFragment executeSave");
        }
    }

    /**
     * Static helper that rebuilds the given instance's suggestion adapter.
     */
    public static void reloadMemberAdapter(RecordExpenseTripEventFragment mainFragment) {
        mainFragment.initMemberAdapter();
    }

    /**
     * Lets the dropdown listener reach the enclosing instance's description view.
     */
    public static MISAAutoCompleteTextView getAutoCompleteView(RecordExpenseTripEventFragment mainFragment) {
        return mainFragment.descriptionInput;
    }

    /**
     * set mã sự kiện cho các member
     *
     * @param mMembers
     */

    public final void setMemberEventIds(List<Member> mMembers) {
        // A null list is skipped. Otherwise each member gets the event's ID, so the event must be
        // loaded.
        if (mMembers != null) {
            for (Member member : mMembers) {
                member.setEventID(event.getEventID());
            }
        }
    }

    @Override
    public int getLayoutId() {
        return 2131493305;
    }

    @Override
    public TripTransactionPresenter createPresenter() {
        return new TripTransactionPresenter(this);
    }

    public final void updateExchangeRate(boolean isForced, double amount, EventTransaction item) {
        // Only forwards to the presenter, adding the current event.
        presenter.showExchangeRateApproximate(isForced, amount, item, event);
    }

    @Override
    public void onAmountChanged(double newAmount, CustomEditTextMoneyV2 sourceView) {
        // Each edit sends both current amounts, the source field, the entity and the event in one
        // holder. The source field tells which input changed.
        presenter.onAmountChanged(new TransactionFormHolder(newAmount, sourceView, getEntity(), amountInput.getAmontValue(), exchangeAmountInput.getAmontValue(), event));
    }

    public void setDraftFlag(boolean z2) {
        this.isDraft = z2;
    }

    public void setScrollViewRef(MISANonFoucsingScrollView mISANonFoucsingScrollView) {
        this.scrollView = mISANonFoucsingScrollView;
    }

    public void setSaveEnabled(boolean z2) {
        this.isSaveEnabled = z2;
    }

    @Override
    public void onDelete() {
        // Runs saveTransaction directly, without beforeAction or canSave.
        saveTransaction();
    }


}
