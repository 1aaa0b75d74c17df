/*
 * Feeds a RecyclerView a flat list of Account rows, using each row's display type to pick one of
 * four layouts: collapsible section titles, account-type group headers, account rows and blank
 * bottom-space rows. Account rows show name, balance, currency conversion, sharing state and
 * premium state. Their taps go to the listener interfaces declared at the end: the row body opens
 * the account, the action panel opens a bottom sheet whose choice reaches AccountActionListener,
 * and a waiting share's two buttons reach AccountListener. Section titles share expandedPosition
 * with their bindData so that only the tapped title animates its arrow. Dragging from a row's
 * handle ends in onItemMove, which reorders the backing list.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.AccountTitle;
import com.cyretro.finance.model.AccountTypeTitle;

import java.util.ArrayList;
import java.util.Collections;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import vn.com.cyretro.misafinancialbook.R;

public class AccountAdapter extends BaseRecyclerAdapter<Account> implements ItemTouchListener {
    /**
     * View type codes returned by getItemViewType and turned into layouts by onCreateViewHolder.
     */
    public final int VIEW_TYPE_TITLE = 1;
    public final int VIEW_TYPE_ACCOUNT = 2;
    public final int VIEW_TYPE_EMPTY = 3;
    public final int VIEW_TYPE_ACCOUNT_TYPE = 4;
    /**
     * Told to begin a drag whenever a finger goes down on an account row's drag handle.
     */
    public OnStartDragListener dragStarter;
    public AccountActionListener actionListener;
    public TitleClickListener titleClickListener;
    public AccountListener accountListener;
    /**
     * Used to show the per-account action sheet.
     */
    public FragmentManager fragmentManager;

    /**
     * In edit mode account rows trade the action panel for the drag handle and the row body stops
     * reacting to taps.
     */
    public boolean isEditMode = false;
    public boolean isFiltered = false;
    public boolean isSelectionMode = false;
    /**
     * Adapter position of the section title last tapped, or -1 when none is pending; that title's
     * bindData plays the arrow rotation and resets this to -1.
     */
    public int expandedPosition = -1;
    public boolean isDraggable = true;
    /**
     * Queried for the current search keyword; a non-empty keyword changes how section titles are
     * labelled and hides the header of the title at position 0.
     */
    public AccountListFragment settingsProvider;

    /**
     * Stores the listeners, fragment manager and settings provider; of the listeners, only
     * accountListener is checked for null before it is called.
     */
    public AccountAdapter(Context context, OnStartDragListener dragStarter, AccountActionListener actionListener,
                          TitleClickListener titleClickListener, AccountListener accountListener, FragmentManager fragmentManager, AccountListFragment settingsProvider) {
        super(context);
        this.dragStarter = dragStarter;
        this.actionListener = actionListener;
        this.titleClickListener = titleClickListener;
        this.accountListener = accountListener;
        this.fragmentManager = fragmentManager;
        this.settingsProvider = settingsProvider;
    }

    /**
     * Each layout gets its own holder type; a code that matches none gets the same bottom-space
     * holder as VIEW_TYPE_EMPTY, so every code yields a holder.
     */
    @Override
    public BaseViewHolder<Account> onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_TITLE)
            return new AccountTitleViewHolder(inflater.inflate(R.layout.item_account_title, parent, false));
        if (viewType == VIEW_TYPE_EMPTY)
            return new EmptyViewHolder(inflater.inflate(R.layout.vw_bottom_space, parent, false));
        if (viewType == VIEW_TYPE_ACCOUNT_TYPE) {
            return new AccountTypeViewHolder(inflater.inflate(R.layout.view_account_type_header, parent, false));
        }
        if (viewType == VIEW_TYPE_ACCOUNT)
            return new AccountWalletViewHolder(inflater.inflate(R.layout.item_wallet_account, parent, false));
        return new EmptyViewHolder(inflater.inflate(R.layout.vw_bottom_space, parent, false));
    }

    @Override
    public void removeItem(int position) {
        // The item leaves the list before the removal is announced, so later positions
        // have already shifted down by one.
        this.items.remove(position);
        notifyItemRemoved(position);
        // Marking the rest of the list as changed makes those rows rebind and refresh the position
        // each holder captured in bindData, which its click lambdas pass on.
        notifyItemRangeChanged(position, items.size());
    }

    /**
     * Moves the dragged item by swapping neighbours one at a time, so the rows in between shift by
     * one. Moving from 1 to 4 swaps 1-2, 2-3 and 3-4, which leaves the old item 2 at position 1
     * and the dragged item at 4.
     */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        // When accounts are grouped by type, a move between two different categories is reported
        // as handled but leaves both the list and the display unchanged.
        if (UserSettings.getSettingInfo().isGroupAccountByType() && this.items.get(fromPosition).getAccountCategoryID() != this.items.get(toPosition).getAccountCategoryID()) {
            return true;
        }
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(this.items, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(this.items, i, i - 1);
            }
        }
        // One move notification covers the whole chain of swaps because the net effect is a single
        // item taken from fromPosition to toPosition.
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    public void setDragEnabled(boolean enabled) {
    }

    public void onMarkerChanged(ItemMarker marker) {
    }

    /**
     * A null item, or a display-type-0 row that is collapsed, becomes the bottom-space row.
     * Display type 1 is a section title, 4 is a type group header, and anything else, including an
     * expanded type-0 row, is an account row. For example, display type 0 with isIsExpanded false
     * returns VIEW_TYPE_EMPTY.
     */
    @Override
    public int getItemViewType(int position) {
        Account account = getItem(position);
        if (account == null) {
            return VIEW_TYPE_EMPTY;
        } else if (account.getDisplayType() == 1) {
            return VIEW_TYPE_TITLE;
        } else if (account.getDisplayType() == 0 && !account.isIsExpanded()) {
            return VIEW_TYPE_EMPTY;
        } else if (account.getDisplayType() == 4) {
            return VIEW_TYPE_ACCOUNT_TYPE;
        } else {
            return VIEW_TYPE_ACCOUNT;
        }
    }

    /**
     * Holder for one account row; it keeps the bound account and position for its click handlers
     * and action sheet.
     */
    public class AccountWalletViewHolder extends BaseViewHolder<Account> implements View.OnClickListener {
        public ImageView accountIcon;
        public ImageView editIcon;
        public TextView balanceText;
        public TextView convertedBalanceText;
        public LinearLayout actionContainer;
        public LinearLayout itemContainer;
        public CustomTextViewV2 nameText;
        public ImageView shareIcon;
        public TextView adminNameText;
        public ImageView notifyBadge;
        public LinearLayout sharedInfoContainer;
        public View divider;
        public LinearLayout waitingContainer;

        public TextView secondaryButton;
        public TextView primaryButton;
        public ImageView dragHandle;
        public CustomTextView waitingLabel;
        public LinearLayout excludeReportContainer;
        public View itemView;
        public Account account;
        public int position = 0;
        public TextView premiumLabel;
        public RelativeLayout itemRoot;

        public AccountWalletViewHolder(View itemView) {
            super(itemView);

        }

        /**
         * Looks up the child views and wires the drag handle and click targets. The two share
         * buttons get this holder as their listener here, but bindData later replaces it with
         * per-item lambdas.
         */
        @Override
        public void findViews(View itemView) {
            this.itemView = itemView;
            accountIcon = itemView.findViewById(R.id.imgAccountIcon);
            waitingLabel = itemView.findViewById(R.id.lblWaiting);
            waitingContainer = itemView.findViewById(R.id.pnlWaitingAction);
            secondaryButton = itemView.findViewById(R.id.btnPrimaryAction);
            primaryButton = itemView.findViewById(R.id.btnSecondaryAction);
            editIcon = itemView.findViewById(R.id.btnEditAccount);
            notifyBadge = itemView.findViewById(R.id.imgNotifyBadge);
            dragHandle = itemView.findViewById(R.id.dragHandle);
            nameText = itemView.findViewById(R.id.lblAccountName);
            balanceText = itemView.findViewById(R.id.lblAccountBalance);
            actionContainer = itemView.findViewById(R.id.pnlAction);
            convertedBalanceText = itemView.findViewById(R.id.lblConvertedBalance);
            itemContainer = itemView.findViewById(R.id.pnlAccountItem);
            shareIcon = itemView.findViewById(R.id.imgShare);
            adminNameText = itemView.findViewById(R.id.lblAdminName);
            sharedInfoContainer = itemView.findViewById(R.id.pnlSharedInfo);
            divider = itemView.findViewById(R.id.vwDividerCollapse);
            excludeReportContainer = itemView.findViewById(R.id.pnlExcludeReport);
            premiumLabel = itemView.findViewById(R.id.lblPremium);
            itemRoot = itemView.findViewById(R.id.rlAccountItem);
            dragHandle.setOnTouchListener((v, event) -> onDragTouch(v, event));
            actionContainer.setOnClickListener(this);
            itemContainer.setOnClickListener(this);
            primaryButton.setOnClickListener(this);
            secondaryButton.setOnClickListener(this);
        }

        /**
         * Every visibility, alpha and enabled flag is set in both branches because holders are
         * reused for other accounts and would otherwise keep the previous row's state. Any
         * exception is logged and the remaining steps are skipped, so the row can stay partly
         * bound.
         */
        @Override
        public void bindData(Account item1, int position) {
            try {
                Account item = item1;
                account = item;
                this.position = position;

                // Account name
                nameText.setText(item.getAccountName());

                // Exclude report
                if (item.isExcludeReport()) {
                    excludeReportContainer.setVisibility(View.VISIBLE);
                } else {
                    excludeReportContainer.setVisibility(View.GONE);
                }

                // Load icon
                if (item.getAccountCategoryID() == CommonEnum.AccountCategory2.GoalSaving.getValue()) {
                    if (item.getIconName() != null) {
                        Drawable drawable = Drawable.createFromStream(context.getAssets()
                            .open(item.getIconName()), null);
                        accountIcon.setImageDrawable(drawable);
                    } else {
                        String iconPath = CommonUtils.getIconCategoryPath(item.getIconName(), false);
                        Drawable drawable = Drawable.createFromStream(context.getAssets()
                            .open(iconPath), null);
                        accountIcon.setImageDrawable(drawable);
                    }
                } else {
                    com.cyretro.finance.common.CommonUtils.loadBankImage(item, accountIcon, context, AccountIconMapper.getIconResId(item.getAccountCategoryID()));

                }

                // Theme attributes supply the negative and positive colors, with fixed color
                // resources used when the theme lacks them. A balance below zero takes the
                // negative color; zero or more takes the positive one.
                TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.negative, R.attr.positive});
                int negativeColor = attributes.getColor(0, context.getResources().getColor(R.color.color_expense));

                int positiveColor = attributes.getColor(1, context.getResources().getColor(R.color.color_icon));
                if (item.getAccountCurrentBalance() < 0) {
                    balanceText.setTextColor(negativeColor);
                    convertedBalanceText.setTextColor(negativeColor);
                } else {
                    balanceText.setTextColor(positiveColor);
                    convertedBalanceText.setTextColor(positiveColor);
                }
                if (item.getAccountName() != null && item.getAccountName().length() > 0) {
                    nameText.setText(item.getAccountName().trim());
                } else {
                    nameText.setText("");
                }

                // A missing currency type or code is filled in on the account object itself, from
                // the user settings or else a fixed default, so the currency comparison further
                // down has a code to work with.
                if (item.getCurrencyType() == null) {
                    if (UserSettings.getCurrency() != null) {
                        item.setCurrencyType(UserSettings.getCurrency());
                    } else {
                        item.setCurrencyType("en-US");
                    }
                }

                if (item.getCurrencyCode() == null) {
                    if (UserSettings.getCurrencyCode() != null) {
                        item.setCurrencyCode(UserSettings.getCurrencyCode());
                    } else {
                        item.setCurrencyCode("VND");
                    }
                }

                String convertedCurrency = CommonUtils.convertDoubleToCurrencyWithSymbol(context, item.getAccountCurrentBalance(), item.getCurrencyCode());
                if (convertedCurrency.length() > 0) {
                    balanceText.setText(convertedCurrency);
                } else {
                    balanceText.setText("");
                }

                // In edit mode, inactive accounts show neither actions nor handle, and shared
                // accounts cannot be dragged. Outside edit mode the handle is hidden and the row
                // body is clickable.
                if (isEditMode) {
                    if (item.isInactive()) {
                        actionContainer.setVisibility(View.GONE);
                        dragHandle.setVisibility(View.GONE);
                        itemContainer.setClickable(false);
                    } else {
                        if (item.isShared())
                            dragHandle.setVisibility(View.GONE);
                        else
                            dragHandle.setVisibility(View.VISIBLE);
                        actionContainer.setVisibility(View.GONE);
                        itemContainer.setClickable(false);
                    }
                } else {
                    dragHandle.setVisibility(View.GONE);
                    actionContainer.setVisibility(View.VISIBLE);
                    itemContainer.setClickable(true);
                }

                // Shared accounts show the admin name and a badge for new transactions. A share
                // still waiting for a response shows the waiting panel in place of the balance,
                // actions and badge. This block runs after the edit-mode block, so for shared
                // accounts its action-panel visibility is the one that holds.
                if (item.isShared()) {
                    sharedInfoContainer.setVisibility(View.VISIBLE);
                    adminNameText.setText(item.getAdminFullName());
                    if (item.getNewTransactionNotifyCount() > 0) {
                        notifyBadge.setVisibility(View.VISIBLE);
                    } else {
                        notifyBadge.setVisibility(View.GONE);
                    }
                    if (item.getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                        waitingLabel.setVisibility(View.GONE);
                        waitingContainer.setVisibility(View.VISIBLE);
                        balanceText.setVisibility(View.GONE);
                        actionContainer.setVisibility(View.GONE);
                        notifyBadge.setVisibility(View.GONE);
                    } else {
                        waitingLabel.setVisibility(View.GONE);
                        waitingContainer.setVisibility(View.GONE);
                        balanceText.setVisibility(View.VISIBLE);
                        actionContainer.setVisibility(View.VISIBLE);
                    }
                } else {
                    notifyBadge.setVisibility(View.GONE);
                    sharedInfoContainer.setVisibility(View.GONE);
                    waitingContainer.setVisibility(View.GONE);
                    waitingLabel.setVisibility(View.GONE);
                }

                // The converted line appears only when the account currency differs from the
                // user's. For example, a balance of 100 at exchange rate 25 is shown as 2500,
                // formatted in the user's currency and prefixed by the approximately-equal sign.
                if (item.getCurrencyCode().equalsIgnoreCase(UserSettings.getCurrencyCode())) {
                    convertedBalanceText.setVisibility(View.GONE);
                } else {
                    convertedBalanceText.setVisibility(View.VISIBLE);
                    double convertedCurrencyValue = item.getAccountCurrentBalance() * item.getAccountExchangeRate();
                    String convertedCurrencyStr = String.format("\u2248 %s", CommonUtils.convertDoubleToCurrencyWithSymbol(AccountAdapter.this.context, convertedCurrencyValue, UserSettings.getCurrencyCode()));
                    convertedBalanceText.setText(convertedCurrencyStr);
                }

                // Runs after the conversion step so that a waiting share hides the converted line
                // even when the currencies differ.
                if (item.isShared() && item.getShareState() == CommonEnum.InvitationStatus.Waiting.getValue()) {
                    convertedBalanceText.setVisibility(View.GONE);
                }
                if (item.isShare()) {
                    shareIcon.setVisibility(View.VISIBLE);
                } else {
                    shareIcon.setVisibility(View.GONE);
                }
                // The tag lets showActionSheet recover the account from the clicked panel.
                actionContainer.setTag(item);
                // These lambdas replace the holder listener set in findViews, so a waiting share's
                // two buttons go to AccountListener as accept and reject, with the item and its
                // bind position.
                primaryButton.setOnClickListener((v) -> onEditClicked(item, position, v));
                secondaryButton.setOnClickListener((v) -> onDeleteClicked(item, position, v));
                //set alpha
                if (!item.isExpriceDatePremium()) {
                    premiumLabel.setVisibility(View.VISIBLE);
                    balanceText.setAlpha(0.5f);
                    nameText.setAlpha(0.5f);
                    itemRoot.setAlpha(0.5f);
                    nameText.setAlpha(0.5f);
                    waitingLabel.setAlpha(0.5f);
                    convertedBalanceText.setAlpha(0.5f);
                    sharedInfoContainer.setAlpha(0.5f);
                    excludeReportContainer.setAlpha(0.5f);
                    waitingContainer.setAlpha(0.5f);
                    actionContainer.setAlpha(0.5f);
                    actionContainer.setEnabled(false);
                } else {
                    premiumLabel.setVisibility(View.GONE);
                    balanceText.setAlpha(1f);
                    nameText.setAlpha(1f);
                    itemRoot.setAlpha(1f);
                    nameText.setAlpha(1f);
                    waitingLabel.setAlpha(1f);
                    convertedBalanceText.setAlpha(1f);
                    sharedInfoContainer.setAlpha(1f);
                    excludeReportContainer.setAlpha(1f);
                    waitingContainer.setAlpha(1f);
                    actionContainer.setAlpha(1f);
                    actionContainer.setEnabled(true);
                }
            } catch (Exception e) {
                com.cyretro.finance.common.CommonUtils.logException(e, "AccountWalletViewHolder binData");
            }
        }


        /**
         * Starts the drag on the first touch-down and returns false, so this listener does not
         * consume the touch.
         */
        private boolean onDragTouch(View v, MotionEvent event) {
            if (MotionEvents.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
                dragStarter.onStartDrag(this);
            }
            return false;
        }

        /**
         * Only the action panel and the row body are handled here; the share buttons have their
         * own lambdas.
         */
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.pnlAction) {
                showActionSheet(v);
            } else if (id == R.id.pnlAccountItem) {
                actionListener.onClickAccount(account, position);
            }
        }


        /**
         * Builds the menu from the account's state. An account shared with this user offers only
         * unfollow. An inactive own account offers reactivation, plus the share sheet when it is
         * shared out. An active own account offers transfer, adjustment, share sheet, edit, delete
         * and deactivate. Failures are logged instead of thrown.
         */
        public final void showActionSheet(View v) {
            try {
                Account item = (Account) v.getTag();
                ActionSheet actionSheet = ActionSheet.newInstance();
                actionSheet.setListener((action, pos) -> onActionSelected(item, action, pos));
                ArrayList<ActionItem> actionList = new ArrayList<>();
                if (item.isShared()) {
                    actionList.add(new ActionItem(CommonEnum.WalletActionMenu.UNFOLLOW));
                } else {
                    if (item.isShare()) {
                        if (item.isInactive()) {
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.SHARSHEET_ACOUNT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.REACTIVE));
                        } else {
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.TRANSFER));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.ADJUSMENT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.SHARSHEET_ACOUNT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.EDIT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.DELETE));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.INACTIVE));
                        }
                    } else {
                        if (item.isInactive()) {
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.REACTIVE));
                        } else {
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.TRANSFER));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.ADJUSMENT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.SHARSHEET_ACOUNT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.EDIT));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.DELETE));
                            actionList.add(new ActionItem(CommonEnum.WalletActionMenu.INACTIVE));
                        }
                    }
                }
                actionSheet.setItems(actionList);
                actionSheet.show(fragmentManager, "BaseBottomSheet");
            } catch (Exception e) {
                CommonUtils.logException(e, "AccountAdapter.java");
            }
        }

        /**
         * Maps the chosen menu type to a single AccountActionListener call; deactivate and
         * reactivate both go to onToggleInactive, and a null action or an unknown type does
         * nothing.
         */
        private void onActionSelected(Account item, ActionItem action, int pos) {
            if (action != null && CommonEnum.WalletActionMenu.getType(action.type) != null) {
                switch (CommonEnum.WalletActionMenu.getType(action.type)) {
                    case TRANSFER:
                        actionListener.onTransferAccount(item);
                        break;
                    case ADJUSMENT:
                        actionListener.onAdjustBalance(item);
                        break;
                    case SHARSHEET_ACOUNT:
                        actionListener.onShareAccount(item);
                        break;
                    case EDIT:
                        actionListener.onEditAccountDetails(item);
                        break;
                    case DELETE:
                        actionListener.onDeleteAccount(item);
                        break;
                    case INACTIVE:
                        actionListener.onToggleInactive(item);
                        break;
                    case UNFOLLOW:
                        actionListener.onUnfollowAccount(item);
                        break;
                    case REACTIVE:
                        actionListener.onToggleInactive(item);
                        break;
                }
            }
        }


        /**
         * Both share buttons do nothing when no AccountListener was supplied.
         */
        private void onEditClicked(Account item, int position, View view) {
            if (accountListener != null)
                accountListener.onAcceptShareClick(item, position);
        }

        private void onDeleteClicked(Account item, int position, View view) {
            if (accountListener != null)
                accountListener.onRejectShareClick(item, position);
        }
    }

    /**
     * Holder for an account-type group header, showing its title and optional total.
     */
    public class AccountTypeViewHolder extends BaseViewHolder<Account> {

        public TextView summaryText;

        public AccountTypeViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Only AccountTypeTitle items are rendered. A zero total shows the bare title; any other
         * total shows the title followed by that total, formatted in the user's currency, in
         * parentheses.
         */
        @Override
        public void bindData(Account item, int position) {
            try {
                if (item != null) {
                    if (item instanceof AccountTypeTitle) {
                        AccountTypeTitle header = (AccountTypeTitle) item;
                        if (header.getTotalAmount() == 0) {
                            summaryText.setText(header.getmTile());
                        } else {
                            String summary = String.format("%s (%s)", header.getmTile(),
                                CommonUtils.convertDoubleToCurrencyWithSymbol(context, header.getTotalAmount(), UserSettings.getCurrencyCode()));
                            summaryText.setText(summary);
                        }
                    }
                }
            } catch (Exception e) {
                com.cyretro.finance.common.CommonUtils.logException(e, "AccountTypeViewHolder binData");
            }
        }

        @Override
        public void findViews(View itemView) {
            summaryText = itemView.findViewById(R.id.lblGroupTypeName);
        }
    }

    /**
     * Holder for a collapsible section title whose label and color depend on its group type:
     * active, inactive or any other value.
     */
    public class AccountTitleViewHolder extends BaseViewHolder<Account> implements View.OnClickListener {

        public CustomTextViewV2 titleText;
        public LinearLayout headerContainer, contentContainer;
        public ImageView arrowIcon;
        public View bottomDivider, expandedDivider;
        public AccountTitle accountTitle;
        public boolean isAnimation = false;

        public AccountTitleViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * The click listener goes on the pnlAccountTypeHeader view, which is held only in a local
         * variable; the headerContainer field holds pnlAccountTitle, which bindData shows or
         * hides.
         */
        @Override
        public void findViews(View itemView) {
            titleText = itemView.findViewById(R.id.lblTitle);
            headerContainer = itemView.findViewById(R.id.pnlAccountTitle);
            arrowIcon = itemView.findViewById(R.id.imgArrow);
            bottomDivider = itemView.findViewById(R.id.vwViewBottom);
            expandedDivider = itemView.findViewById(R.id.vwDividerCollapse);
            contentContainer = itemView.findViewById(R.id.accountTypeContentView);
            LinearLayout headerContainer = itemView.findViewById(R.id.pnlAccountTypeHeader);
            headerContainer.setOnClickListener(this);
        }

        /**
         * A title flagged to show its bottom view collapses to just the divider and is not stored
         * as accountTitle. Otherwise the label depends on the group: during a search it is a plain
         * status name, while without a search the active and inactive titles include the formatted
         * total. Inactive titles use the theme's negative color, and titles of any other group use
         * the primary color.
         */
        @Override
        public void bindData(Account data, int position) {
            try {
                AccountTitle accountTitle = (AccountTitle) data;
                // During a search, the header of the title at position 0 is hidden.
                if (settingsProvider != null && position == 0 && !TextUtils.isEmpty(settingsProvider.getSearchKeyword())) {
                    headerContainer.setVisibility(View.GONE);
                } else {
                    headerContainer.setVisibility(View.VISIBLE);
                }
                if (accountTitle.isShowViewBottom()) {
                    bottomDivider.setVisibility(View.VISIBLE);
                    contentContainer.setVisibility(View.GONE);
                } else {
                    bottomDivider.setVisibility(View.GONE);
                    contentContainer.setVisibility(View.VISIBLE);

                    this.accountTitle = accountTitle;
                    int titleColor = context.getResources().getColor(R.color.color_title);
                    if (settingsProvider != null && !TextUtils.isEmpty(settingsProvider.getSearchKeyword())) {
                        if (accountTitle.getTypeGroup() == CommonEnum.SharingStatus.Active.getValue()) {
                            titleText.setText(context.getString(R.string.song_active));
                        } else if (accountTitle.getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue()) {
                            titleText.setText(context.getString(R.string.inactive));
                            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.negative});
                            titleColor = attributes.getColor(0, context.getResources().getColor(R.color.color_expense));
                        } else {
                            titleText.setText(context.getResources().getString(R.string.wallet_sum_all));
                            titleColor = context.getResources().getColor(R.color.colorPrimary);
                        }
                    } else {
                        if (accountTitle.getTypeGroup() == CommonEnum.SharingStatus.Active.getValue()) {
                            titleText.setText(String.format(context.getResources().getString(R.string.wallet_sum_tobe), CommonUtils.convertDoubleToCurrencyWithSymbol(context, accountTitle.getmTotalAmount(), UserSettings.getCurrencyCode())));
                            titleText.setTextColor(context.getResources().getColor(R.color.color_title));
                        } else if (accountTitle.getTypeGroup() == CommonEnum.SharingStatus.InActive.getValue()) {
                            titleText.setText(String.format(context.getResources().getString(R.string.wallet_sum), CommonUtils.convertDoubleToCurrencyWithSymbol(context, accountTitle.getmTotalAmount(), UserSettings.getCurrencyCode())));
                            TypedArray attributes = context.obtainStyledAttributes(new int[]{R.attr.negative});
                            titleColor = attributes.getColor(0, context.getResources().getColor(R.color.color_expense));
                        } else {

                            titleText.setText(context.getResources().getString(R.string.wallet_sum_all));
                            titleColor = context.getResources().getColor(R.color.colorPrimary);
                        }
                    }
                    titleText.setTextColor(titleColor);
                    // The static arrow image and divider follow the expanded flag; the animation
                    // below plays only for the title just tapped.
                    if (accountTitle.isIsExpanded()) {
                        arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_up, context.getTheme()));
                        expandedDivider.setVisibility(View.VISIBLE);
                    } else {
                        arrowIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down, context.getTheme()));
                        expandedDivider.setVisibility(View.GONE);
                    }
                    if (position == expandedPosition) {
                        rotateArrow();
                        expandedPosition = -1;
                    }
                }
            } catch (Exception ex) {
                com.cyretro.finance.common.CommonUtils.logException(ex, "AccountTitleViewHolder binData");
            }
        }

        /**
         * Turns the arrow half a revolution, from 180 to 360 degrees around its center, over 400
         * ms and keeps the final angle; it is skipped when the arrow is not visible.
         */
        public final void rotateArrow() {
            if (arrowIcon.getVisibility() != View.VISIBLE) return;

            RotateAnimation animation;
            animation = new RotateAnimation(180, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(400);
            animation.setFillAfter(true);
            arrowIcon.setAnimation(animation);
        }

        /**
         * The tapped position is stored before the listener is told, so the next bind of that
         * position plays the arrow rotation once.
         */
        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.pnlAccountTypeHeader) {
                expandedPosition = getAdapterPosition();
                titleClickListener.onTitleClicked(accountTitle, expandedPosition);
            }
        }
    }

    /**
     * Holder for bottom-space and collapsed rows; it has nothing to find or bind.
     */
    public class EmptyViewHolder extends BaseViewHolder<Account> {
        public EmptyViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void findViews(View itemView) {
        }

        @Override
        public void bindData(Account data, int position) {
        }
    }

    /**
     * Told which section title was tapped and at what adapter position.
     */
    public interface TitleClickListener {
        void onTitleClicked(AccountTitle accountTitle, int position);
    }

    /**
     * Marker type taken by onMarkerChanged; it declares no methods.
     */
    public interface ItemMarker {

    }

    /**
     * Receives accept and reject taps from the buttons of a share that is still waiting.
     */
    public interface AccountListener {
        void onAcceptShareClick(Account item, int position);

        void onRejectShareClick(Account item, int position);
    }

    /**
     * Receives the row tap and each action sheet choice; onToggleInactive serves both deactivation
     * and reactivation.
     */
    public interface AccountActionListener {
        void onClickAccount(Account item, int position);

        void onTransferAccount(Account item);

        void onAdjustBalance(Account account);

        void onShareAccount(Account account);

        void onEditAccountDetails(Account account);

        void onDeleteAccount(Account account);

        void onToggleInactive(Account account);

        void onUnfollowAccount(Account item);
    }
}
