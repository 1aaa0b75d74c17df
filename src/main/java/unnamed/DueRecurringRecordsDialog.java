/*
 * Shows the recurring records that are due, grouped under date header rows, and lets the user tick
 * which ones to write, save them, discard them, or open one for editing. onCreate builds the
 * presenter, and the presenter supplies the list both in bindContent and again in onDataChanged.
 * Each row's tick is stored on its Recurring item, and the Save button's enabled state is worked
 * out again from those flags whenever a row binds. Saving goes through writeRecurring, which asks
 * for confirmation first when more than 50 rows are ticked. The dialog's own three buttons and the
 * base class's positive, negative and neutral listener lead to the same actions.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.R;
import com.cyretro.finance.common.CommonEnum;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.Account;
import com.cyretro.finance.model.IncomeExpenseCategory;
import com.cyretro.finance.model.Recurring;

import java.util.HashMap;
import java.util.List;

import v2.mvp.customview.CustomTextView;
import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.recurring.RecurringExpense_Income.RecurringExpenseIncomeActivity;
import v2.mvp.ui.recurring.RecurringTransfer.RecurringTransferActivity;
import androidx.core.content.ContextCompat;
import androidx.core.widget.CompoundButtonCompat;

public class DueRecurringRecordsDialog extends BaseButtonDialogFragment implements RecurringRecordView {
    /**
     * Stays null until bindContent runs, which is why onDataChanged checks it first.
     */
    public RecurringAdapter adapter = null;
    public LinearLayout saveButton, discardButton, closeButton;
    public RecurringRecordPresenter presenter;
    public CustomTextViewV2 firstLabel, secondLabel, thirdLabel;
    public CustomTextViewV2 titleView;

    /**
     * The title is only stored here; bindContent shows it as HTML once the view exists.
     */
    public static DueRecurringRecordsDialog newInstance(String title) {
        DueRecurringRecordsDialog dialogRecurring = new DueRecurringRecordsDialog();
        dialogRecurring.setTitle(title);
        return dialogRecurring;
    }

    private void onCloseClick(View v) {
        this.dismiss();
    }

    private void onSaveClick(View v) {
        writeRecurring();
    }

    /**
     * Dismisses first and then discards, while the neutral listener below does the same two steps
     * in the opposite order.
     */
    private void onDiscardClick(View v) {
        this.dismiss();
        presenter.discardRecurring();
    }

    @Override
    public void bindContent(View view) {
        RecyclerView rcv_LstRecurringRecord = view.findViewById(R.id.rcv_LstRecurringRecord);
        discardButton = view.findViewById(R.id.btn_Discard);
        closeButton = view.findViewById(R.id.btn_Close);
        saveButton = view.findViewById(R.id.btn_Save);
        firstLabel = view.findViewById(R.id.tv_FirstLabel);
        secondLabel = view.findViewById(R.id.tv_SecondLabel);
        thirdLabel = view.findViewById(R.id.tv_ThirdLabel);
        titleView = view.findViewById(R.id.tv_TitleParent);
        // The three labels read discard, no, save, in the same order as the defaults below.
        firstLabel.setText(R.string.discard_now);
        secondLabel.setText(R.string.confirm_dialog_no);
        thirdLabel.setText(R.string.save);
        // An empty title leaves whatever text the layout already has.
        if (!CommonUtils.isNullOrEmpty(super.title)) {
            titleView.setText(Html.fromHtml(super.title));
        }
        adapter = new RecurringAdapter(getContext());
        rcv_LstRecurringRecord.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        rcv_LstRecurringRecord.setAdapter(adapter);
        // Reads from the presenter that onCreate creates, so this relies on onCreate having run
        // first.
        List<Recurring> lstRecurring = presenter.getRecurringList();
        adapter.setItems(lstRecurring);
        adapter.notifyDataSetChanged();
        this.setCustomButtons(true);
        closeButton.setOnClickListener(this::onCloseClick);
        saveButton.setOnClickListener(this::onSaveClick);
        discardButton.setOnClickListener(this::onDiscardClick);
    }

    /**
     * These pairs of label and colour configure the base class's default buttons and match the
     * custom labels set in bindContent.
     */
    @Override
    public ButtonConfig defaultNegativeAction() {
        return new ButtonConfig(R.string.confirm_dialog_no, R.color.blue_dialog);
    }

    @Override
    public ButtonConfig defaultNeutralAction() {
        return new ButtonConfig(R.string.discard_now, R.color.orange);
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        return new ButtonConfig(R.string.save, R.color.color_misa_2);
    }
    /**
     * Does nothing before the view is bound: the new title is neither shown nor stored while
     * titleView is null.
     */
    public void updateShownTitle(String title) {
        try {
            if (titleView != null) {
                super.title = title;
                titleView.setText(Html.fromHtml(title));
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogRecurringRecord  setTitile");
        }
    }

    /**
     * Counts the ticked rows. With a null or empty list, or nothing ticked, it does nothing and
     * the dialog stays open. For example, 50 ticked rows are saved at once, while 51 first open a
     * confirm dialog. There, saveRecurring runs only on the positive button, and the negative
     * button does nothing.
     */
    public final void writeRecurring() {
        try {
            if (adapter.getItems() != null && adapter.getItems().size() > 0) {
                int ncount = 0;
                for (Recurring item : adapter.getItems()) {
                    if (item.isIsAlreadyToSave()) ncount++;
                }
                if (ncount > 0) {
                    // This dialog is dismissed before the confirm dialog appears, so the confirm
                    // dialog is shown through the activity's fragment manager.
                    dismiss();
                    if (ncount > 50) {
                        MaterialConfirmDialog.newInstance(
                                        getString(R.string.confirm_recurring), getString(R.string.append),
                                        getString(R.string.cancel),
                                        new MaterialConfirmDialog.ConfirmListener() {
                                            @Override
                                            public void onPositiveClick() {
                                                presenter.saveRecurring();
                                            }

                                            @Override
                                            public void onNegativeClick() {

                                            }
                                        }).
                                show(getActivity().getSupportFragmentManager(), "");
                        // Leaves so that the direct save below does not run as well; saving now
                        // waits for the confirm dialog.
                        return;
                    }
                    presenter.saveRecurring();
                }
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "Recurring_Record  writeRecurring");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here because bindContent and the row handlers all call into the presenter.
        presenter = new RecurringRecordPresenter(this);
        presenter.init(getContext());
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // The tag argument is ignored in favour of a fixed tag. The isAdded check keeps repeated
        // calls from adding a second copy, and commitAllowingStateLoss lets the dialog be added
        // even after the activity has saved its state.
        try {
            if (!isAdded()) {
                manager.beginTransaction().
                        add(this, "DialogRecurringRecord").commitAllowingStateLoss();
            }
        } catch (Exception ex) {
            CommonUtils.logException(ex, "DialogRecurringRecord  show");
        }
    }

    @Override
    public BaseButtonDialogFragment.BaseDialogListener defaultListener() {
        // Negative closes the dialog, positive goes through the same writeRecurring path as the
        // Save button, and neutral discards and then closes.
        return new BaseButtonDialogFragment.BaseDialogListener() {
            @Override
            public void onNegative(BaseButtonDialogFragment dialog) {
                try {
                    dialog.dismiss();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "DialogRecurringRecord onNegativeButtonListener");
                }
            }

            @Override
            public void onPositive(BaseButtonDialogFragment dialog) {
                try {
                    writeRecurring();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "DialogRecurringRecord onPositveButtonListener");
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment dialog) {
                try {
                    presenter.discardRecurring();
                    dismiss();
                } catch (Exception ex) {
                    CommonUtils.logException(ex, "DialogRecurringRecord onNeutralButtonListener");
                }
            }
        };
    }

    /**
     * The dialog lists only due records, so the full list loaded for the list screen is not shown.
     */
    @Override
    public void onRecurringLoaded(List<Recurring> recurrings, HashMap<String, List<Recurring>> allRecurring) {
    }

    /**
     * After records were written, the rows show what is still due.
     */
    @Override
    public void onDataChanged() {
        if (adapter != null) {
            // Reloads from the presenter so rows that were written drop out of the list.
            adapter.setItems(presenter.getRecurringList());
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rc_recording3;
    }


    /**
     * A view type of 0 makes a date header row; any other value makes a record row.
     */
    public class RecurringAdapter extends BaseRecyclerAdapter<Recurring> {
        public RecurringAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder<Recurring> onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == 0)
                return new DateHeaderViewHolder(inflater.inflate(R.layout.dialog_rc_item_dateheaderwritrec, parent, false));
            return new RecurringItemViewHolder(inflater.inflate(R.layout.dialog_rc_item_wr, parent, false));
        }

        @Override
        public int getItemViewType(int position) {
            // Each item reports its own view type, so headers and records can sit in one list.
            return getItem(position).getViewType();
        }
    }

    public class DateHeaderViewHolder extends BaseViewHolder<Recurring> {
        public CustomTextView tv_Date;

        public DateHeaderViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Recurring item, int position) {
            // The cast assumes every item with view type 0 is a RecurringDateHeader; any other
            // item with that type would throw here.
            RecurringDateHeader vtItem = (RecurringDateHeader) item;
            String reformText = CommonUtils.formatDateWithRelativeLabel(getActivity(), vtItem.getNextExcuteDate());
            this.tv_Date.setText(reformText);
        }

        @Override
        public void findViews(View view) {
            this.tv_Date = view.findViewById(R.id.tv_Date_RTH);
        }
    }

    public class RecurringItemViewHolder extends BaseViewHolder<Recurring> {
        public ImageView imgIcon, imgForCate;
        public AppCompatCheckBox checkbox;
        public CustomTextViewV2 tv_CateTrans;
        public CustomTextView tv_VTAmount, tv_DescVT, tv_ToAccount;
        public LinearLayout btnViewDetail, btnEdit;

        public RecurringItemViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void bindData(Recurring rc, int position) {
            try {
                // U+202A (left-to-right embedding) keeps the amount laid out left to right. The
                // absolute value drops the sign, and the colour set below shows the kind of record
                // instead.
                this.tv_VTAmount.setText("\u202a" + CommonUtils.convertDoubleToCurrencyWithSymbol(getContext(), Math.abs(rc.getAmount()), rc.getCurrencyCode()));
                IncomeExpenseCategory category = new IncomeExpenseCategory(rc.getIncomeExpenseCategoryType(), rc.getCategoryIconName());
                if (!CommonUtils.isNullOrEmpty(rc.getDescription())) {
                    tv_DescVT.setVisibility(View.VISIBLE);
                    tv_DescVT.setText(rc.getDescription());
                } else tv_DescVT.setVisibility(View.GONE);
                tv_ToAccount.setText(rc.getAccountName());
                // The three theme attributes are read back by index 0, 1 and 2 in the order
                // listed; each falls back to a fixed colour when the theme does not define it.
                TypedArray a = getContext().obtainStyledAttributes(new int[]{
                        R.attr.colorItemParentTextSubHeader,
                        R.attr.colorItemParentAmountTransfer,
                        R.attr.colorItemParentAmountExpense
                });
                // The unchecked tint always comes from a fixed colour, not from the theme.
                int colorItemParentTextSubHeader = getContext().getResources().getColor(R.color.color_misa_10);
                int colorTransferAmount = a.getColor(0, getContext().getResources().getColor(2131100788));
                int colorItemParentAmountTransfer = a.getColor(1, getContext().getResources().getColor(2131100479));
                int colorItemParentAmountExpense = a.getColor(2, ContextCompat.getColor(getActivity(), R.color.color_misa_31));
                a.recycle();

                // A ColorStateList takes the first state set that matches. The empty set matches
                // everything, so it must stay last or checked boxes would get the unchecked
                // colour.
                int[][] states = new int[][]{
                        new int[]{android.R.attr.state_checked}, // When checked
                        new int[]{}
                };

                int[] colors = new int[]{
                        colorItemParentAmountTransfer,
                        colorItemParentTextSubHeader
                };
                CompoundButtonCompat.setButtonTintList(checkbox, new ColorStateList(states, colors));
                btnViewDetail.setVisibility(View.VISIBLE);
                // Set on every bind, because a recycled row would otherwise keep the previous
                // item's tick.
                if (rc.isIsAlreadyToSave()) checkbox.setChecked(true);
                else checkbox.setChecked(false);
                // The stored type is used as an index into the enum's values; a value outside that
                // range throws, and the catch below logs it and leaves the row only partly bound.
                switch (CommonEnum.MenuTransactionType.values()[rc.getTransactionType()]) {
                    case EXPENSE:
                        if (rc.getIncomeExpenseCategoryName() == null)
                            tv_CateTrans.setText(getActivity().getResources().getString(R.string.expense));
                        else
                            tv_CateTrans.setText(String.format(getActivity().getResources().getString(R.string.categoty_with_order), rc.getIncomeExpenseCategoryName()));
                        tv_VTAmount.setTextColor(colorItemParentAmountExpense);
                        break;
                    case INCOME:
                        if (rc.getIncomeExpenseCategoryName() == null)
                            tv_CateTrans.setText(getActivity().getResources().getString(R.string.expense));
                        else
                            tv_CateTrans.setText(String.format(getActivity().getResources().getString(R.string.categoty_with_order), rc.getIncomeExpenseCategoryName()));
                        tv_VTAmount.setTextColor(ContextCompat.getColor(getActivity(), R.color.color_misa_30));
                        break;
                    case TRANSFER:
                        tv_CateTrans.setText(String.format(getActivity().getResources().getString(R.string.transfer_with_order), rc.getToAccountName()));
                        tv_VTAmount.setTextColor(colorTransferAmount);
                        break;
                }
                // Transfers show the app icon; every other type shows its category icon.
                if (rc.getTransactionType() != CommonEnum.MenuTransactionType.TRANSFER.getValue()) CommonUtils.loadCategoryIcon(getContext(), category, imgIcon);
                else CommonUtils.loadAppIconFromAssets(getContext(), imgIcon);
                // Listeners are set again on each bind so they act on the item now shown in this
                // row, not on one shown earlier.
                btnEdit.setOnClickListener((View view) -> {
                    onEditClick(rc,view);
                });
                btnViewDetail.setOnClickListener((View view) -> {
                    onToggleSave(rc, view);
                });
                // Save is enabled only while at least one row is ticked. Because this runs on
                // every row bind, the full refresh after a toggle brings the button up to date.
                int ncount = 0;
                for (Recurring item : adapter.getItems()) {
                    if (item.isIsAlreadyToSave()) ncount++;
                }
                if (ncount > 0) saveButton.setEnabled(true);
                else saveButton.setEnabled(false);
                // A throwaway Account is filled from the account fields copied onto the record,
                // only so that the bank image loader can be reused.
                Account acc = new Account();
                acc.setUploadPhoto(rc.isUploadPhotoFromAccount());
                acc.setBankLogo(rc.getBankLogoFromAccount());
                acc.setBankID(rc.getBankID());
                acc.setIconName(rc.getIconNameFromAccount());
                acc.setAccountID(rc.getAccountID());
                CommonUtils.loadBankImage(acc, imgForCate, getContext(), AccountIconMapper.getIconResId(rc.getAccountCategoryID()));
            } catch (Exception ex) {
                CommonUtils.logException(ex, "DialogRecurringViewHolder  binData");
            }

        }

        /**
         * Closes the dialog, then opens the editor that matches the record: expense and income go
         * to RecurringExpenseIncomeActivity, and any other type goes to RecurringTransferActivity.
         * Both intents carry the from-dialog and from-record flags, and the activity instances
         * exist only to build the intent.
         */
        private void onEditClick(Recurring model, View view) {
            DueRecurringRecordsDialog.this.dismiss();
            if (model.getTransactionType() == CommonEnum.MenuTransactionType.EXPENSE.getValue() || model.getTransactionType() == CommonEnum.MenuTransactionType.INCOME.getValue()) {
                RecurringExpenseIncomeActivity rcEIActivity = new RecurringExpenseIncomeActivity();
                Intent intent = rcEIActivity.createIntent(getActivity(), model, CommonEnum.AddEditMode.Edit);
                intent.putExtra(RecurringExpenseIncomeActivity.KEY_FROM_DIALOG, true);
                intent.putExtra(RecurringTransferActivity.KEY_FROM_RECORD,true);
                startActivity(intent);
            } else {
                RecurringTransferActivity rcEIActivity = new RecurringTransferActivity();
                Intent intent = rcEIActivity.createIntent(getActivity(), model, CommonEnum.AddEditMode.Edit);
                intent.putExtra(RecurringTransferActivity.KEY_FROM_DIALOG, true);
                intent.putExtra(RecurringTransferActivity.KEY_FROM_RECORD,true);
                startActivity(intent);
            }
        }

        private void onToggleSave(Recurring model, View view) {
            if (model.isIsAlreadyToSave()) {
                model.setIsAlreadyToSave(false);
            } else model.setIsAlreadyToSave(true);
            // Rebinds every row, so both the checkbox and the Save button's enabled state follow
            // the flipped flag.
            adapter.notifyDataSetChanged();
        }

        @Override
        public void findViews(View view) {
            this.imgIcon = view.findViewById(R.id.img_RCRecording);
             this.tv_CateTrans = view.findViewById(R.id.tv_CateTrans);
            this.tv_VTAmount = view.findViewById(R.id.tv_BGAmount);
             this.tv_ToAccount = view.findViewById(R.id.tv_ToAccount);
            this.checkbox = view.findViewById(R.id.checkbox);
            this.btnEdit = view.findViewById(R.id.row_edit);             // Edit row
            this.btnViewDetail = view.findViewById(R.id.row_toggle);     // Toggle row
            this.tv_DescVT = view.findViewById(R.id.tv_DescVT);
            this.imgForCate = view.findViewById(R.id.imageView3);
        }

    }
}
