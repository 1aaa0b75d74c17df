/*
 * Dialog with two vertical lists: accounts read from a static list, and the presenter's expired
 * transactions. onCreate creates the presenter that bindContent reads from. Tapping a transaction
 * opens the transaction screen in add mode and then closes the dialog. The positive action
 * dismisses the dialog and runs periodic recording, and the negative action dismisses it and
 * clears the presenter's state. Each step catches and logs its own exceptions.
 */
package unnamed;

import vn.com.cyretro.misafinancialbook.R;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyretro.finance.common.CommonEnum.AddEditMode;
import com.cyretro.finance.common.CommonUtils;
import com.cyretro.finance.model.FinanceTransaction;

import v2.mvp.customview.CustomTextViewV2;
import v2.mvp.ui.transaction.addtransaction.TransactionActivity;

public class RecurringRecordDialog extends BaseButtonDialogFragment implements RecordingView {
    public PeriodicRecordingPresenter presenter;

    /**
     * Only sets the title; the presenter is created later, in onCreate.
     */
    public static RecurringRecordDialog newInstance(String str) {
        RecurringRecordDialog recurringRecordDialog = new RecurringRecordDialog();
        recurringRecordDialog.setTitle(str);
        return recurringRecordDialog;
    }

    @Override
    public void bindContent(View view) {
        try {
            RecyclerView recyclerView = view.findViewById(R.id.rv_dialog_list_collapse);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            ReminderAdapter reminderAdapter = new ReminderAdapter(getContext());
            recyclerView.setAdapter(reminderAdapter);
            // The account list is read from a static field of GoalSavingAccountFragment at bind
            // time.
            reminderAdapter.setItems(GoalSavingAccountFragment.accountList);
            reminderAdapter.notifyDataSetChanged();
            CustomTextViewV2 customTextViewV2 = view.findViewById(R.id.tv_title);
            // The title is parsed as HTML, so any markup in it is rendered; a null or empty title
            // leaves the layout's own text in place.
            if (!CommonUtils.isNullOrEmpty(title)) {
                customTextViewV2.setText(Html.fromHtml(title));
            }
            RecyclerView planningRecyclerView = view.findViewById(R.id.rv_planning);
            planningRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
            TransactionAdapter transactionAdapter = new TransactionAdapter(getContext());
            // The click lambda drops the position and passes only the transaction on.
            transactionAdapter.setOnItemClickListener((transaction, position) -> openAddTransaction(transaction));
            planningRecyclerView.setAdapter(transactionAdapter);
            // A null presenter throws here, and the error is only logged.
            transactionAdapter.setTransactions(this.presenter.getExpiredTransactions());
            transactionAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            CommonUtils.logException(e, "DialogPlanning  dialogGettingStarted");
        }
    }

    /**
     * Puts the transaction, Add mode and a flag marking the goal-saving popup as the source into
     * the intent extras, then starts the transaction screen. A dialog that is not an AlertDialog
     * throws on the cast, and the error is logged.
     */
    public void openAddTransaction(FinanceTransaction financeTransaction) {
        try {
            Intent intent = new Intent(getActivity(), TransactionActivity.class);
            Bundle bundle = new Bundle();
            bundle.putSerializable(TransactionActivity.keyTransaction, financeTransaction);
            bundle.putSerializable(TransactionActivity.keyEditMode, AddEditMode.Add);
            bundle.putBoolean(TransactionActivity.keyFromPopupGoalSaving, true);
            intent.putExtras(bundle);
            startActivity(intent);
            // Dismissal comes after startActivity, so the new screen is already launched even if
            // dismissing fails.
            AlertDialog alertDialog = (AlertDialog) getDialog();
            if (alertDialog != null) {
                alertDialog.dismiss();
            }
        } catch (Exception e) {
            CommonUtils.logException(e, " DialogPeriodicRecordingExprire callBackAccount");
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Creates the presenter with this dialog as its view and gives it the current context;
        // every later presenter call goes through this instance.
        PeriodicRecordingPresenter periodicRecordingPresenter = new PeriodicRecordingPresenter(this);
        this.presenter = periodicRecordingPresenter;
        periodicRecordingPresenter.setContext(getContext());
    }

    /**
     * Static accessor that the anonymous listener uses to reach the presenter through
     * RecurringRecordDialog.this.
     */
    public static PeriodicRecordingPresenter getPresenter(RecurringRecordDialog recurringRecordDialog) {
        return recurringRecordDialog.presenter;
    }

    @Override
    public BaseDialogListener defaultListener() {
        // Each handler dismisses the dialog it is given (skipping null) before calling the
        // presenter, so the dialog closes even if the presenter call throws.
        return new BaseDialogListener() {
            @Override
            public void onNegative(BaseButtonDialogFragment baseDialog) {
                try {
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                    RecurringRecordDialog.getPresenter(RecurringRecordDialog.this).clearState();
                } catch (Exception e) {
                    CommonUtils.logException(e, "DialogRecurringRecord onNeutralButtonListener");
                }
            }

            @Override
            public void onPositive(BaseButtonDialogFragment baseDialog) {
                try {
                    if (baseDialog != null) {
                        baseDialog.dismiss();
                    }
                    RecurringRecordDialog.getPresenter(RecurringRecordDialog.this).runPeriodicRecording();
                } catch (Exception e) {
                    CommonUtils.logException(e, "DialogRecurringRecord onPositveButtonListener");
                }
            }

            @Override
            public void onNeutral(BaseButtonDialogFragment baseDialog) {

            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_planning_recording_exprire;
    }

    @Override
    public ButtonConfig defaultNegativeAction() {
        return new ButtonConfig(R.string.later, R.color.colorText);
    }

    @Override
    public ButtonConfig defaultNeutralAction() {
        // Returns no config for the neutral action, and onNeutral above does nothing.
        return null;
    }

    @Override
    public ButtonConfig defaultPositiveAction() {
        return new ButtonConfig(R.string.title_exprire_now, R.color.colorPrimary);
    }
}
