/*
 * Binds one FinanceTransaction to a history row. findViews looks up the row's views, and bindData,
 * which relies on them, fills them in. bindData chooses what to show from the row's own flags
 * (delete mode, search mode, inactive, flagged, excluded from report), the display setting from
 * the SettingProvider, the fragment's filter scope and the user settings read at construction. The
 * amount is always printed as a positive number; its colour and the title depend on the
 * transaction type and the sign of the movement. Row, checkbox and item taps are forwarded to the
 * adapter's listeners along with the bound transaction and its position.
 */
package mvp.ui.account.historyaccount;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.common.UserSettings;
import com.cyretro.finance.model.FinanceTransaction;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.SettingDisplayHistoryAccount;
import com.cyretro.finance.model.UserSettingInfo;

import unnamed.BaseViewHolder;
import unnamed.CompoundButtonCompat;

import v2.mvp.customview.CustomTextView;
import androidx.core.content.ContextCompat;
import vn.com.cyretro.misafinancialbook.R;

/**
 * Every view field stays null until findViews has run.
 */
public class TransactionViewHolder extends BaseViewHolder<FinanceTransaction> {
    public LinearLayout itemLayout;
    public RelativeLayout rowLayout;
    public CustomTextView titleText;
    public ImageView categoryIcon;
    public LinearLayout backgroundLayout;
    public AppCompatCheckBox checkBox;
    public CustomTextView amountText;
    public CustomTextView balanceText;
    public CustomTextView descriptionText;
    public CustomTextView dateText;
    /**
     * Read once in the constructor, so a date format changed later is not seen by an existing
     * holder.
     */
    public UserSettingInfo userSettings;
    public ImageView attachmentIcon;
    public ImageView flagIcon;
    public Context context;
    public View divider;
    public LinearLayout excludedLayout;
    public AccountHistoryAdapter.TransactionClickListener itemListener;
    /**
     * bindData reads the display setting from this on its first line. If it is null, the call
     * throws, the error is logged and nothing on the row is bound.
     */
    public AccountHistoryAdapter.SettingProvider clickListener;
    public AccountHistoryFragmentV2 fragment;
    public AccountHistoryAdapter.GroupClickListener checkListener;
    public boolean hideCategory;
    /**
     * When true, the exclude-from-report badge is hidden on every row this holder binds.
     */
    public boolean excludedFlag;

    private void onRowClick(FinanceTransaction transaction, View view) {
        try {
            if (itemListener != null) {
                // Row taps go to onTransactionClicked with the transaction bound on the last
                // bindData call.
                itemListener.onTransactionClicked(transaction);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, " TransactionListViewHolder onClick");
        }
    }

    public TransactionViewHolder(View itemView, Context context, AccountHistoryAdapter.SettingProvider clickListener, boolean hideCategory, AccountHistoryAdapter.TransactionClickListener itemListener, AccountHistoryAdapter.GroupClickListener checkListener, boolean excludedFlag, AccountHistoryFragmentV2 fragment) {
        super(itemView);
        this.userSettings = UserSettings.getSettingInfo();
        this.context = context;
        this.clickListener = clickListener;
        this.hideCategory = hideCategory;
        this.checkListener = checkListener;
        this.itemListener = itemListener;
        this.excludedFlag = excludedFlag;
        this.fragment = fragment;
    }

    private void onCheckClick(FinanceTransaction object, int position, View view) {
        try {
            if (checkListener != null) {
                // Passes the row position with the transaction so the listener can identify the
                // row.
                checkListener.onGroupClicked(object, position);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryViewHolder  binData");
        }
    }

    private void onItemClick(FinanceTransaction object, int position, View view) {
        try {
            if (checkListener != null) {
                checkListener.onGroupClicked(object, position);
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryViewHolder  binData");
        }
    }

    @Override
    public void findViews(View itemView) {
        try {
            titleText = itemView.findViewById(R.id.tvTitle);
            amountText = itemView.findViewById(R.id.tvAmount);
            descriptionText = itemView.findViewById(R.id.tvDescriptionTransaction);
            balanceText = itemView.findViewById(R.id.tvBalanceTransaction);
            categoryIcon = itemView.findViewById(R.id.categoryIcon); //Nhóm biểu tượng nhóm
            attachmentIcon = itemView.findViewById(R.id.attachmentIcon); // Biểu tượng đinh ghim
            rowLayout = itemView.findViewById(R.id.layout_row);

            dateText = itemView.findViewById(R.id.searchDate);
            flagIcon = itemView.findViewById(R.id.flag_transaction);
            checkBox = itemView.findViewById(R.id.checkBoxSearch);
            itemLayout = itemView.findViewById(R.id.layout_item);
            backgroundLayout = itemView.findViewById(R.id.layout_background_transaction);
            excludedLayout = itemView.findViewById(R.id.layoutExclude);
            divider = itemView.findViewById(R.id.divider);
        } catch (Exception ex) {
            CommonUtils.logException(ex, "AccountHistoryViewHolder  findViewByID");
        }
    }

    @Override
    public void bindData(FinanceTransaction object, int position) {
        try {
            // A null setting means both balance and description are shown, subject to the scope
            // and description checks below.
            SettingDisplayHistoryAccount displaySetting = clickListener.getSettingDisplay();

            // màu cho checkbox 
            final TypedArray styledAttributes = context.obtainStyledAttributes(new int[]{
                    R.attr.col_checkbox_check,
                    R.attr.col_toolbar_bg
            });

            // Despite their names, checkedColor is the fallback colour for the unchecked state and
            // nullColor is the colour for the checked state.
            int checkedColor = context.getResources().getColor(R.color.col_checkbox_uncheck);
            int nullColor = styledAttributes.getColor(1, context.getResources().getColor(R.color.col_toolbar_bg));
            // Recycled only after the colour has been read from it, because a TypedArray must not
            // be read once it is recycled.
            styledAttributes.recycle();

            // ColorStateList takes the first state set that matches. A checked box matches the
            // first entry and gets nullColor; every other state falls through to the empty set and
            // gets checkedColor. The order of states must stay matched to the order of colors.
            int[][] states = new int[][]{
                    new int[]{android.R.attr.state_checked},  // checked
                    new int[]{}
            };

            int[] colors = new int[]{
                    nullColor,
                    checkedColor
            };

            CompoundButtonCompat.setButtonTintList(checkBox, new ColorStateList(states, colors));
            checkBox.setChecked(object.isCheckDelete());
            if (object.isDelete()) {
                checkBox.setVisibility(View.VISIBLE);
                flagIcon.setVisibility(View.GONE);
                dateText.setVisibility(View.GONE);
                // In delete mode an inactive row cannot be tapped or checked and is drawn at half
                // opacity.
                if(object.isInactive()){
                    itemLayout.setEnabled(false);
                    checkBox.setEnabled(false);
                    backgroundLayout.setAlpha(0.5f);
                }else{
                    itemLayout.setEnabled(true);
                    checkBox.setEnabled(true);
                    backgroundLayout.setAlpha(1);
                }

            } else {
                // Undoes what an earlier bind in delete mode may have set, so a row once shown as
                // inactive does not stay dimmed or disabled.
                itemLayout.setEnabled(true);
                checkBox.setEnabled(true);
                backgroundLayout.setAlpha(1);
                checkBox.setVisibility(View.GONE);
                if (object.isSearch()) {
                    dateText.setVisibility(View.VISIBLE);
                    flagIcon.setVisibility(View.GONE);
                    // Uses the user's display format when one is set, otherwise dd/MM/yyyy.
                    if (userSettings != null && !CommonUtils.isNullOrEmpty(userSettings.DateFormatDisplay)) {
                        dateText.setText(CommonUtils.formatDate(userSettings.DateFormatDisplay, object.getTransactionDate()));
                    } else {
                        dateText.setText(CommonUtils.formatDate("dd/MM/yyyy", object.getTransactionDate()));
                    }
                } else {

                    // Outside delete and search mode the flag icon and date are hidden, whatever
                    // hideCategory is.
                    if (hideCategory) {
                        flagIcon.setVisibility(View.GONE);
                    } else {
                        flagIcon.setVisibility(View.GONE);
                    }

                    dateText.setVisibility(View.GONE);
                }
            }

            // Outside the ALL_TRANSACTION scope the balance is hidden regardless of the display
            // setting. The fragment's scope is read on every bind, so a scope change shows on the
            // next bind.
            if (fragment != null && fragment.filterScope != CommonEnum.TransactionFilterScope.ALL_TRANSACTION) {
                balanceText.setVisibility(View.GONE);
            } else {
                if (displaySetting == null) {
                    balanceText.setVisibility(View.VISIBLE);
                    descriptionText.setVisibility(View.VISIBLE);
                } else {
                    // The four combinations of showBalance and showDescription map directly onto
                    // the two visibilities. The description's visibility set here is decided again
                    // further down.
                    if (displaySetting.isShowBalance() && displaySetting.isShowDescription()) {
                        balanceText.setVisibility(View.VISIBLE);
                        descriptionText.setVisibility(View.VISIBLE);
                    } else if (!displaySetting.isShowBalance() && !displaySetting.isShowDescription()) {
                        balanceText.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.GONE);
                    } else if (!displaySetting.isShowBalance() && displaySetting.isShowDescription()) {
                        balanceText.setVisibility(View.GONE);
                        descriptionText.setVisibility(View.VISIBLE);
                    } else if (displaySetting.isShowBalance() && !displaySetting.isShowDescription()) {
                        balanceText.setVisibility(View.VISIBLE);
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            }
            // Prints the absolute movement, so -50 and 50 read the same; the colour set in the
            // switch tells them apart.
            amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(object.getMovementAmount()), object.getCurrencyCode()));

            // The closing balance is shown in parentheses in the row's currency. An incoming
            // transfer rewrites it below in toCurrencyCode.
            balanceText.setText("(" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, object.getClosingAmount(), object.getCurrencyCode()) + ")");
            // load cấu hình hiển thị

            if (displaySetting != null) {
                // This block makes the final call on the description. With the setting on, an
                // empty description is hidden. With no setting, the description shows whenever it
                // has text.
                if (!displaySetting.isShowDescription()) {
                    descriptionText.setVisibility(View.GONE);
                } else {
                    if (!CommonUtils.isNullOrEmpty(object.getDescription())) {
                        descriptionText.setVisibility(View.VISIBLE);
                        descriptionText.setText(object.getDescription());
                    } else {
                        descriptionText.setVisibility(View.GONE);
                    }
                }
            } else if (!CommonUtils.isNullOrEmpty(object.getDescription())) {
                descriptionText.setVisibility(View.VISIBLE);
                descriptionText.setText(object.getDescription());
            } else {
                descriptionText.setVisibility(View.GONE);
            }


            // hiển thị attach ảnh nếu có
            if (CommonUtils.isNullOrEmpty(object.getImageAttachName())) {
                attachmentIcon.setVisibility(View.GONE);
            } else {
                attachmentIcon.setVisibility(View.VISIBLE);
                attachmentIcon.setImageResource(R.drawable.ic_attachment);
                // A hidden description is replaced by the attachment notice, even when the setting
                // turns descriptions off.
                if (descriptionText.getVisibility() == View.GONE) {
                    descriptionText.setVisibility(View.VISIBLE);
                    descriptionText.setText(context.getString(R.string.account_history_has_attachment));
                }
            }
            descriptionText.setTypeface(null, Typeface.ITALIC);
            // Built on every bind but used only for the category icon of non-transfer rows.
            IncomeExpenseCategory categoryEntity = new IncomeExpenseCategory(object.getIncomeExpenseCategoryType(), object.getCategoryIconName());

            // A flagged row hides its divider and uses the active flag image.
            if (object.isFlag) {
                flagIcon.setImageResource(R.drawable.flag_active);
                divider.setVisibility(View.GONE);
            } else {
                divider.setVisibility(View.VISIBLE);
                flagIcon.setImageResource(R.drawable.flag_enable);
            }

            if (excludedFlag) {
                excludedLayout.setVisibility(View.GONE);
            } else {
                // The badge follows each row's own exclude-from-report check.
                if (object.checkExcludeReportTransaction()) {
                    excludedLayout.setVisibility(View.VISIBLE);

                } else {
                    excludedLayout.setVisibility(View.GONE);
                }

            }
            final TypedArray styledAttributesExpense = context.obtainStyledAttributes(new int[]{
                    R.attr.col_money_expense
            });
            int color_expense = styledAttributesExpense.getColor(0, context.getResources().getColor(R.color.col_money_expense));
            // Indexes values() by the stored type, while other checks compare with getValue(). The
            // two agree only when each type's value equals its position. A value outside the range
            // throws, so the error is logged and the icon and click listeners are left unset.
            switch (CommonEnum.MenuTransactionType.values()[object.getTransactionType()]) {
                case INCOME:
                    if (object.getIncomeExpenseCategoryName() == null) {
                        titleText.setText(context.getResources().getString(R.string.income_text));
                    } else {
                        titleText.setText(object.getIncomeExpenseCategoryName());
                    }

                    amountText.setTextColor(ContextCompat.getColor(context, R.color.col_money_income));
                    break;
                case TRANSFER:
                    // A negative transfer is the outgoing side: it is titled with the destination
                    // account and coloured as an expense. Zero or positive counts as incoming.
                    if (object.getMovementAmount() < 0) {
                        titleText.setText(String.format(context.getResources().getString(R.string.title_transfer_to), object.getToAccountName()));
                        amountText.setTextColor(color_expense);
                    } else {
                        // The incoming side recomputes the amount and balance in toCurrencyCode
                        // and titles the row with the source account name.
                        amountText.setText(CommonUtils.convertDoubleToCurrencyWithSymbol(context, Math.abs(object.getMovementAmount()), object.getToCurrencyCode()));
                        balanceText.setText("(" + CommonUtils.convertDoubleToCurrencyWithSymbol(context, object.getClosingAmount(), object.getToCurrencyCode()) + ")");
                        titleText.setText(String.format(context.getResources().getString(R.string.message_deposit_from_use_context), object.getAccountName()));
                        amountText.setTextColor(ContextCompat.getColor(context, R.color.col_money_income));
                    }

                    break;
                case EXPENSE:
                    if (object.getIncomeExpenseCategoryName() == null) {
                        titleText.setText(context.getResources().getString(R.string.income_text));
                    } else {
                        titleText.setText(object.getIncomeExpenseCategoryName());
                    }

                    amountText.setTextColor(color_expense);
                    break;
                case BALANCE:

                    // With a category name, the colour follows the category kind. A kind that is
                    // neither EXPENSE nor INCOME sets no title or colour, so those keep whatever
                    // an earlier bind left.
                    if (!CommonUtils.isNullOrEmpty(object.getIncomeExpenseCategoryName())) {
                        if (object.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.EXPENSE.getValue()) {
                            if (object.getIncomeExpenseCategoryName() == null) {
                                titleText.setText(context.getResources().getString(R.string.income_text));
                            } else {
                                titleText.setText(object.getIncomeExpenseCategoryName());
                            }

                            amountText.setTextColor(color_expense);
                        } else if (object.getIncomeExpenseCategoryType() == CommonEnum.CategoryKind.INCOME.getValue()) {
                            if (object.getIncomeExpenseCategoryName() == null) {
                                titleText.setText(context.getResources().getString(R.string.income_text));
                            } else {
                                titleText.setText(object.getIncomeExpenseCategoryName());
                            }

                            amountText.setTextColor(ContextCompat.getColor(context, R.color.col_money_income));
                        }
                    } else {


                        // Without a category, the sign decides the colour: +20 uses the income
                        // colour and -20 the expense colour, both under the same title.
                        if (object.getMovementAmount() > 0) {
                            titleText.setText(context.getResources().getString(R.string.income_text));
                            amountText.setTextColor(ContextCompat.getColor(context, R.color.col_money_income));
                        } else if (object.getMovementAmount() < 0) {
                            titleText.setText(context.getResources().getString(R.string.income_text));
                            amountText.setTextColor(color_expense);
                        } else {
                            // A zero movement is labelled with the beginning-balance text and uses
                            // the expense colour.
                            titleText.setText(context.getResources().getString(R.string.account_history_beginning));
                            amountText.setTextColor(color_expense);
                        }
                    }


                    break;
            }

            // Transfers have no category icon, so they show the app icon loaded from assets.
            if (object.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) {
                CommonUtils.loadCategoryIcon(context, categoryEntity, categoryIcon);
            } else {
                CommonUtils.loadAppIconFromAssets(context, categoryIcon);
            }

            // Each bind replaces the listeners so they capture the current transaction and
            // position. A row tap reaches itemListener.onTransactionClicked.
            rowLayout.setOnClickListener(view -> onRowClick(object, view));
            checkBox.setOnClickListener(view -> onCheckClick(object, position, view));
            // Tapping the item layout toggles the check the same way the checkbox does. Tapping
            // the row layout copies the row.
            itemLayout.setOnClickListener(view -> onItemClick(object, position, view));


        } catch (Exception ex) {
            CommonUtils.logException(ex, "TransactionViewHolder getLayout");
        }
    }
}
