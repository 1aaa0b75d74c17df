/*
 * Splits an event's net cost, which is total expense minus total sponsorship, among the members
 * who share it. The user can override the per-person share with a rounded amount, and the
 * resulting surplus or shortfall goes either to the fund or to one named member. bindViews loads
 * saved members and any stored EventResult through the presenter, and loadDivisionData derives the
 * share, the balance and the panel state from them. Amount edits, the keypad and the radio buttons
 * then keep balanceAmount, balanceType and selectedMember current. The calculate button validates
 * the input and starts a worker thread that builds a ResultJson of per-member rows and sponsor
 * totals, serializes it into the EventResult and saves it through the presenter. The presenter's
 * success callback then opens the export screen, and EventBus events for member, expense or event
 * changes trigger a full reload.
 */
package v2.mvp.ui.tripevent.divisionmoney;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.event.Result;
import com.cyretro.finance.model.event.ResultJson;
import com.cyretro.finance.model.event.Sponsor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import unnamed.FragmentConstants;
import unnamed.BaseDetailFragment;
import unnamed.BaseDialogFragment;
import unnamed.MaterialConfirmDialog;
import unnamed.EventMemberRepository;
import unnamed.EventRepository;
import unnamed.IMoneyDivisionView;
import unnamed.ListPersonFragment;
import unnamed.MemberNameAdapter;
import unnamed.AmountKeypadDialog;
import unnamed.MoneyDivisionPresenter;
import unnamed.PopupMenuBuilder;
import unnamed.RecordExpenseTripEventFragment;

import v2.mvp.base.activity.MISAFragmentActivity;
import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomEditTextMoneyV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomToolbarV2;
import v2.mvp.customview.MISAAutoCompleteTextView;
import v2.mvp.ui.eventtrip.addeventtrip.AddEventTripFragment;
import v2.mvp.ui.tripevent.exportimage.ExportImageActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Fragment that serves as the IMoneyDivisionView for MoneyDivisionPresenter. The presenter is
 * typed as EventRepository by the base class, and its save callbacks arrive from the calculation
 * thread, which is why they are re-posted to the UI thread.
 */
public class MoneyDivisionFragment extends BaseDetailFragment<Member, EventRepository> implements IMoneyDivisionView {

    // ======= Views =======
    @BindView(R.id.scrollView) public ScrollView scrollView;
    @BindView(2131299101) public CustomTextView tvPerson;
    @BindView(2131298726) public CustomTextView tvAmountExpenseTotal;
    /**
     * Shows the number of members sharing the cost, which is the event's member count minus the
     * not-divided members.
     */
    @BindView(2131299103) public CustomTextView tvPersonDevision;
    /**
     * Shows the total to be collected: the number of dividing members times the amount in the edit
     * box or the keypad value.
     */
    @BindView(2131299293) public CustomTextView tvTotalAmountIncome;
    @BindView(2131298684) public CustomTextView tv;
    @BindView(2131298685) public CustomTextView tv2;
    @BindView(2131298970) public CustomTextView tvHeader;
    @BindView(2131298898) public CustomTextView tvDivision;
    @BindView(2131299378) public CustomTextView tvsponsor;
    @BindView(2131298736) public CustomTextView tvAmountSponsor;
    @BindView(2131298758) public CustomTextView tvBalance;
    /**
     * Shows the absolute value of balanceAmount. The sign is expressed separately through the
     * label and radio texts chosen in initSurplus and buildAmountSurplus.
     */
    @BindView(2131298737) public CustomTextView tvAmountSurplus;
    @BindView(2131298724) public CustomTextView tvAmountEqually;
    /**
     * Shows the computed per-person share (amountPerson) before any rounding the user applies.
     */
    @BindView(2131299102) public CustomTextView tvPersonAmount;
    @BindView(2131296453) public CustomButtonV2 btnCalculate;
    @BindView(2131297992) public LinearLayout lnSeparator;
    /**
     * Compensation panel. initSurplus hides it when the balance is zero, and buildAmountSurplus
     * only refreshes it while it is visible.
     */
    @BindView(2131297694) public LinearLayout lnBottom;

    @BindView(2131297937) public LinearLayout lnPersonDevision;
    @BindView(2131297744) public LinearLayout lnContent;
    @BindView(2131299493) public View vSeparator;
    @BindView(2131296297) public LinearLayout TotalSponsor;
    @BindView(2131298039) public LinearLayout lnSurplus;
    /**
     * Surplus row that the keypad and the rounding confirmation dialog show or hide directly.
     */
    @BindView(2131296283) public RelativeLayout RnSurplus;
    @BindView(2131297838) public LinearLayout lnHeaderExpense;
    @BindView(2131297639) public LinearLayout llTotalAmountIncome;
    @BindView(2131297465) public ImageView ivToltalAmount;
    @BindView(2131297266) public ImageView ivBalance;

    // ======= Data =======
    public Event event;
    /**
     * Stored division result. It is set to EDIT mode when loaded in bindViews and to ADD mode when
     * built by createEventResult. On a reset it is rebuilt, keeping only its id, edit mode and
     * event id.
     */
    public EventResult eventResult;
    /**
     * Parsed from the stored result only when rounding was saved. When its per-person total is
     * positive, loadDivisionData prefers it over the computed share for the edit box.
     */
    public ResultJson resultJson;
    /**
     * Member who takes the compensation. It is set by a dropdown pick, restored from the saved
     * memberID, and resolved again from the typed name in initCheckRadioButton before saving.
     */
    public Member selectedMember;
    public Gson jsonHelper;
    /**
     * Members returned by presenter.getMembers. They feed both the per-member results and the
     * sponsor list during calculation.
     */
    public List<Member> eventMembers;
    /**
     * Members returned by presenter.getMembersByCode. updateListMember replaces this list and
     * initListNewMember appends to it, and calculateDivision refuses to save when its size exceeds
     * the event's member count.
     */
    public List<Member> savedMembers;
    /**
     * Members excluded from the division. Every per-person calculation subtracts its size from the
     * member count. It starts empty, so anything computed before loadDivisionData uses the full
     * member count.
     */
    public List<Member> notDividedMembers = new ArrayList<>();
    /**
     * Value from presenter.getBalance, passed to the total-amount screen.
     */
    public double eventTotalAmount;
    /**
     * Collected total minus net cost: positive means a surplus and negative means a shortfall. For
     * example, 4 dividing members paying 260 each against a net cost of 1000 gives 1040 - 1000 =
     * 40.
     */
    public double balanceAmount;
    /**
     * Net cost divided by the dividing members, clamped at zero. The keypad overwrites it with the
     * chosen value.
     */
    public double amountPerson;
    /**
     * Total expense minus total sponsorship. It is the amount the collected total is compared
     * against.
     */
    public double expenseDifference;
    /**
     * Share formatted as text. It is compared against the edit box text to tell whether the user
     * changed the amount at display precision.
     */
    public String formattedPersonAmount;
    /**
     * Holds a BalanceCompensation value (no balance, fund or compensator). It is copied into
     * eventResult by updateEventResult and initCheckRadioButton.
     */
    public int balanceType = 0;
    public boolean isDivideRound = false;
    /**
     * Forwards check changes to onDivideRoundCheckedChanged. It is built in the constructor
     * because the method it calls is an instance method.
     */
    public CompoundButton.OnCheckedChangeListener divideRoundCheckedListener;

    @BindView(2131298295) public RadioButton radioCompensator;
    @BindView(2131298300) public RadioButton radioFund;
    @BindView(2131299514) public CustomEditTextMoneyV2 viewEditTextMoney;
    @BindView(2131299207) public MISAAutoCompleteTextView tvSuggessPerson;

    /**
     * Returned by ButterKnife.bind and released in onDestroyView.
     */
    public Unbinder unbinder;

    /**
     * Fragments need a public no-argument constructor so Android can recreate them, which is why
     * the event is passed through newInstance arguments instead.
     */
    public MoneyDivisionFragment() {
        divideRoundCheckedListener = (button, isChecked) -> onDivideRoundCheckedChanged(button, isChecked);
    }

    // ======= Factory =======
    public static MoneyDivisionFragment newInstance(Event event) {
        // Stores the event under the key "EventResult", which both onCreate and bindViews read
        // back. Event must be Serializable for putSerializable.
        Bundle args = new Bundle();
        args.putSerializable("EventResult", event);
        MoneyDivisionFragment fragment = new MoneyDivisionFragment();
        fragment.setArguments(args);
        return fragment;
    }

    // ======= Interface metadata =======

    @Override
    public String getScreenName() {
        return FragmentConstants.splitMoney;
    }

    @Override
    public int getLayoutId() {
        return 2131492980;
    }

    @Override
    public EventRepository createPresenter() {
        return new MoneyDivisionPresenter(this);
    }

    /**
     * Returns false because the base detail delete path does nothing here.
     */
    @Override
    public boolean doDelete() {
        return false;
    }

    /**
     * Returns false because the base save path is not used. Saving goes through the calculate
     * button and the worker thread instead.
     */
    @Override
    public boolean doSave() {
        return false;
    }

    @Override
    public void onDeleteResult(boolean result) {

    }

    @Override
    public void onSaveResult(boolean result) {

    }

    @OnClick
    public void onBtnCalculateClicked() {
        // preventDoubleClick comes first so a second tap cannot start a second calculation thread.
        // The loading dialog is hidden later by showSaveMessage, closeAndShowResult or
        // showMemberLimitError.
        try {
            CommonUtils.preventDoubleClick(btnCalculate);
            if (validateInput()) {
                showDialogLoading();
                startCalculateThread();
            }


        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  onBtnCalculateClicked");
        }
    }

    /**
     * Kiểm tra dữ liệu nhập trước khi tính
     */
    @Override
    public boolean validateInput() {
        // Checks run in order: amount length, then a negative amount, then compensator chosen with
        // no name. The first failure focuses the field or shows a warning and returns false. An
        // exception inside the checks is logged and the method returns true.
        try {
            if (!viewEditTextMoney.validateAmount(CommonEnum.AmountValidationType.MAX_LENTH)) {
                viewEditTextMoney.requestFocus();
                return false;
            }
            if (viewEditTextMoney.getAmontValue() < 0) {
                viewEditTextMoney.requestFocus();
                CommonUtils.showToastWarning(getActivity(), getString(2131887008));
                return false;
            }
            // A blank name with the compensator option is rejected. The warning text depends on
            // the balance sign, with one message for a shortfall (balanceAmount < 0) and another
            // for a surplus.
            if (radioCompensator.isChecked() && CommonUtils.isNullOrEmpty(tvSuggessPerson.getText().trim())) {
                if (balanceAmount < 0) {
                    CommonUtils.showToastWarning(getActivity(), getString(2131887755));
                } else {
                    CommonUtils.showToastWarning(getActivity(), getString(2131887760));
                }
                return false;
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  checkValidate");
        }
        return true;
    }

    /**
     * Khởi tạo toolbar
     *
     * @param toolbar toolbar
     */
    @Override
    public void setupToolbar(CustomToolbarV2 toolbar) {
        super.setupToolbar(toolbar);
        toolbar.setLayoutCenterVisible(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When the arguments carry no event, a new Event with a random UUID is created so later
        // lookups keyed by event id have a value.
        super.onCreate(savedInstanceState);
        try {
            if (getArguments() != null) {
                event = (Event) getArguments().getSerializable("EventResult");
            }
            if (event == null) {
                event = new Event();
                event.setEventID(UUID.randomUUID().toString());
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding happens after the base class inflates the view. The Unbinder is kept so
        // onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Khởi tạo giao diện cho fragment
     */
    @Override
    public void bindViews(View rootView) {

        // Creates the date-aware Gson used to parse the stored result JSON, then loads saved
        // members and the stored result only when the event has an id. Marking a found result as
        // EDIT makes the later save update it instead of inserting.
        try {
            jsonHelper = CommonUtils.createDateGson();
            if (getArguments() != null) {
                event = (Event) getArguments().getSerializable("EventResult");
            }
            // Lấy dữ liệu nếu có
            if (event != null && !CommonUtils.isNullOrEmpty(event.getEventID())) {
                savedMembers = presenter.getMembersByCode(event.getEventID());
                eventResult = presenter.getEventResult(event.getEventID());
                if (eventResult != null) {
                    eventResult.setEditMode(CommonEnum.EditMode.EDIT);
                }
            }
            viewEditTextMoney.setScrollView(scrollView);
            // Every amount change in the edit box recomputes the balance through onAmountChanged.
            viewEditTextMoney.amountChangeListener = (amount, editText) -> onAmountChanged(amount, editText);
            initFooterListView();
            // Registration here is paired with the unregister call in onDestroy, and it lets the
            // three onEvent handlers trigger reloadEvent.
            EventBus.getDefault().register(this);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "");
        }

    }

    @Override
    public void onReleaseResources() {
        try {
            // Recomputes the division without a reset, so a saved rounding state, balance type and
            // compensator are restored.
            loadDivisionData(false);
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * khoi tao cac thong tin
     */
    public final void initFooterListView() {
        // Wires the two radio buttons and the member dropdown. The adapter is rebuilt each time
        // the dropdown opens so members added elsewhere appear in the list.
        try {
            radioCompensator.setOnClickListener(view1 -> onCompensatorClicked(view1));
            initAdapterMember();
            tvSuggessPerson.setOnClickListener(new MISAAutoCompleteTextView.Listener() {
                @Override
                public void onDropdownClicked() {
                    viewEditTextMoney.hideCalculator();
                    initAdapterMember();
                    // showDropdown is posted to the view queue so it runs after the current click
                    // handling and the adapter swap have finished.
                    tvSuggessPerson.post(() -> openSuggestions());

                }

                private void openSuggestions() {
                    try {
                        tvSuggessPerson.showDropdown();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            radioFund.setOnClickListener(view1 -> onFundClicked(view1));
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  initFooterListView");
        }
    }

    /*
     * Mở màn hình tổng tiền
     * */
    @OnClick
    public void onViewClicked() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // Passes the current eventTotalAmount and the not-divided list to the total-amount
            // screen, which the host activity displays in this fragment's place.
            TotalAmountDevisionFragment totalAmount = TotalAmountDevisionFragment.newInstance(event, eventTotalAmount, notDividedMembers);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(totalAmount);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "MoneyDivisionFragment  onViewClicked");
        }
    }

    /**
     * Mở màn hình số người phân chia
     */
    @OnClick
    public void onViewPersonDevisionClicked() {
        try {
            CommonUtils.hideKeyboard(getActivity());
            // Opens the screen for choosing how many people share the cost. Changes made there
            // come back through the EventBus handlers.
            NumberersonDevisionFragment totalAmount = NumberersonDevisionFragment.newInstance(event);
            ((MISAFragmentActivity) getActivity()).putContentToFragment(totalAmount);
        } catch (Exception exception) {
            CommonUtils.logException(exception, "MoneyDivisionFragment  onViewClicked");
        }
    }

    /**
     * Hiển thị chú thích tổng tiền thu
     */
    @OnClick
    public void onViewllTotalAmountIncome() {
        CommonUtils.hideKeyboard(getActivity());
        // Builds an explanatory popup for the income total. It is anchored and shown 100 ms later
        // on the main thread, after the keyboard hide request.
        PopupMenuBuilder menuBuilder = new PopupMenuBuilder(getActivity()).setContentLayout(2131493101);
        menuBuilder.setBackgroundColor(getResources().getColor(2131100787))
                .setPadding(0)
                .setEnterAnimation(50, 0.0f, 1.0f)
                .setExitAnimation(50, 1.0f, 0.0f)
                .setDismissOnTouchOutside(true)
                .setShowOverlay(false)
                .setArrowSize(24, 24);

        new Handler().postDelayed(() -> animateTotalAmountIcon(menuBuilder), 100);
    }

    /**
     * Show thông tin bù trừ
     */
    @OnClick
    public void onViewlnSurplus() {
        PopupMenuBuilder menuBuilder;
        CommonUtils.hideKeyboard(getActivity());
        // The popup layout depends on the sign of entered amount minus share. For example, an
        // entered 240 against a share of 250 gives -10 and selects the first layout, while 260
        // selects the second.
        if (viewEditTextMoney.getAmontValue() - amountPerson < 0) {
            menuBuilder = new PopupMenuBuilder(getActivity()).setContentLayout(2131493100);

        } else {
            menuBuilder = new PopupMenuBuilder(getActivity()).setContentLayout(2131493099);
        }
        menuBuilder.setBackgroundColor(getResources().getColor(2131100787))
                .setPadding(0)
                .setEnterAnimation(50, 0.0f, 1.0f)
                .setExitAnimation(50, 1.0f, 0.0f)
                .setDismissOnTouchOutside(true)
                .setShowOverlay(false)
                .setArrowSize(24, 24);
        // Copied into an effectively final local so the delayed lambda can capture it.
        PopupMenuBuilder finalMenuBuilder = menuBuilder;
        new Handler().postDelayed(() -> animateBalanceIcon(finalMenuBuilder), 100);

    }

    /**
     * Show chi tiết tiền
     */

    private void animateTotalAmountIcon(PopupMenuBuilder menuBuilder) {
        try {
            // Sets the anchor just before show, so the popup points at the total-amount icon.
            menuBuilder.setAnchorView(ivToltalAmount);
            menuBuilder.show();


        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment run");
        }
    }

    /**
     * Show icon bù trừ
     *
     */

    private void animateBalanceIcon(PopupMenuBuilder menuBuilder) {
        try {
            menuBuilder.setAnchorView(ivBalance);
            menuBuilder.show();

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment run");
        }
    }

    @Override
    public void showSaveResultMessage() {
        // Re-posts to the UI thread because saveResult is called from the thread started by
        // startCalculateThread.
        getActivity().runOnUiThread(() -> showSaveMessage());
    }

    private void showSaveMessage() {
        try {
            hideLoading();
            CommonUtils.showToast(getActivity(), getString(2131887387));
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    /**
     * Lưu phân chia thành công thì hiển thị kết quả
     */
    @Override
    public void saveDivisionMoneySuccess() {
        try {
            // Called after a successful save. The export screen is started on the UI thread once
            // the loading dialog is hidden.
            getActivity().runOnUiThread(() -> closeAndShowResult());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  saveDivisionMoneySuccess");
        }
    }

    private void closeAndShowResult() {
        try {
            hideLoading();
            showDivisionResult();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in bindViews, so events stop arriving once the fragment is
        // destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings so the view references are not kept past the view's
        // lifetime.
        unbinder.unbind();
    }

    public final void reloadEvent() {
        // Fetches a fresh copy of the event because member counts and totals may have changed.
        // Rounding is then cleared both in the field and in eventResult before a reset reload, so
        // eventResult must already exist.
        EventMemberRepository eventMemberRepository = new EventMemberRepository(getContext());
        this.event = eventMemberRepository.getEventById(event.getEventID());

        isDivideRound = false;
        eventResult.setIsDivideRound(false);
        loadDivisionData(true);
    }

    /**
     * Đổi trạng thái làm tròn tiền chia
     */
    private void onDivideRoundCheckedChanged(CompoundButton button, boolean isChecked) {
        try {
            // Checking rounding opens the amount keypad after 150 ms, once the keyboard hide
            // request has been issued. Unchecking asks for confirmation before dropping the
            // rounding.
            isDivideRound = isChecked;
            CommonUtils.hideKeyboard(getActivity());
            if (isChecked) {
                new Handler().postDelayed(() -> openAmountKeyboard(), 150L);
            } else {
                showConfirmDivideDialog(false);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  onCheckedChanged");
        }
    }

    /**
     * Click vào check việc chia tiền có làm tròn không
     *
     * @param isDivideRound có làm tròn tiền không
     */
    public final void showConfirmDivideDialog(boolean isDivideRound) {
        // The dialog cannot be cancelled, so the user must choose. Confirming drops the rounding,
        // hides the surplus row and sets the balance type to none. Declining shows the surplus row
        // again.
        BaseDialogFragment dialog;
        try {
            dialog = MaterialConfirmDialog.newInstance(getString(2131887746), getActivity().getString(2131886858), getActivity().getString(2131886520),
                    new MaterialConfirmDialog.ConfirmListener() {
                        @Override
                        public void onPositiveClick() {
                            MoneyDivisionFragment.this.isDivideRound = isDivideRound;
                            RnSurplus.setVisibility(View.GONE);
                            balanceType = CommonEnum.BalanceCompensation.NOBALANCES.getValue();
                            // When sponsorship exceeds expense nothing is left to divide, so the
                            // share and the balance are both zero.
                            if (event.getTotalSponsor() > event.getTotalExpense()) {
                                amountPerson = 0;
                                balanceAmount = 0;
                            } else {
                                if (event.getTotalExpense() > 0) {
                                    amountPerson = event.getTotalExpense() - event.getTotalSponsor();
                                } else {
                                    amountPerson = event.getTotalExpense();
                                }
                                // Splits the net cost over the dividing members. For example,
                                // expense 1000, sponsor 200, 4 members and none excluded gives 800
                                // / 4 = 200.
                                amountPerson = amountPerson / (event.getMemberCount() - notDividedMembers.size());
                                if (amountPerson % event.getMemberCount() == 0) {
                                    balanceAmount = 0;
                                } else {
                                    balanceAmount = amountPerson % (event.getMemberCount() - notDividedMembers.size());
                                }
                            }
                            // Whatever the branches above computed, the balance ends at zero, so
                            // no compensation remains after the confirmation.
                            balanceAmount = 0;
                            if (amountPerson < 0) {
                                amountPerson = 0;
                            }
                            tvPersonAmount.setText(CommonUtils.formatCurrency(getActivity(), amountPerson, event.getCurrencyCode()));

                        }

                        @Override
                        public void onNegativeClick() {
                            RnSurplus.setVisibility(View.VISIBLE);
                        }
                    });
            dialog.setCancelable(false);
            dialog.show(getChildFragmentManager(), "");

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  showConfirmDivideDialog");
        }
    }
    /*
     * Hàm khởi tạo lại dữ liệu phân chia
     *
     * @param isReset có reset lại dữ liệu không
     */

    public final void loadDivisionData(boolean isReset) {
        // Central recompute of the division. It reloads members and the not-divided list, creates
        // or resets eventResult, and derives the share, the collected total and the balance from
        // the event totals. For example, expense 1200, sponsor 200, 5 members with 1 excluded
        // gives 4 dividers, expenseDifference 1000 and amountPerson 250. With no dividers left,
        // the double division yields Infinity, or NaN for a zero difference, instead of throwing.
        eventMembers = presenter.getMembers(event.getEventID());
        notDividedMembers = getNotDividedMembers();
        if (eventResult == null) {
            eventResult = createEventResult();
        } else {
            String eventResultId = eventResult.getEventResultID();
            // A reset keeps the result's id and edit mode so the save still targets the same
            // record, but discards its saved rounding, balance type, member and JSON.
            if (isReset) {
                CommonEnum.EditMode editMode = eventResult.getEditMode();
                eventResult = new EventResult();
                eventResult.setEventResultID(eventResultId);
                eventResult.setEditMode(editMode);
                eventResult.setEventID(event.getEventID());
                balanceAmount = 0;
            }
        }
        if (event != null) {
            tvPersonDevision.setText(String.valueOf(event.getMemberCount() - notDividedMembers.size()));
            expenseDifference = event.getTotalExpense() - event.getTotalSponsor();
            tvAmountExpenseTotal.setText(CommonUtils.formatCurrency(getActivity(), expenseDifference, event.getCurrencyCode()));
            amountPerson = expenseDifference / (event.getMemberCount() - notDividedMembers.size());
            if (amountPerson < 0) {
                amountPerson = 0;
            }
            tvPersonAmount.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(amountPerson), event.getCurrencyCode()));
            eventTotalAmount = presenter.getBalance(event.getEventID());
            // A saved rounded division restores its balance, parsed JSON and radio choice. For the
            // compensator choice it also restores the member by saved id, falling back to the
            // saved free-text name.
            if (eventResult.getIsDivideRound()) {
                isDivideRound = eventResult.getIsDivideRound();
                balanceAmount = eventResult.getBalanceAmount();
                resultJson = jsonHelper.fromJson(eventResult.getResultJson(), ResultJson.class);
                // On a reset, the JSON's per-person total is replaced by the freshly computed
                // share, so the edit box no longer shows the old rounded amount.
                if (isReset) {
                    resultJson.setTotalAmountPerson(amountPerson);
                }
                if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.FUNDS.getValue()) {
                    radioFund.setChecked(true);
                    radioCompensator.setChecked(false);
                    initDataFund();
                } else if (eventResult.getBalanceType() ==
                        CommonEnum.BalanceCompensation.COMPENSATOR.getValue()) {
                    radioCompensator.setChecked(true);
                    radioFund.setChecked(false);
                    tvSuggessPerson.setVisibility(View.VISIBLE);
                    balanceType = CommonEnum.BalanceCompensation.COMPENSATOR.getValue();
                    tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), balanceAmount, event.getCurrencyCode()));
                    if (!TextUtils.isEmpty(eventResult.getMemberID())) {
                        // Searches savedMembers for the stored memberID. The first match supplies
                        // both selectedMember and the shown name.
                        for (Member member : savedMembers) {
                            if (TextUtils.equals(eventResult.getMemberID(), member.getMemberID())) {
                                selectedMember = member;
                                tvSuggessPerson.setText(member.getName());
                                break;
                            }
                        }
                    } else if (!TextUtils.isEmpty(eventResult.getMemberName())) {
                        tvSuggessPerson.setText(eventResult.getMemberName());
                    }
                }
            } else {
                if (resultJson != null) {
                    // Without saved rounding, an existing parsed JSON is kept in line with the new
                    // share, so the edit box below shows the computed value.
                    resultJson.setTotalAmountPerson(amountPerson);
                }
                tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(balanceAmount), event.getCurrencyCode()));
            }
            // The edit box shows the JSON's per-person amount when it is positive, otherwise the
            // computed share.
            double amountPresonRound = amountPerson;
            if (resultJson != null && !(resultJson.getTotalAmountPerson() <= 0)) {
                amountPresonRound = resultJson.getTotalAmountPerson();
            }
            viewEditTextMoney.setValueWithCurrency(Math.abs(amountPresonRound), event.getCurrencyCode());
            viewEditTextMoney.setCurrencyCode(event.getCurrencyCode());
            formattedPersonAmount = CommonUtils.formatAmount(getContext(), Math.abs(amountPerson), event.getCurrencyCode());
            String formattedCalculatedAmount = CommonUtils.formatAmount(getContext(), Math.abs(amountPresonRound), event.getCurrencyCode());
            // Compares formatted text rather than doubles, so differences smaller than display
            // precision count as no change and the balance becomes zero.
            if (TextUtils.equals(formattedPersonAmount, formattedCalculatedAmount)) {
                balanceAmount = 0;
                tvTotalAmountIncome.setText(CommonUtils.formatCurrency(getActivity(), expenseDifference, event.getCurrencyCode()));
            } else {
                // A changed amount means collected total = dividers × entered amount. For example,
                // 4 × 260 = 1040 against a net cost of 1000 gives a balance of 40.
                amountPresonRound = (event.getMemberCount() - notDividedMembers.size()) * viewEditTextMoney.getAmontValue();
                tvTotalAmountIncome.setText(CommonUtils.formatCurrency(getActivity(), amountPresonRound, event.getCurrencyCode()));
                balanceAmount = viewEditTextMoney.getAmontValue() - amountPerson;
                if (balanceAmount != 0) {
                    balanceAmount = amountPresonRound - expenseDifference;
                } else {
                    balanceAmount = 0;
                }
            }
            // initSurplus decides panel visibility and radio state from the new balance, and
            // buildAmountSurplus then refreshes the labels and amount if the panel is shown.
            initSurplus();
            buildAmountSurplus();
        }
    }

    /*
     * Hiển thị khi bù trừ khi chia vào quỹ
     */
    public final void initDataFund() {
        // Sets up the fund option: the name field is hidden because no member is involved, the
        // amount is shown unsigned, and balanceType becomes FUNDS.
        try {
            tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(balanceAmount), event.getCurrencyCode()));
            tvSuggessPerson.setVisibility(View.GONE);
            balanceType = CommonEnum.BalanceCompensation.FUNDS.getValue();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  initDataFund");
        }
    }

    /**
     * Tạo mới đối tượng kết quả
     *
     */
    public final EventResult createEventResult() {
        // New result with a random id and ADD mode. updateEventResult is then called to copy the
        // current UI state into the eventResult field.
        EventResult eventResult = new EventResult();
        eventResult.setEventResultID(UUID.randomUUID().toString());
        eventResult.setEventID(event.getEventID());
        eventResult.setEditMode(CommonEnum.EditMode.ADD);
        updateEventResult();
        return eventResult;
    }

    /**
     * Hiển thị thông tin tiền bù trừ
     *
     */
    public final void initSurplus() {
        // A zero balance hides the panel and sets the balance type to none. Otherwise the labels
        // follow the sign, and the radios follow the saved balance type. With no saved type the
        // fund option is preselected and written to eventResult.
        try {
            // Nếu không có bù trừ tiền thi ẩn
            if (balanceAmount == 0) {
                lnBottom.setVisibility(View.GONE);
                balanceType = CommonEnum.BalanceCompensation.NOBALANCES.getValue();
            } else {
                tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(balanceAmount), event.getCurrencyCode()));
                if (balanceAmount < 0) {
                    tvBalance.setText(2131887543);
                    radioCompensator.setText(getString(2131887754));
                    radioFund.setText(getString(2131887759));
                } else {
                    tvBalance.setText(2131888079);
                    radioCompensator.setText(2131887747);
                    radioFund.setText(2131887761);
                }
                if (eventResult.getBalanceType() == CommonEnum.BalanceCompensation.FUNDS.getValue()) {
                    radioCompensator.setChecked(false);
                    radioFund.setChecked(true);
                    initDataFund();
                } else if (eventResult.getBalanceType() ==
                        CommonEnum.BalanceCompensation.COMPENSATOR.getValue()) {
                    radioCompensator.setChecked(true);
                    radioFund.setChecked(false);
                    tvSuggessPerson.setVisibility(View.VISIBLE);
                } else {
                    radioCompensator.setChecked(false);
                    radioFund.setChecked(true);
                    tvSuggessPerson.setVisibility(View.GONE);
                    eventResult.setBalanceType(CommonEnum.BalanceCompensation.FUNDS.getValue());
                }

                lnBottom.setVisibility(View.VISIBLE);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  initSurplus");
        }
    }

    /**
     * Only refreshes labels and the amount while the panel is visible. The label choice uses the
     * same sign rule as initSurplus.
     */
    public final void buildAmountSurplus() {
        try {
            if (lnBottom.getVisibility() == View.VISIBLE) {
                if (balanceAmount < 0) {
                    tvBalance.setText(2131887543);
                    radioCompensator.setText(getString(2131887754));
                    radioFund.setText(getString(2131887759));
                } else {
                    tvBalance.setText(2131888079);
                    radioCompensator.setText(2131887747);
                    radioFund.setText(2131887761);
                }
                tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(balanceAmount), event.getCurrencyCode()));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  buildAmountSurplus");

        }
    }

    /*
     * Change value in edittext
     */
    private void onAmountChanged(double amount, CustomEditTextMoneyV2 sender) {
        // A negative amount zeroes the balance. Otherwise the collected total is recomputed and
        // rounding is marked on. Text equal to the formatted share means no balance, and any other
        // text gives income minus net cost. For example, with 4 dividers and a net cost of 1000,
        // typing 250 gives 0 and typing 260 gives 40.
        try {

            if (amount < 0) {
                balanceAmount = 0;
            } else {
                double amountIncome = (event.getMemberCount() - notDividedMembers.size()) * amount;
                tvTotalAmountIncome.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(amountIncome), event.getCurrencyCode()));
                isDivideRound = true;
                formattedPersonAmount = CommonUtils.formatAmount(getContext(), Math.abs(amountPerson), event.getCurrencyCode());
                if (viewEditTextMoney.editTextAmount.getText().toString().equals(formattedPersonAmount)) {
                    balanceAmount = 0;
                } else {
                    balanceAmount = amountIncome - expenseDifference;
                }
            }
            initSurplus();
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  changeData_Complated");
        }
    }

    /*
     * Mở bàn phím nhập số tiền
     */

    private void openAmountKeyboard() {
        try {
            showKeyboardAmount();


        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  run");
        }
    }

    /*
     *Click vao Radio Button Bù trừ cho quỹ
     */
    private void onFundClicked(View view1) {
        // Clears the compensator radio directly, then initDataFund switches the surplus to the
        // fund.
        viewEditTextMoney.hideCalculator();

        CommonUtils.hideKeyboard(getActivity());
        radioCompensator.setChecked(false);
        initDataFund();
    }

    /*
     *Click vao Radio Button Bù trừ cho người đại diện
     */

    private void onCompensatorClicked(View view1) {
        // Switching to a compensator clears any previous name, rebuilds the member list and opens
        // the dropdown after the current event. It also records COMPENSATOR as the balance type.
        try {
            viewEditTextMoney.hideCalculator();
            tvSuggessPerson.setVisibility(View.VISIBLE);
            radioFund.setChecked(false);
            tvSuggessPerson.clearText();
            initAdapterMember();
            tvSuggessPerson.post(() -> showSuggestions());
            tvAmountSurplus.setText(CommonUtils.formatCurrency(getActivity(), Math.abs(balanceAmount), event.getCurrencyCode()));
            balanceType = CommonEnum.BalanceCompensation.COMPENSATOR.getValue();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment onClick");
        }
    }

    private void showSuggestions() {
        try {
            tvSuggessPerson.showDropdown();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "");
        }
    }

    /*
     * Khoi tao adapter
     */
    public final void initAdapterMember() {
        // Builds the dropdown from member names in database order. A picked name is mapped back to
        // a Member by selectSuggestedMember using the same list.
        try {
            List<Member> members = presenter.getMembersByCode(event.getEventID());
            List<String> listSuggess = new ArrayList<>();
            for (Member member : members) {
                listSuggess.add(member.getName());
            }
            MemberNameAdapter memberNameAdapter = new MemberNameAdapter(getActivity(), listSuggess);
            memberNameAdapter.setOnItemClickListener(name -> selectSuggestedMember(members, name));
            tvSuggessPerson.setActivity(getActivity());
            tvSuggessPerson.setAdapter(memberNameAdapter);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  initAdapterMember");
        }
    }

    /*
     * Chon  person dien
     */
    private void selectSuggestedMember(List<Member> members, String name) {
        // Matches names case-insensitively without stopping at the first hit, so among duplicate
        // names the last one wins. If nothing matches, the previous selectedMember is kept.
        try {
            for (Member member : members) {
                if (member.getName().equalsIgnoreCase(name)) {
                    selectedMember = member;
                }
            }
            tvSuggessPerson.setText(name);
            tvSuggessPerson.dismissDropdown();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "PersonalInformationActivity onItemClick");
        }
    }

    /*
     * updateEventResult
     */
    public final void updateEventResult() {
        // Copies the UI state into eventResult before it is serialized and saved. The member name
        // is taken from the text field even for the fund option; initCheckRadioButton clears it
        // later in that case.
        try {
            if (eventResult != null) {
                eventResult.setIsDivideRound(isDivideRound);
                eventResult.setDivideRoundAmount(viewEditTextMoney.getAmontValue());
                eventResult.setBalanceType(balanceType);
                eventResult.setBalanceAmount(balanceAmount);
                eventResult.setMemberName(tvSuggessPerson.getText());
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  updateEventResult");
        }
    }

    /*
     * updateListMember
     * get savemember
     */
    public final void updateListMember(List<Member> listViewMember) {
        // Reconciles the not-divided members with the saved ones by case-insensitive name. A match
        // takes the saved id and NONE mode. A member with no match or a null name gets a new UUID
        // and ADD mode, which initListNewMember later picks up.
        if (listViewMember != null) {
            try {

                List<Member> listData = presenter.getMembersByCode(event.getEventID());
                this.savedMembers = listData;
                boolean hasMember;
                for (Member memberViewModel : listViewMember) {
                    memberViewModel.setEditMode(CommonEnum.EditMode.NONE);
                    hasMember = false;
                    for (Member member : listData) {
                        if ((member.getName() != null && memberViewModel.getName() != null) &&
                                (member.getName().equalsIgnoreCase(memberViewModel.getName()))) {
                            hasMember = true;
                            memberViewModel.setMemberID(member.getMemberID());
                            break;
                        }
                    }

                    if (!hasMember) {
                        memberViewModel.setMemberID(UUID.randomUUID().toString());
                        memberViewModel.setEditMode(CommonEnum.EditMode.ADD);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MoneyDivisionFragment  updateListMember");
            }

        }
    }

    /**
     * Lấy danh sách thành viên không phân chia
     */
    public final List<Member> getNotDividedMembers() {
        // Fetches the excluded members fresh through the presenter on each call.
        return presenter.getMembersByGroup(event.getEventID());
    }

    /*
     * updateListSponsorAndAdvance
     */
    public final void updateListSponsorAndAdvance(List<Member> notDivisionMember, List<Result> results) {
        // Merges members into result rows by case-insensitive name. The first member is always
        // added when the list is empty. A later member with a known name only adds its amount when
        // it is a SPONSOR entry. For example, two sponsor entries with the same name, 100 and 50,
        // give one row with 150.
        try {
            boolean isAdd;
            for (Member member : notDivisionMember) {
                isAdd = false;
                if (results.isEmpty()) {
                    results.add(memberToResult(member));
                    continue;
                } else {
                    for (Result result : results) {
                        if ((member.getName() != null && result.getName() != null) &&
                                (member.getName().equalsIgnoreCase(result.getName()))) {
                            if (member.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
                                result.setSponsorAmount(result.getSponsorAmount() + member.getAmount());
                            }
                            isAdd = true;
                            break;
                        }
                    }
                    if (!isAdd) {
                        results.add(memberToResult(member));
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  updateListSponsorAndAdvance");
        }
    }

    /**
     * Tính lưu kết quả
     */
    public final void startCalculateThread() {
        try {
            // Runs the calculation off the UI thread. UI work that follows is re-posted with
            // runOnUiThread.
            new Thread(() -> calculateDivision()).start();
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  calculateAmount");
        }
    }

    /*
     * Tính số tiền dư của từng kết quả
     */
    public final void checkListResult(List<Result> results) {
        // Fills each row's owed total and balance. Sponsors owe nothing, and other rows owe the
        // edit box amount. The matching compensator row receives balanceAmount as extra. For
        // example, a plain member owing 250 with an advance of 300 gets (250 + 0) - 300 = -50.
        // When selectedMember is null, the extra amount keeps the row's default.
        try {
            for (Result result : results) {
                if (result.isSponsor()) {
                    // nếu đối tượng người trợ. bỏ qua. tổng tiền bằng 0
                    result.setTotalAmount(0);
                } else {// đối tượng người dùng
                    result.setTotalAmount(viewEditTextMoney.getAmontValue());
                }

                if (selectedMember != null) {
                    if (TextUtils.equals(result.getName(), selectedMember.getName())) {
                        result.setAddMoreAmount(balanceAmount); // số tiền bù trừ dc tính
                        result.setCompensator(true);// có là người bù trừ
                    } else {
                        result.setAddMoreAmount(0);
                    }
                }
                // When advances are uniform (SAME), every row gets the event's common advance
                // amount, replacing any per-member advance added by applyAdvances.
                if (event.getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue()) {
                    result.setAdvanceAmount(event.getAllAdvanceAmount());// số tiền ứng
                }

                if (result.getAddMoreAmount() > 0) {
                    // nếu thuộc người trợ. tiền dư nằm ở advance
                    if (result.isSponsor()) {
                        result.setBanlanceAmount(result.getAdvanceAmount());
                    } else {
                        result.setBanlanceAmount(result.getAdvanceAmount() - result.getTotalAmount() - result.getSponsorAmount());
                    }
                } else {
                    if (result.isSponsor()) {
                        result.setBanlanceAmount(result.getAdvanceAmount());
                    } else if (result.isCompensator()) {
                        result.setBanlanceAmount(result.getAdvanceAmount() - result.getTotalAmount() - result.getSponsorAmount());
                    } else {
                        // (tổng tiền + số tiền dư dc phân) - số tiền ứng
                        result.setBanlanceAmount((result.getTotalAmount() + Math.abs(result.getAddMoreAmount())) - result.getAdvanceAmount());
                    }
                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  checkListResult");
        }

    }

    /*
     * Cập nhật lại tiền đã ứng
     */
    public final void applyAdvances(List<Result> results) {
        try {
            // Adds INCOME transactions to the advance of the row whose name matches
            // case-insensitively. For example, two income transactions of 100 and 200 for one name
            // give an advance of 300. If the transaction list is empty, rows with sponsorship
            // instead have their owed total set to zero.
            List<EventTransaction> advances = presenter.getTransactionsByDate(event.getEventID());
            if (advances == null) return;
            // Nếu không có lưu thu
            if (advances.size() == 0) {
                for (Result result : results) {
                    if (result.getSponsorAmount() > 0) {
                        result.setSponsor(result.isSponsor());
                        result.setTotalAmount(0);
                    }
                }
            } else {

                for (EventTransaction advance : advances) {
                    for (Result result : results) {
                        if ((result.getName() != null && advance.getMemberName() != null) &&
                                (result.getName().equalsIgnoreCase(advance.getMemberName()))) {
                            // nếu ứng vào quỹ --> cộng ứng
                            if (advance.getTransactionType() == CommonEnum.TransactionType.INCOME.getValue()) {
                                result.setAdvanceAmount(result.getAdvanceAmount() + advance.getOCAmount());
                                break;
                            } else if (advance.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {

                                if (TextUtils.isEmpty(advance.getOriginalRelationID())) { // Id rỗng --> trợ
                                    result.setSponsorAmount(result.getSponsorAmount()); // Tổng tiền trợ
                                    result.setSponsor(result.isSponsor());// người trợ
                                    result.setTotalAmount(0); // tổng tiền = 0

                                }

                            }
                            break;


                        }
                    }

                }
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  getlistAdvanceNotDivideSponsor");
        }
    }

    /**
     * Lấy danh sách tiền người trợ
     */
    public final List<Sponsor> getSponsors(List<Member> sponsor) {
        // Starts from sponsor totals merged out of the members, then adds each account transaction
        // amount by case-insensitive name. A transaction with an unknown name becomes a new
        // sponsor entry.
        List<Sponsor> listSponsor = new ArrayList<>();
        try {

            buildSponsors(sponsor, listSponsor);
            List<EventTransaction> advances = presenter.getTransactionsByAccount(event.getEventID());
            if (advances == null) return listSponsor;
            boolean isSponsor;
            for (EventTransaction advance : advances) {
                isSponsor = false;

                for (Sponsor modelSponsor : listSponsor
                ) {
                    if ((modelSponsor.getName() != null && advance.getMemberName() != null) &&
                            (modelSponsor.getName().equalsIgnoreCase(advance.getMemberName()))) {
                        // tìm thấy này trong list người trợ
                        // cập nhật tổng tiền trợ cho người đó
                        modelSponsor.setAmount(modelSponsor.getAmount() + advance.getOCAmount());
                        isSponsor = true;
                        break;
                    }
                }

                if (isSponsor == false) { // check còn nằm trưng list người trợ
                    Sponsor sponsors = new Sponsor();
                    sponsors.setName(advance.getMemberName());
                    sponsors.setAmount(advance.getOCAmount());
                    listSponsor.add(sponsors);

                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  getListSponsor");
        }
        return listSponsor;
    }

    /**
     * Tìm thành viên theo tên
     *
     * @param name         tên
     * @param memberTotals danh sách thành viên
     * @return thành viên tìm thấy
     */
    public final Member findMemberByName(String name, List<Member> memberTotals) {
        // Returns the first case-insensitive name match, or null when nothing matches or the list
        // is null.
        if (memberTotals != null) {
            for (Member member : memberTotals) {
                if (member.getName() != null && member.getName().equalsIgnoreCase(name)) {
                    return member;
                }
            }
        }
        return null;
    }

    /**
     * Lấy danh sách kết quả của các thành viên
     */
    public final List<Result> getResultMembers(List<Member> listMemberTotalAdvances) {
        // Order matters: merged rows from the event members come first, then saved members missing
        // from that list, then advances, then the placeholder row for unnamed members.
        // checkListResult runs last because it reads the advance and sponsor amounts filled by the
        // earlier steps.
        if (listMemberTotalAdvances == null) {
            listMemberTotalAdvances = new ArrayList<>();
        }
        List<Result> listResult = new ArrayList<>();
        try {
            updateListSponsorAndAdvance(listMemberTotalAdvances, listResult);
            // Saved members are matched by memberID, so any saved member without a row yet gets
            // one.
            listResult.addAll(buildResults(subtractMembers(savedMembers, listMemberTotalAdvances), amountPerson, false));
            applyAdvances(listResult);
            buildMemberNotName(listResult);
            checkListResult(listResult);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  getListResultMember");
        }

        return listResult;
    }

    /**
     * Thêm dòng cho số thành viên còn lại chưa có tên
     *
     * @param listResult danh sách kết quả
     */
    public final void buildMemberNotName(List<Result> listResult) {
        // Adds a single placeholder row for dividing members that have no named row. For example,
        // 6 members with 1 excluded and 3 non-sponsor rows gives 5 - 3 = 2 unnamed members.
        int count = 0;
        try {
            for (Result result : listResult) {
                if (!result.isSponsor()) {
                    count++;
                }
            }
            int countMemberLeft = event.getMemberCount() - notDividedMembers.size() - count;
            if (countMemberLeft > 0) {
                Result result = new Result();
                result.setCountMemberLeft(countMemberLeft);
                result.setName(getString(2131887763));
                result.setMemberLeft(true);
                listResult.add(result);
            }

        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  buildMemberNotName");
        }

    }

    /**
     * Gộp tiền trợ theo tên người trợ
     *
     * @param sponsor     list người trợ
     * @param listSponsor kết quả
     */
    public final void buildSponsors(List<Member> sponsor, List<Sponsor> listSponsor) {
        // Merges sponsor amounts by exact, case-sensitive name. The first element is added
        // unconditionally, while later ones need a non-empty name and a positive amount before
        // they are merged or added.
        try {
            for (int i = 0; i < sponsor.size(); i++) {
                Member modelSponsor = sponsor.get(i);
                if (listSponsor.isEmpty()) {
                    Sponsor sponsors = new Sponsor();
                    sponsors.setName(modelSponsor.getName());
                    sponsors.setAmount(modelSponsor.getAmount());
                    listSponsor.add(sponsors);
                } else {
                    if (!TextUtils.isEmpty(modelSponsor.getName()) && modelSponsor.getAmount() > 0) {
                        boolean isAdd = false;
                        for (Sponsor sponsors : listSponsor) {
                            if (TextUtils.equals(sponsors.getName(), modelSponsor.getName())) {
                                sponsors.setAmount(sponsors.getAmount() + modelSponsor.getAmount());
                                isAdd = true;
                                break;
                            }
                        }
                        if (!isAdd) {
                            Sponsor sponsors = new Sponsor();
                            sponsors.setName(modelSponsor.getName());
                            sponsors.setAmount(modelSponsor.getAmount());
                            listSponsor.add(sponsors);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  getListSponsor");
        }

    }

    /**
     * Chuyển sang kết quả
     *
     * @param source      nguồn
     * @param isNotAdvane đánh dấu thành viên còn lại
     */
    public final Result toResult(Member source, boolean isNotAdvane) {
        // A dividing sponsor keeps only its sponsor amount. A non-dividing sponsor is also flagged
        // as a sponsor row. Any other non-dividing member is flagged as a sponsor with no amount,
        // so checkListResult gives it no owed total.
        Result result = new Result();
        result.setName(source.getName());
        if (source.isNotDivision() == false && source.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
            result.setSponsorAmount(source.getAmount());

        } else if (source.isNotDivision() && source.getTransactionType() == CommonEnum.TransactionType.SPONSOR.getValue()) {
            result.setSponsor(true);
            result.setSponsorAmount(source.getAmount());

        } else if (source.isNotDivision()) {
            result.setSponsor(true);
        }
        result.setMemberLeft(isNotAdvane);
        return result;
    }

    /**
     * Chuyển từ thành viên sang kết quả
     *
     * @param source thành viên
     */
    public final Result memberToResult(Member source) {
        return toResult(source, false);
    }

    public final ResultJson createResultJson() {
        // Snapshot of the event totals and counts at calculation time. The per-person amount is
        // read from the edit box, so it reflects any rounding.
        ResultJson result = new ResultJson();
        result.setTotalExpense(event.getTotalExpense());
        result.setTotalSponsor(event.getTotalSponsor());
        result.setTotalDivideAmount(event.getTotalExpense() - event.getTotalSponsor());
        result.setCountMember(event.getMemberCount());
        result.setAdvanceType(event.getAdvanceType());
        result.setCountMemberDivide(event.getMemberCount() - notDividedMembers.size());
        result.setTotalAmountPerson(viewEditTextMoney.getAmontValue());
        return result;
    }

    /*
     * Lấy các thành viên không có trong danh sách thứ hai
     */
    public final List<Member> subtractMembers(List<Member> expandMembers, List<Member> listMemberTotalAdvances) {
        // Keeps entries of the first list whose memberID is absent from the second. It returns
        // null if either list is null, and buildResults turns that into an empty list.
        if (expandMembers != null && listMemberTotalAdvances != null) {
            List<Member> result = new ArrayList<>();
            boolean isResult;
            for (Member expand : expandMembers) {
                isResult = false;
                for (Member not : listMemberTotalAdvances) {
                    if (TextUtils.equals(expand.getMemberID(), not.getMemberID())) {
                        isResult = true;
                        break;
                    }
                }
                if (!isResult) {
                    result.add(expand);
                }
            }
            return result;
        }
        return null;
    }

    /**
     * Converts each member with memberToResult and then overrides the memberLeft flag with
     * isNoAdvance.
     */
    public final List<Result> buildResults(List<Member> sources, double totalAmount, boolean isNoAdvance) {

        List<Result> results = new ArrayList<>();
        if (sources != null) {
            for (Member source : sources) {
                Result result = memberToResult(source);
                result.setMemberLeft(isNoAdvance);
                results.add(result);
            }
        }
        return results;
    }

    /*
     * Tính và lưu kết quả phân chia
     */
    private void calculateDivision() {
        // Pipeline: copy UI state into eventResult, reconcile new members, resolve the
        // compensator, build rows and sponsors, and serialize into eventResult. The member-limit
        // check runs after serialization but before the save, and on failure it shows a toast and
        // hides the loading dialog instead of saving.
        try {
            updateEventResult();
            updateListMember(notDividedMembers);
            List<Member> listAddNotDivision = initListNewMember(notDividedMembers);

            initCheckRadioButton(listAddNotDivision);
            ResultJson resultJson = createResultJson();
            resultJson.setListResult(getResultMembers(eventMembers));
            List<Sponsor> sponsors = getSponsors(eventMembers);
            List<Sponsor> sponsorsAccount = presenter.getSponsors(event);
            sponsors.addAll(sponsorsAccount);
            resultJson.setListSponsor(sponsors);
            List<EventTransaction> transactions = presenter.getTransactions(event.getEventID());
            eventResult.setResultJson(jsonHelper.toJson(resultJson));
            if (savedMembers.size() > event.getMemberCount()) {
                getActivity().runOnUiThread(() -> showMemberLimitError());
                return;
            }
            presenter.saveResult(eventResult, listAddNotDivision, transactions);

        } catch (Exception ex) {
            CommonUtils.logException(ex, "MoneyDivisionFragment  run");
        }
    }

    /**
     * Runs on the UI thread and hides the loading dialog, since no save callback will follow this
     * error.
     */
    private void showMemberLimitError() {
        try {
            CommonUtils.showToast(getActivity(), getActivity().getString(2131888036));
            hideLoading();
        } catch (Exception ex) {
            CommonUtils.handleException(ex);
        }
    }
    /**
     * Khởi tạo danh sách thành viên mới
     */
    public final List<Member> initListNewMember(List<Member> notDivisionViews) {
        // Collects members marked ADD and appends them to savedMembers, so the compensator lookup
        // and the member-limit check include them. savedMembers must be non-null here.
        List<Member> listNewMember = new ArrayList<>();
        if (notDivisionViews != null) {
            try {
                for (Member member : notDivisionViews) {
                    if (member.getEditMode() == CommonEnum.EditMode.ADD) {
                        listNewMember.add(member);
                        savedMembers.add(member);
                    }
                }
            } catch (Exception e) {
                CommonUtils.logException(e, "MoneyDivisionFragment  initListNewMember");
            }

        }
        return listNewMember;
    }

    /**
     * Khởi tạo trạng của các nút check
     */
    public final void initCheckRadioButton(List<Member> listNewMember) {
        // With a compensator, the typed name is resolved among saved and new members. A found
        // member's id is stored, otherwise the id is cleared. With the fund option, member id,
        // name and selection are all cleared. With neither option checked, nothing changes.
        try {
            if (radioCompensator.isChecked()) {
                String memberName = tvSuggessPerson.getText().trim();
                List<Member> allMembers = new ArrayList<>();
                if (savedMembers != null) allMembers.addAll(savedMembers);
                allMembers.addAll(listNewMember);
                Member member = findMemberByName(memberName, allMembers);
                if (member != null) {
                    selectedMember = member;
                    eventResult.setMemberID(member.getMemberID());
                } else {
                    eventResult.setMemberID(null);
                    selectedMember = null;
                }
                eventResult.setBalanceType(balanceType);
            } else if (radioFund.isChecked()) {
                selectedMember = null;
                eventResult.setBalanceType(balanceType);
                eventResult.setMemberID(null);
                eventResult.setMemberName(null);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  initCheckRadibotton");
        }

    }

    /*
     * Mở màn hình kết quả phân chia
     * */

    public final void showDivisionResult() {

        try {

            // Passes the result and the event as JSON strings built with a plain Gson instance,
            // not the date-aware jsonHelper.
            Intent intent = new Intent(getActivity(), ExportImageActivity.class);
            Bundle bundle = new Bundle();
            Gson jsonConverter = new Gson();
            bundle.putString("KEY_EVENT_RESULT", jsonConverter.toJson(eventResult));
            bundle.putString("KEY_EVENT", jsonConverter.toJson(event));
            intent.putExtras(bundle);
            startActivity(intent);
        } catch (Exception e) {
            CommonUtils.logException(e, "MoneyDivisionFragment  showDevisionResultFragment");
        }
    }

    /**
     * Hien thị man hinh ban phim nhap so tiền
     */
    public final void showKeyboardAmount() {
        try {
            // The keypad opens with the current share. On a selection, the collected total is
            // dividers × value and the balance is that minus the net cost. For example, 4 × 260 -
            // 1000 = 40. If the value formats differently from the old share, the surplus row
            // appears with the fund preselected.
            AmountKeypadDialog.show(getActivity(), amountPerson, event.getCurrencyCode(), new AmountKeypadDialog.Listener() {
                @Override
                public void onAmountSelected(double value) {
                    double amountIncome = (event.getMemberCount() - notDividedMembers.size()) * value;
                    tvTotalAmountIncome.setText(CommonUtils.formatCurrency(getActivity(),
                            Math.abs(amountIncome), event.getCurrencyCode()));
                    balanceAmount = (event.getMemberCount() - notDividedMembers.size()) * value - expenseDifference;
                    String amountCurrent = CommonUtils.formatAmount(getActivity(), Math.abs(amountPerson), event.getCurrencyCode());
                    String ammountRound = CommonUtils.formatAmount(getActivity(), Math.abs(value), event.getCurrencyCode());
                    // amountPerson is replaced before the branch, while the comparison still uses
                    // the formatted old share computed just above.
                    amountPerson = value;
                    if (amountCurrent.equals(ammountRound)) {
                        amountPerson = value;
                        RnSurplus.setVisibility(View.GONE);
                    } else {
                        RnSurplus.setVisibility(View.VISIBLE);
                        radioCompensator.setChecked(false);
                        radioFund.setChecked(true);
                        if (balanceAmount < 0) {
                            radioCompensator.setText(getString(2131887754));
                            radioFund.setText(getString(2131887759));
                        } else {
                            radioCompensator.setText(2131887747);
                            radioFund.setText(2131887761);
                        }
                        initDataFund();


                    }

                }

                @Override
                public void onDismiss() {
                    // Closing the keypad hides the surplus row and sets the balance type to none.
                    RnSurplus.setVisibility(View.GONE);
                    balanceType = CommonEnum.BalanceCompensation.NOBALANCES.getValue();
                }
            });
        } catch (Exception ex) {

            CommonUtils.logException(ex, "MoneyDivisionFragment  showKeyboardAmount");

        }

    }

    @Subscribe
    public void onEvent(ListPersonFragment.MemberChangedEvent event) {
        try {
            // A change to the member list reloads the event and resets the division.
            reloadEvent();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "ListPersonNotDivisionFragment  onEvent");
        }
    }

    @Subscribe
    public void onEvent(RecordExpenseTripEventFragment.SaveCompletedEvent event) {
        try {
            // A saved expense changes the event totals, so the division is recomputed from
            // scratch.
            reloadEvent();
        } catch (Exception exception) {
            CommonUtils.handleException(exception);
        }
    }

    @Subscribe
    public void onEvent(AddEventTripFragment.DataChangedEvent event) {
        try {
            // Edits to the event itself also trigger a reset reload.
            reloadEvent();
        } catch (Exception exception) {
            CommonUtils.logException(exception, "ListPersonNotDivisionFragment  onEvent");
        }
    }
}
