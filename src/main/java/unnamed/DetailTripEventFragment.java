/*
 * Shows one trip event. loadData fetches the event and its members from the presenter by eventId.
 * It then builds a member list with a totals header and a footer for members the event counts but
 * the list lacks. Buttons open child screens (edit, income, money division, new expense) through
 * the host activity, or export the event result as JSON to another activity. EventBus messages
 * posted after edits, incomes, expenses, divisions and member changes remove the old header and
 * footer and call loadData again. setEventId must run before the delayed init, because every
 * presenter lookup uses that id.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.amulyakhare.textdrawable.TextDrawable;
import com.amulyakhare.textdrawable.util.ColorGenerator;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.event.Event;
import com.cyretro.finance.model.event.EventResult;
import com.cyretro.finance.model.event.EventTransaction;
import com.cyretro.finance.model.event.Member;
import com.cyretro.finance.model.event.OnDivisionSuccess;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import v2.mvp.customview.CustomButtonV2;
import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.eventtrip.addeventtrip.AddEventTripFragment;
import v2.mvp.ui.eventtrip.addeventtrip.listmember.ListMemberFragment;
import v2.mvp.ui.tripevent.detailtripevent.DetailTripEventAcitivy;
import v2.mvp.ui.tripevent.divisionmoney.MoneyDivisionFragment;
import v2.mvp.ui.tripevent.exportimage.ExportImageActivity;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import com.google.gson.Gson;
import vn.com.cyretro.misafinancialbook.R;

public class DetailTripEventFragment extends BasePresenterFragment<IDetailTripEventPresenter> implements IDetailTripEventView {

    /**
     * Created once by initDialog; if that fails it stays null, and the edit listener then does
     * nothing.
     */
    public AddEventTripFragment editFragment;
    /**
     * Replaced on each loadData; the click listeners and setDataToUI read it, so before the first
     * load their calls throw and only the logged exception results.
     */
    public Event event;
    public ListView listView;
    public CustomTextViewV2 eventNameTextView;
    public CustomButtonV2 completeButton;
    public ImageView lockImage;
    public ImageView removeImage;
    public ImageView hiddenImage;
    public LinearLayout bottomLayout;
    /**
     * Set by the add-expense listener; onActivityResult forwards results to it only while it is
     * attached.
     */
    public EventTransactionAddMainFragment dialogFragment;
    public String eventId;
    public RelativeLayout dateRangeLayout;
    public LinearLayout headerContainer;
    public CustomTextView startDateText, endDateText, memberCountText;
    public CustomTextViewV2 sponsorText, expenseText, incomeText, balanceText;
    /**
     * Kept so that each reload can remove the views added by the previous bind before new ones are
     * added.
     */
    public View footerView, headerView;
    /**
     * Replaced by the presenter's list on each load; bindDataToListView may raise the total income
     * of the Member objects it holds.
     */
    public List<Member> members;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_detail_event2;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public IDetailTripEventPresenter createPresenter() {
        return new DetailTripEventPresenter(this);
    }

    @Override
    public void initViews(View view) {
        ImageView backImage = view.findViewById(R.id.imageView_back);
        lockImage = view.findViewById(R.id.image_lock);
        hiddenImage = view.findViewById(R.id.image_hidden);
        removeImage = view.findViewById(R.id.image_remove);
        eventNameTextView = view.findViewById(R.id.textView_eventName);
        listView = view.findViewById(R.id.listView);
        Button divideMoneyButton = view.findViewById(R.id.button_divide_money);
        Button addExpenseButton = view.findViewById(R.id.buttonPayment);
        completeButton = view.findViewById(R.id.button_complete);
        bottomLayout = view.findViewById(R.id.layout_bottom);
        completeButton.setOnClickListener(exportClickListener);
        backImage.setOnClickListener(backClickListener);
        hiddenImage.setOnClickListener(editClickListener);
        // The lock image opens the income screen through addIncomeClickListener.
        lockImage.setOnClickListener(addIncomeClickListener);
        removeImage.setOnClickListener(exportClickListener);
        divideMoneyButton.setOnClickListener(divideMoneyClickListener);
        addExpenseButton.setOnClickListener(addExpenseClickListener);
        // Gives members a non-null value until loadData replaces it.
        members = new ArrayList<>();
        // Registered here and unregistered in onDestroy; the @Subscribe handlers below reload
        // the screen.
        EventBus.getDefault().register(this);
    }


    /**
     * Asks the presenter for the event's result. With none, only a warning dialog appears.
     * Otherwise both the result and the event are serialized with Gson and passed as extras to
     * ExportImageActivity.
     */
    public View.OnClickListener exportClickListener = v -> {
        try {
            CommonUtils.disableViewAfterDelay(v);
            // Before the first load event is null, so this call throws and the catch below only
            // logs it.
            EventResult eventResult = presenter.getEventResult(event.getEventID());
            if (eventResult == null) {
                CommonUtils.showWarningDialog(getActivity(), getResources().getString(R.string.no_data_to_export));
            } else {
                Intent intent = new Intent(getActivity(), ExportImageActivity.class);
                Bundle bundle = new Bundle();
                Gson parser = new Gson();
                bundle.putString("KEY_EVENT_RESULT", parser.toJson(eventResult));
                bundle.putString("KEY_EVENT", parser.toJson(event));
                intent.putExtras(bundle);
                startActivity(intent);
            }
        } catch (Exception e) {
            CommonUtils.logException(e, "DetailTripEventFragment onClick");
        }
    };

    public View.OnClickListener backClickListener = v -> {
        try {
            onBackPressed();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment onClick");
        }
    };

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Same status-bar reset as onResume, but checked at a depth of two, after the base back
        // handling has run.
        if (getChildFragmentManager().getBackStackEntryCount() == 2) {
            CommonUtils.setLightStatusBar(getActivity());
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
        }
    }


    /**
     * loadData must run first, because initDialog passes the freshly loaded event and members to
     * the edit screen.
     */
    @Override
    public void onDelayedInit() {
        try {
            loadData();
            initDialog();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment onFragmentLoaded");
        }
    }

    /**
     * Adds a footer row for members counted by the event but absent from the loaded list. With
     * absentCount zero, the text block is hidden and a letter drawable replaces the member icon;
     * the advance amount is set either way. Example: memberCount 5 with three loaded members gives
     * absentCount 2.
     */
    public final void addFooterToListView(int absentCount, double absentAdvance) {
        try {
            footerView = getActivity().getLayoutInflater().inflate(R.layout.item_absent_person_in_trip_event, listView, false);
            CustomTextView footerTextView = footerView.findViewById(R.id.text_absentCount);
            LinearLayout footerLayout = footerView.findViewById(R.id.layout_displayText);
            ImageView footerImageView = footerView.findViewById(R.id.image_absentPerson);
            CustomTextViewV2 footerAdvanceTextView = footerView.findViewById(R.id.text_absentAdvance);
            footerTextView.setText(String.valueOf(absentCount));
            if (absentCount > 0) {
                footerLayout.setVisibility(View.VISIBLE);
            } else {
                footerLayout.setVisibility(View.GONE);
            }
            footerAdvanceTextView.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), absentAdvance, event.getCurrencyCode()));
            if (absentCount > 0) {
                // The member icon is set only while the fragment still has a context with
                // resources; otherwise the image keeps its layout default.
                if (getContext() != null) {
                    if (getContext().getResources() != null) {
                        footerImageView.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_member));
                    }
                }
            } else {
                footerImageView.setImageDrawable(TextDrawable.builder().buildRect("K", ColorGenerator.DEFAULT.getColor("K")));
            }
            // Added after the adapter is set; it must be removed before the next bind, or ListView
            // would show a second footer.
            listView.addFooterView(footerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment  addFooterToListView");
        }
    }

    /**
     * Inflates the totals header and keeps its text views in fields for setDataToUI. It must run
     * before setDataToUI, which otherwise finds those fields null.
     */
    public final void addHeaderToListView() {
        try {
            headerView = getActivity().getLayoutInflater().inflate(R.layout.item_header_trip_detail, listView, false);
            headerContainer = headerView.findViewById(R.id.layout_text_container);
            dateRangeLayout = headerView.findViewById(R.id.layout_startDate_endDate);
            startDateText = headerView.findViewById(R.id.text_startDate);
            endDateText = headerView.findViewById(R.id.text_endDate);
            memberCountText = headerView.findViewById(R.id.text_members);
            sponsorText = headerView.findViewById(R.id.text_giveCamp);
            expenseText = headerView.findViewById(R.id.text_totalExpense);
            incomeText = headerView.findViewById(R.id.text_totalNowAmount);
            balanceText = headerView.findViewById(R.id.text_remaining);
            listView.addHeaderView(headerView);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment  addHeaderToListView");
        }
    }

    /**
     * Rebuilds the list in the order header, adapter, footer, header values. Under the SAME
     * advance type, each loaded member with zero total income is credited the shared advance, and
     * the footer gets the advance owed by absent members. Example: advance 100, memberCount 5 and
     * three loaded members give a footer amount of 100 × 2 = 200, and a member at 0 shows 100.
     */
    public final void bindDataToListView() {
        try {
            addHeaderToListView();
            List<Member> activeMembers = new ArrayList<>();
            double totalAbsentAdvance = 0;
            if (event.getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue()) {
                // For any other advance type, the footer amount stays 0.
                totalAbsentAdvance = event.getAllAdvanceAmount() * (event.getMemberCount() - members.size());
            }
            for (Member person : members) {
                if (event.getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue() && person.getTotalIncome() == 0) {
                    // This changes the Member objects themselves, so on the first load the list
                    // handed to initDialog already carries the credit.
                    person.setTotalIncome(person.getTotalIncome() + event.getAllAdvanceAmount());
                }
                activeMembers.add(person);
            }

            MemberAdapter memberAdapter = new MemberAdapter(getContext(), R.layout.item_display_member_in_event_detail, activeMembers, event.getCurrencyCode());
            listView.setAdapter(memberAdapter);
            addFooterToListView(event.getMemberCount() - activeMembers.size(), totalAbsentAdvance);
            setDataToUI();
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment binDataToListView");
        }
    }


    /**
     * Built once, from onDelayedInit, using the event and members loaded at that moment; later
     * reloads do not rebuild it.
     */
    public final void initDialog() {
        try {
            // init fragment chỉnh sửa dự án
            editFragment = AddEventTripFragment.newInstance(event, members, CommonEnum.AddEditMode.Edit);
            // Saving reloads in place, removing the old header and footer first; deleting closes
            // the host activity.
            editFragment.setListener(new AddEventTripFragment.OnEventChangedListener() {

                @Override
                public void onEventSaved(Event event) {
                    try {
                        listView.removeFooterView(footerView);
                        listView.removeHeaderView(headerView);
                        loadData();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "DetailTripEventFragment updateScreen");
                    }
                }

                @Override
                public void onEventDeleted() {
                    try {
                        getActivity().finish();
                    } catch (Exception ex) {
                        CommonUtils.logException(ex, "DetailTripEventFragment updateScreen");
                    }
                }
            });
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment initDialog");
        }
    }

    /**
     * Does nothing until initDialog has built the edit screen.
     */
    public View.OnClickListener editClickListener = v -> {
        try {
            if (editFragment != null) {
                putContentToFragment(editFragment);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment onClick");
        }
    };


    /**
     * Results reach this fragment and are passed on to the expense screen only while it is
     * attached; otherwise they are dropped here.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            if (dialogFragment != null && dialogFragment.isAdded()) {
                dialogFragment.onActivityResult(requestCode, resultCode, data);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment  onActivityResult");
        }
    }

    /**
     * Unregistering before super pairs with the register call in initViews, so no reload handler
     * runs after the fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Every reload handler follows the same order: drop the header and footer from the previous
     * bind, then let loadData add fresh ones. Skipping the removals would stack duplicate rows.
     */
    @Subscribe
    public void onEvent(AddEventTripFragment.DataChangedEvent event) {
        if (event != null) {
            try {
                listView.removeFooterView(footerView);
                listView.removeHeaderView(headerView);
                loadData();

            } catch (Exception ex) {
                CommonUtils.logException(ex, "ListPersonNotDivisionFragment  onEvent");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // With exactly one child back-stack entry, the status bar is made non-translucent and
        // light again.
        if (getChildFragmentManager().getBackStackEntryCount() == 1) {
            StatusBarCompat.makeStatusBarTranslucent(getActivity(), false);
            CommonUtils.setLightStatusBar(getActivity());
        }
    }

    /**
     * Returns true only when an end date exists and compareDates ranks it above the start date. A
     * missing end date, equal dates or any exception give false.
     */
    public final boolean isDateRangeValid() {
        boolean isValid = false;
        try {
            if (event.getEndDate() != null) {
                if (CommonUtils.compareDates(event.getEndDate(), event.getStartDate()) > 0) {
                    isValid = true;
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment isCheckTime");
        }
        return isValid;
    }

    /**
     * Builds a new transaction in ADD mode with a random UUID, tied to eventId and the event's
     * currency. If event is null, the currency step throws, the exception is logged, and the
     * transaction is returned without a currency.
     */
    public final EventTransaction createNewTransaction(int transactionType) {
        EventTransaction expenseTransaction = new EventTransaction();
        try {
            expenseTransaction.setTransactionID(UUID.randomUUID().toString());
            expenseTransaction.setEditMode(CommonEnum.EditMode.ADD);
            expenseTransaction.setEventID(eventId);
            expenseTransaction.setTransactionType(transactionType);
            expenseTransaction.setCurrencyCode(event.getCurrencyCode());
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment initNewTranssaction");
        }
        return expenseTransaction;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * Fetches by eventId and rebinds the list. Callers must first remove the previous header and
     * footer, as the reload handlers do, because bindDataToListView adds new ones.
     */
    public final void loadData() {
        try {
            event = presenter.getEventById(eventId);
            members = presenter.getMembers(eventId);
            bindDataToListView();
            // bindDataToListView logs its own exceptions, so the event name is still set when
            // binding fails.
            eventNameTextView.setText(event.getEventName());

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment  loadData");
        }
    }

    /**
     * Fills the header from the event totals. Under the SAME advance type, the displayed income
     * adds the advance times memberCount. Balance is income plus sponsor minus expense. Example:
     * income 300 + 100 × 5 = 800, sponsor 50 and expense 900 give −50, shown in red; zero or more
     * is shown in green.
     */
    public final void setDataToUI() {
        try {
            if (event != null) {
                startDateText.setText(String.valueOf(CommonUtils.formatDateDisplay(getActivity(), event.getStartDate())));
                if (isDateRangeValid()) {
                    endDateText.setText(String.valueOf(CommonUtils.formatDateDisplay(getActivity(), event.getEndDate())));
                    dateRangeLayout.setVisibility(View.VISIBLE);
                } else {
                    dateRangeLayout.setVisibility(View.INVISIBLE);
                    // Without a valid range, the date block becomes invisible but keeps its space,
                    // and the header text aligns left.
                    headerContainer.setGravity(Gravity.LEFT);
                }
                double totalIncome = event.getTotalIncome();
                if (event.getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue()) {
                    totalIncome = totalIncome + (event.getAllAdvanceAmount() * event.getMemberCount());
                }
                incomeText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), totalIncome, event.getCurrencyCode()));
                expenseText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), event.getTotalExpense(), event.getCurrencyCode()));
                sponsorText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), event.getTotalSponsor(), event.getCurrencyCode()));
                double balance = totalIncome + event.getTotalSponsor() - event.getTotalExpense();
                balanceText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(getActivity(), balance, event.getCurrencyCode()));
                if (balance >= 0) {
                    balanceText.setTextColor(getResources().getColor(R.color.text_green));
                } else {
                    balanceText.setTextColor(getResources().getColor(R.color.text_red));
                }
                String memberText = String.format(getActivity().getResources().getString(R.string.string_member), event.getMemberCount());
                memberCountText.setText(memberText);
                hiddenImage.setVisibility(View.GONE);
                // A completed event hides the bottom buttons and shows the complete button. Both
                // states show the lock image and hide the remove image.
                if (event.isCompleted()) {
                    bottomLayout.setVisibility(View.GONE);
                    lockImage.setVisibility(View.VISIBLE);
                    removeImage.setVisibility(View.GONE);
                    completeButton.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                    lockImage.setVisibility(View.VISIBLE);
                    removeImage.setVisibility(View.GONE);
                    completeButton.setVisibility(View.GONE);
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment setDataToUI");
        }
    }

    @Subscribe
    public void onEvent(RecordIncomeTripEventFragment.EventChangedMessage event) {
        if (event != null) {
            try {
                listView.removeFooterView(footerView);
                listView.removeHeaderView(headerView);
                loadData();

            } catch (Exception ex) {
                CommonUtils.logException(ex, "ListPersonNotDivisionFragment  onEvent");
            }
        }
    }

    /**
     * Reloads, then recomputes income the same way setDataToUI does. It posts a TotalsEvent with
     * income plus sponsor and the total expense. Example: income 300, an advance of 100 for 5
     * members and sponsor 50 post 850 against the expense.
     */
    @Subscribe
    public void onEvent(RecordExpenseTripEventFragment.SaveCompletedEvent savedEvent) {
        try {
            listView.removeFooterView(footerView);
            listView.removeHeaderView(headerView);
            loadData();

            double income = event.getTotalIncome();
            double sponsor;
            if (event.getAdvanceType() == CommonEnum.ComparisonResult.SAME.getValue()) {
                income = income + (event.getAllAdvanceAmount() * event.getMemberCount());
            }
            sponsor = event.getTotalSponsor();
            EventBus.getDefault().post(new TotalsEvent( income + sponsor, event.getTotalExpense()));

        } catch (Exception ex) {
            CommonUtils.logException(ex, "DetailTripEventFragment onEvent");
        }
    }

    /**
     * Opens the money division screen through the host activity, using the event as loaded at
     * click time.
     */
    public View.OnClickListener divideMoneyClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                MoneyDivisionFragment fragment = MoneyDivisionFragment.newInstance(event);
                putContentToFragment(fragment);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DetailTripEventFragment onClick");
            }

        }
    };

    /**
     * Opens TripEventFragment for the currently loaded event.
     */
    public View.OnClickListener addIncomeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                TripEventFragment fragment = TripEventFragment.newInstance(event);
                putContentToFragment(fragment);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DetailTripEventFragment onClick");
            }

        }
    };

    /**
     * Null messages are ignored; otherwise the screen is rebuilt like in the other handlers.
     */
    @Subscribe
    public void onEvent(OnDivisionSuccess onDivisionSuccess) {
        if (onDivisionSuccess != null) {
            try {
                listView.removeFooterView(footerView);
                listView.removeHeaderView(headerView);
                loadData();
            } catch (Exception e) {
                CommonUtils.logException(e, "DetailTripEventFragment onEvent");
            }
        }
    }

    /**
     * A member change can alter the absent count and advance in the footer, so the whole list is
     * rebuilt.
     */
    @Subscribe
    public void onEvent(ListMemberFragment.MemberChanged event) {
        listView.removeFooterView(footerView);
        listView.removeHeaderView(headerView);
        loadData();
    }

    /**
     * Builds a blank expense for this event and keeps its screen in dialogFragment, so
     * onActivityResult can reach it later.
     */
    public View.OnClickListener addExpenseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                dialogFragment = EventTransactionAddMainFragment.newInstance(createNewTransaction(CommonEnum.TransactionType.EXPENSE.getValue()), CommonEnum.AddEditMode.Add);
                putContentToFragment(dialogFragment);

            } catch (Exception ex) {
                CommonUtils.logException(ex, "DetailTripEventFragment onClick");
            }
        }
    };

    /**
     * Relies on the host being DetailTripEventAcitivy. Any other host throws a ClassCastException,
     * which is logged, and the fragment is not shown.
     */
    public final void putContentToFragment(Fragment fragment) {
        try {
            ((DetailTripEventAcitivy) getActivity()).putContentToFragment(fragment);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "SettingUtilitiesFragmentV2 putContentToFragment");
        }
    }

    public static class TotalsEvent {
        public TotalsEvent(double income, double expense) {

        }
    }
}
