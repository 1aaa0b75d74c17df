/*
 * Binds saving-account data to an expandable list: groups carry SavingBank headers and children
 * carry Account rows. setGroups rebuilds the per-group expand flags from the presenter's search
 * keyword and the previous expand state, then refreshes the list. Group holders set the header and
 * title from the keyword and the bank data. Child holders show name, rate, balance, dates, an
 * optional converted amount and an overflow button. The overflow button opens an action sheet
 * whose choice is forwarded to the SavingAccountActionListener.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum.InterestPaymentPeriod;
import com.cyretro.finance.common.CommonEnum.LoanRenewalType;
import com.cyretro.finance.common.CommonEnum.PopupUpdateTarget;
import com.cyretro.finance.common.CommonEnum.SavingActionMenu;
import com.cyretro.finance.common.CommonEnum.WalletActionMenu;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.SavingBank;
import com.cyretro.finance.model.expandable.MISAExpandableGroup;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableChild;
import com.cyretro.finance.model.expandable.MISAGeneralExpandableGroup;

import java.util.ArrayList;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class SavingAccountListAdapter extends BaseExpandableAdapter<MISAGeneralExpandableGroup<SavingBank>, MISAGeneralExpandableChild<Account>> {
    /**
     * Receives the account chosen in the overflow sheet; handleMoreAction calls it.
     */
    public SavingAccountActionListener listener;
    public Activity activity;
    /**
     * Hosts the action sheet that the overflow button opens.
     */
    public FragmentManager fragmentManager;
    /**
     * Supplies the search keyword used by setGroups to choose expansion and by group rows to
     * choose header and title text.
     */
    public AccountSavingListFragment presenter;

    public SavingAccountListAdapter(Activity activity, Context context, SavingAccountActionListener listener, FragmentManager fragmentManager, AccountSavingListFragment presenter) {
        super(context);
        this.listener = listener;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.presenter = presenter;
    }

    /**
     * Finds the first group in expandState with this id and returns its stored flag. If the id is
     * absent, or its index is past the flags array, the result comes from isNotFinalized instead.
     * For example, an id at index 3 with a two-element flags array stops the search and falls
     * back.
     */
    private boolean isGroupExpanded(String groupId) {
        for (int i = 0; i < expandState.groups.size(); i++) {
            if (((MISAExpandableGroup) expandState.groups.get(i)).getGroupId().equals(groupId)) {
                if (expandState.expanded.length > i) {
                    return expandState.expanded[i];
                } else {
                    break;
                }
            }
        }
        return isNotFinalized(groupId);
    }


    @Override
    public void setGroups(List<? extends MISAExpandableGroup> dataSource) {
        try {
            // A null or empty list returns early, leaving groups and expand state unchanged and
            // sending no change notification.
            if (dataSource == null || dataSource.size() <= 0) {
                return;
            }
            this.groups = (List) dataSource;
            // Flags are computed before expandState.groups is replaced, because isGroupExpanded
            // reads the old groups and old flags. Swapping first would look each id up in the new
            // list.
            boolean[] expanded = new boolean[dataSource.size()];
            for (int i = 0; i < dataSource.size(); i++) {
                // With no search keyword, each group keeps its previous expansion, with a fallback
                // for new ids. During a search, every group except "Finalize" is expanded.
                if (isSavingListEmpty()) {
                    expanded[i] = isGroupExpanded(dataSource.get(i).getGroupId());
                } else {
                    expanded[i] = isNotFinalized(dataSource.get(i).getGroupId());
                }
            }
            // Groups and flags are replaced together so the flags array matches the new list index
            // for index.
            expandState.groups = (List<MISAExpandableGroup>) dataSource;
            expandState.expanded = expanded;
            notifyDataSetChanged();

        } catch (Exception ex) {
            // Exceptions are logged and not rethrown. A failure after this.groups is assigned
            // leaves the new groups paired with the previous expand state.
            CommonUtils.logException(ex, "BaseExpandableRecyclerViewAdapter setDataSource");
        }
    }

    /**
     * Returns true when the presenter's search keyword is null or empty; no list is inspected.
     */
    public boolean isSavingListEmpty() {
        return TextUtils.isEmpty(presenter.getSearchKeyword());
    }

    /**
     * Returns true for every id except the exact, case-sensitive "Finalize". A null id throws
     * NullPointerException.
     */
    public final boolean isNotFinalized(String groupId) {
        String tabFinalize = "Finalize";
        return !groupId.equals(tabFinalize);
    }

    @Override
    public BaseGroupViewHolder onCreateGroupViewHolder(ViewGroup parent, int viewType) {
        // The presenter is passed on so group rows can read the search keyword when binding.
        return new SavingGroupViewHolder(context, inflater.inflate(2131493788, parent, false), presenter);
    }

    @Override
    public AbstractItemViewHolder onCreateChildViewHolder(ViewGroup parent, int viewType) {
        // Child rows receive no presenter; they use the enclosing adapter's listener, activity and
        // fragment manager.
        return new SavingChildViewHolder(inflater.inflate(2131493576, parent, false));
    }

    public class SavingGroupViewHolder extends BaseGroupViewHolder<MISAGeneralExpandableGroup<SavingBank>> {
        public LinearLayout headerLayout;
        public View bottomView;
        public CustomTextViewV2 titleText;
        public LinearLayout detailLayout;
        public AccountSavingListFragment presenter;


        public SavingGroupViewHolder(Context context, View itemView, AccountSavingListFragment presenter) {
            super(context, itemView);
            this.presenter = presenter;
        }

        @Override
        public void bindViews(View itemView) {
            try {
                titleText = itemView.findViewById(R.id.txtTitle);
                headerLayout = itemView.findViewById(R.id.layoutHeader);
                bottomView = itemView.findViewById(R.id.viewBottom);
                detailLayout = itemView.findViewById(R.id.layoutDetail);
            } catch (Exception ex) {
                // Lookup failures are logged and not rethrown, so any view not yet found stays
                // null for bindData.
                CommonUtils.logException(ex, "AccountSavingListGroupViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableGroup<SavingBank> data, int position) {
            try {
                if (data != null) {
                    // The header is hidden only on the first group while a search keyword is set;
                    // all other cases show it.
                    if (presenter != null && position == 0 && !TextUtils.isEmpty(presenter.getSearchKeyword())) {
                        headerLayout.setVisibility(View.GONE);
                    } else {
                        headerLayout.setVisibility(View.VISIBLE);
                    }
                    // The flag selects which layout shows: only bottomView, or detailLayout with
                    // the title.
                    if (data.getData().isShowViewBottom()) {
                        bottomView.setVisibility(View.VISIBLE);
                        detailLayout.setVisibility(View.GONE);
                    } else {
                        bottomView.setVisibility(View.GONE);
                        detailLayout.setVisibility(View.VISIBLE);
                        // While searching, every group's title is the fixed finalized label.
                        // Otherwise a finalized bank shows its name alone, and any other bank
                        // shows its name followed by its amount in parentheses.
                        if (presenter != null && !TextUtils.isEmpty(presenter.getSearchKeyword())) {
                            titleText.setText(context.getString(R.string.account_search_finalized));
                        } else {
                            if (data.getData().isFinalize()) {
                                titleText.setText(data.getData().getBankName());
                            } else {
                                titleText.setText(String.format("%s %s", data.getData().getBankName(), "(" + CommonUtils.convertDoubleToCurrencyWithSymbol(activity, data.getData().getBankAmount(), null) + ")"));
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                // Exceptions are logged and not rethrown, so the row keeps whatever visibility was
                // set before the failure.
                CommonUtils.logException(ex, "AccountSavingListGroupViewHolder binData");
            }
        }

        @Override
        public int getIndicatorViewId() {
            return R.id.viewIndicator;
        }
    }

    public class SavingChildViewHolder extends AbstractItemViewHolder<MISAGeneralExpandableChild<Account>> {
        public CustomTextView nameText;
        public CustomTextView rateText;
        public CustomTextView balanceText;
        public CustomTextView convertedText;
        public CustomTextView dateText;
        public CustomTextView endDateText;
        public LinearLayout convertedLayout;
        public ImageView bankIcon;
        public ImageView moreButton;
        public LinearLayout excludedLayout;
        public View topDivider;
        public View bottomDivider;

        public SavingChildViewHolder(View view) {
            super(view);
        }

        @Override
        public void initViews(View itemView) {
            try {
                nameText = itemView.findViewById(R.id.txtName);
                balanceText = itemView.findViewById(R.id.txtBalance);
                convertedText = itemView.findViewById(R.id.txtConvertedBalance);
                dateText = itemView.findViewById(R.id.txtDate);
                endDateText = itemView.findViewById(R.id.txtEndDate);
                bankIcon = itemView.findViewById(R.id.imgBank);
                moreButton = itemView.findViewById(R.id.imgMore);
                rateText = itemView.findViewById(R.id.txtRate);
                convertedLayout = itemView.findViewById(R.id.layoutConvertedAmount);
                bottomDivider = itemView.findViewById(R.id.viewBottomDivider);
                topDivider = itemView.findViewById(R.id.viewTopDivider);
                excludedLayout = itemView.findViewById(R.id.layoutExcluded);
            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountSavingListChildViewHolder initView");
            }
        }

        @Override
        public void bindData(MISAGeneralExpandableChild<Account> data, int position) {
            try {

                // Only position 0 shows the top divider; every later row shows the bottom divider
                // instead.
                if (position == 0) {
                    topDivider.setVisibility(View.VISIBLE);
                    bottomDivider.setVisibility(View.GONE);
                } else {
                    topDivider.setVisibility(View.GONE);
                    bottomDivider.setVisibility(View.VISIBLE);
                }
                Account account = data.getData();
                if (account != null) {

                    CommonUtils.loadBankImage(account, bankIcon, activity, R.drawable.logo_placeholder);
                    // A null or empty name clears both the name and the rate, so the rate shows
                    // only for named accounts.
                    if (account.getAccountName() != null && account.getAccountName().length() > 0) {
                        nameText.setText(account.getAccountName().trim());
                        rateText.setText(CommonUtils.convertDoubleToCurrency(account.getInterestRate()) + "%");
                    } else {
                        nameText.setText("");
                        rateText.setText("");
                    }
                    // Caps the name at half the screen width so it leaves room for the other parts
                    // of the row.
                    nameText.setMaxWidth(CommonUtils.getHalfScreenWidth(activity));
                    String convertString = "";
                    // Every branch makes the same call with the account's own currency code; the
                    // tests differ only in which fields they check for null.
                    if (account.getCurrencyCode() != null && UserSettings.getCurrencyCode() != null && account.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
                        convertString = CommonUtils.convertDoubleToCurrencyWithSymbol(activity, account.getAccountCurrentBalance(), account.getCurrencyCode());
                    } else if (account.getSymbol() != null && UserSettings.getCurrencySymbol() != null && account.getSymbol().equalsIgnoreCase(UserSettings.getCurrencySymbol())) {
                        convertString = CommonUtils.convertDoubleToCurrencyWithSymbol(activity, account.getAccountCurrentBalance(), account.getCurrencyCode());
                    } else {
                        convertString = CommonUtils.convertDoubleToCurrencyWithSymbol(activity, account.getAccountCurrentBalance(), account.getCurrencyCode());
                    }
                    if (convertString.length() > 0) {
                        balanceText.setText(convertString);
                    } else {
                        balanceText.setText("");
                    }
                    dateText.setText(String.format("%s: %s", SavingAccountListAdapter.this.context.getString(R.string.account_end_date), CommonUtils.formatDateToDisplay(account.getEndDate())));
                    endDateText.setText(CommonUtils.formatDateToDisplay(account.getEndDate()));
                    // màu mặc định
                    if (account.getEndDate().compareTo(CommonUtils.getNextDay(CommonUtils.getCurrentDate())) < 0) {
                        dateText.setTextColor(activity.getResources().getColor(R.color.red));
                        endDateText.setTextColor(activity.getResources().getColor(R.color.red));
                    } else {
                        dateText.setTextColor(activity.getResources().getColor(R.color.text_gray));
                        endDateText.setTextColor(activity.getResources().getColor(R.color.text_gray));
                    }

                    // For a finalized account the balance is hidden. The date line shows the
                    // finalized label with the finalize date in orange only when that date exists
                    // and falls on a different day from today; otherwise it is hidden.
                    if (account.isIsFinalize()) {
                        if (account.getFinalizeDate() != null && CommonUtils.truncateToDay(account.getFinalizeDate()).compareTo(CommonUtils.truncateToDay(CommonUtils.getCurrentDateTime())) != 0) {
                            dateText.setText(String.format("%s - %s", SavingAccountListAdapter.this.context.getString(R.string.account_search_finalized), CommonUtils.formatDateToDisplay(account.getFinalizeDate())));
                            dateText.setTextColor(activity.getResources().getColor(R.color.orange));
                            dateText.setVisibility(View.VISIBLE);
                        } else {
                            dateText.setVisibility(View.GONE);
                        }
                        balanceText.setVisibility(View.GONE);
                    } else {
                        dateText.setVisibility(View.VISIBLE);
                        balanceText.setVisibility(View.VISIBLE);
                    }
                    // When the account's currency matches the user's setting, the converted line
                    // is hidden. Otherwise the balance times the exchange rate is shown when
                    // nonzero; for example, 100 at a rate of 2.5 shows 250 in the user's currency.
                    // Both of these branches set dateText visible, which overrides hiding it for
                    // finalized accounts. A null account currency code throws here.
                    if (account.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
                        convertedLayout.setVisibility(View.GONE);
                    } else {
                        double money = account.getAccountCurrentBalance() * account.getAccountExchangeRate();
                        if (money != 0) {
                            convertedLayout.setVisibility(View.VISIBLE);
                            dateText.setVisibility(View.VISIBLE);
                            // Each part is preceded by U+202A, the left-to-right embedding mark,
                            // so the label and amount keep their order in right-to-left layouts.
                            String moneyStr = String.format("\u202a%s \u202a%s", activity.getString(R.string.account_convert_to), CommonUtils.convertDoubleToCurrencyWithSymbol(activity, money, UserSettings.getCurrencyCode()));
                            convertedText.setText(moneyStr);
                        } else {
                            convertedLayout.setVisibility(View.GONE);
                            dateText.setVisibility(View.VISIBLE);
                        }
                    }
                    // The account is stored as the button's tag; the holder's single click
                    // listener reads it back to know which row was tapped.
                    moreButton.setOnClickListener(moreOnClickListener);
                    moreButton.setTag(account);

                    if (account.isExcludeReport()) {
                        // Shows the exclusion marker for accounts flagged as excluded from
                        // reports.
                        excludedLayout.setVisibility(View.VISIBLE);
                    } else {
                        excludedLayout.setVisibility(View.GONE);
                    }
                }

            } catch (Exception ex) {
                CommonUtils.logException(ex, "AccountSavingListChildViewHolder binData");
            }
        }

        private void handleMoreAction(Account account, ActionItem item, int position) {
            // Dispatch happens only for a non-null item whose type WalletActionMenu.getType
            // recognizes. The type is then resolved through SavingActionMenu, and the matching
            // listener callback runs.
            if (item != null && WalletActionMenu.getType(item.type) != null) {
                SavingActionMenu type = SavingActionMenu.getType(item.type);
                switch (type) {
                    case DELETE: {
                        listener.onDelete(account);
                        break;
                    }
                    case EDIT: {
                        listener.onEdit(account);
                        break;
                    }
                    case WATCH: {
                        // WATCH, which is offered only for finalized accounts, is sent to onEdit,
                        // the same callback EDIT uses.
                        listener.onEdit(account);
                        break;
                    }
                    case SAVING_MORE: {
                        listener.onSavingMore(account);
                        break;
                    }
                    case WITHDRAW: {
                        listener.onWithdraw(account);
                        break;
                    }
                    case FINALIZE: {
                        listener.onFinalize(account);
                        break;
                    }
                }
            }
        }

        public View.OnClickListener moreOnClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Account account = (Account) v.getTag();
                    // A true result from the feature check for this account returns without
                    // showing any sheet.
                    boolean isCheckFeature = CommonUtils.checkFeatureEnabled(activity, PopupUpdateTarget.SavingAccount, account.getAccountID());
                    if (isCheckFeature) {
                        return;
                    }
                    ActionSheet sheet = ActionSheet.newInstance();
                    // The lambda captures this tap's account, so the chosen item acts on the
                    // tapped account even if the holder is bound to another one before the choice
                    // is made.
                    sheet.setListener((item, position) -> {
                        handleMoreAction(account, item, position);
                    });


                    // A finalized account gets only WATCH. An open account that pays interest at
                    // period end gets SAVING_MORE, WITHDRAW, FINALIZE, EDIT and DELETE. WITHDRAW
                    // is left out when the due type is Finalize and compareDates of today against
                    // the end date is positive. Any other open account gets FINALIZE, EDIT and
                    // DELETE.
                    ArrayList<ActionItem> values = new ArrayList<>();
                    if (account.isIsFinalize()) {
                        values.add(new ActionItem(SavingActionMenu.WATCH));
                    } else {
                        if (account.getInterestPaymentType() == InterestPaymentPeriod.EndPeriod.getValue()) {
                            values.add(new ActionItem(SavingActionMenu.SAVING_MORE));
                            if (account.getDueType() == LoanRenewalType.Finalize.getValue()) {
                                if (CommonUtils.compareDates(CommonUtils.getCurrentDate(), account.getEndDate()) <= 0) {
                                    values.add(new ActionItem(SavingActionMenu.WITHDRAW));
                                }
                            } else {
                                values.add(new ActionItem(SavingActionMenu.WITHDRAW));
                            }
                            values.add(new ActionItem(SavingActionMenu.FINALIZE));
                            values.add(new ActionItem(SavingActionMenu.EDIT));
                            values.add(new ActionItem(SavingActionMenu.DELETE));

                        } else {
                            values.add(new ActionItem(SavingActionMenu.FINALIZE));
                            values.add(new ActionItem(SavingActionMenu.EDIT));
                            values.add(new ActionItem(SavingActionMenu.DELETE));
                        }
                    }
                    sheet.setItems(values);
                    sheet.show(fragmentManager, "BaseBottomSheet");
                } catch (Exception ex) {
                    // Exceptions, including a missing or non-Account tag, are logged and not
                    // rethrown, so no sheet appears.
                    CommonUtils.logException(ex, "AccountSavingListChildViewHolder moreOnClickListener");
                }
            }
        };
    }

    /**
     * Callbacks for actions chosen in the overflow sheet. Each receives the Account stored on the
     * tapped button; onEdit serves both EDIT and WATCH.
     */
    public interface SavingAccountActionListener {
        void onSavingMore(Account account);

        void onWithdraw(Account account);

        void onFinalize(Account account);

        void onEdit(Account account);

        void onDelete(Account account);
    }
}
